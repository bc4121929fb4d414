/*
 * Stand-in for com.google.android.gms.analytics.GoogleAnalytics (play-services-analytics). Not
 * served, and the real one needs Google Play services, absent here. It is an analytics service
 * with nowhere to send to, so reporting an activity's start or stop records nothing.
 */
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

public final class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public void reportActivityStart(Activity activity) {
    }

    public void reportActivityStop(Activity activity) {
    }
}
