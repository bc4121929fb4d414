/*
 * Saves a canvass and, when location permissions allow, attaches the device's last known location
 * before syncing. It first fills the house occupant id, shoid and status id into the model and
 * reads the user id and active campaign from preferences. It then saves once, and saves again and
 * syncs either right away or inside the location callbacks. When both permissions are granted the
 * context must be an Activity, because the listeners are bound to it with a cast.
 */
package com.brivilin.ecanvasser.us.database;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.brivilin.ecanvasser.us.MyApplication;
import com.brivilin.ecanvasser.us.model.CanvassModel;
import com.brivilin.ecanvasser.us.model.HouseLocationModel;
import com.brivilin.ecanvasser.us.model.HouseOccupantModel;

public class DataAccess extends DatabaseHelper {
    /**
     * Set by saveCanvass from the stored "uid" preference and the active campaign lookup.
     */
    int campaignid, uid;
    Location mCurrentLocation;

    FusedLocationProviderClient fusedLocationClient;

    /**
     * Builds the object with no current location.
     */
    public DataAccess(Context act, MyApplication app) {
        this(act, app, null);
    }

    public DataAccess(Context act, MyApplication app, Location mCurrentLocation) {
        super(act, app);
        this.db = app.db;
        this.mCurrentLocation = mCurrentLocation;

        // Creates a fused location client for each instance from the given context.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(act);
    }

    public void saveCanvass(CanvassModel canvassModel) {
        HouseOccupantModel h = canvassModel.getHouseOccupantModel();
        // shoid is looked up from hoid only when the occupant lacks one.
        if (h != null && h.shoid == null) {
            h.shoid = new HouseOccupant(act, app).getSHOID(h.hoid);
        }
        if (h != null)
            canvassModel.hoid = h.hoid;
        if (canvassModel.getCanvassStatusModel(false) != null)
            canvassModel.cssid = canvassModel.getCanvassStatusModel(false).cssid;

        SharedPreferences sp = act.getSharedPreferences("MyPrefsFile", 0);
        // A missing "uid" becomes -1. A non-numeric value throws NumberFormatException here,
        // outside the try block, so it reaches the caller.
        uid = Integer.parseInt(sp.getString("uid", "-1"));
        Campaign campaign = new Campaign(act, app);
        campaignid = campaign.getActiveCampaign(uid);

        try {
            int cuid = Integer.parseInt(sp.getString("uid", "-1"));
            // Saves before asking for location, so the canvass is stored even if no location
            // callback ever runs.
            canvassModel.save();
            // Save first, then attach the last known location if one is available,
            // save again and sync
            if (ActivityCompat.checkSelfPermission(act, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(act, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // The callback runs after saveCanvass has returned. A null location, when none is
                // cached, leads to a save and sync without a house location.
                fusedLocationClient.getLastLocation().addOnSuccessListener(((Activity) act), location -> {
                    if (location != null && canvassModel.getHouseOccupantModel() != null) {
                        canvassModel.setHouseLocationModel(new HouseLocationModel(act, app, canvassModel.getHouseOccupantModel().hid, location, cuid));
                    }
                    canvassModel.save();
                    canvassModel.sync();
                });

                // If the location request fails, the canvass is still saved again and synced, just
                // without a location.
                fusedLocationClient.getLastLocation().addOnFailureListener(((Activity) act), task -> {
                    canvassModel.save();
                    canvassModel.sync();
                });
            } else {
                canvassModel.save();
                canvassModel.sync();
            }
        } catch (Exception ex) {
            // Exceptions inside the try block are recorded in Crashlytics and not rethrown.
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }
}
