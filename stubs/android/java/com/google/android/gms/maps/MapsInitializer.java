/*
 * Stand-in for com.google.android.gms.maps.MapsInitializer (Google Maps SDK, play-services-maps).
 * The real SDK needs Google Play services, absent here. The stand-in map needs no set-up, so
 * initialising always succeeds.
 */
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

public final class MapsInitializer {

    private MapsInitializer() {
    }

    public static synchronized int initialize(Context context) {
        if (context == null) {
            throw new NullPointerException("Context is null");
        }
        return ConnectionResult.SUCCESS;
    }
}
