/*
 * Stand-in for com.google.android.gms.common.GoogleApiAvailability (play-services-base). The real
 * class asks whether the Google Play services app is installed, which it never is here, so the
 * app's map set-up (GMapFragment.initPlacesGoogleMapCtrl) would never run. The parts of Play
 * services that the app uses (maps, location) are stand-ins that need no Play services app, so
 * this one reports them available. As nothing is ever unavailable, there is never an error to
 * resolve: the error dialog and notification members that the real play-services-base classes
 * call show nothing.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class GoogleApiAvailability extends GoogleApiAvailabilityLight {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public GoogleApiAvailability() {
    }

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    @Override
    public int isGooglePlayServicesAvailable(Context context) {
        return isGooglePlayServicesAvailable(context, GOOGLE_PLAY_SERVICES_VERSION_CODE);
    }

    @Override
    public int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
        return ConnectionResult.SUCCESS;
    }

    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode,
            DialogInterface.OnCancelListener cancelListener) {
        return null;
    }

    public boolean showErrorDialogFragment(Activity activity, int errorCode, int requestCode,
            DialogInterface.OnCancelListener cancelListener) {
        return false;
    }

    public void showErrorNotification(Context context, int errorCode) {
    }

    /** Would show a notification for a failed connection; there is none to resolve here. */
    public final boolean zah(Context context, ConnectionResult result, int clientId) {
        return false;
    }
}
