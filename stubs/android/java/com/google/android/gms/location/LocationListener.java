/*
 * Stand-in for com.google.android.gms.location.LocationListener (play-services-location). The
 * real fused location provider needs Google Play services, absent here.
 */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
