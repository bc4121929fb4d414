/*
 * Syncs houses in both directions. getAssignedHouses requests houses changed since the newest
 * stored one, filtered by option and id array, and hands the reply to sendAuthenticatedRequestJSON
 * with code 2. sendNewHouses uploads new houses one at a time and then uploads new house
 * occupants.
 */
package com.brivilin.ecanvasser.us.sync;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.brivilin.ecanvasser.us.database.House;
import com.brivilin.ecanvasser.us.model.HouseModel;
import com.brivilin.ecanvasser.us.services.SyncService;

import java.util.List;

import org.json.JSONArray;

public class HouseSync extends BaseSync {
    private static final String CLASS = "HouseSync";

    public HouseSync(Context context, Application application) {
        super(context, application);
    }

    public void getAssignedHouses(SyncService service,JSONArray array,String option) throws Exception {
        // The timestamp is read through a House built without the service database, while the
        // request itself uses the service database.
        String url = "house/since/" + new House(act,app).lastReceivedHouse()+"/0/"+option+"/"+array.toString();
        SQLiteDatabase db = service.getDb();
        HttpRequests http = new HttpRequests();
        http.sendAuthenticatedRequestJSON("GET", url , "", act, 2,db,null,0,service);

    }

    public void sendNewHouses() {
        try {
            List<HouseModel> houses = new House(act, app).newHouses();
            if (houses.size()!=0) {
                for (HouseModel house : houses) {
                    try {
                        AsyncTask<Void, Void, Boolean> result = house.getSync().execute();
                        // Each upload is awaited before the next starts, and a failure is reported
                        // without stopping the loop.
                        result.get();
                    } catch (Exception e) {
                        app.sendException(e);
                    }
                }
            }
            // Occupants are sent after all houses have been attempted, even if some house uploads
            // failed.
            new HouseOccupantSync(act, app).sendNewHouseOccupants();
        } catch (Exception e){
            app.sendException(e);
        }
    }


}
