/*
 * Stand-in for com.google.android.gms.maps.model.AdvancedMarkerOptions (Google Maps SDK,
 * play-services-maps). The real SDK needs Google Play services, absent here. The app never uses
 * it; it exists because the real android-maps-utils MarkerManager.Collection has an
 * addMarker(AdvancedMarkerOptions) overload, which callers' overload resolution and the class
 * verifier need to see. Such a marker is drawn like any other.
 */
package com.google.android.gms.maps.model;

public class AdvancedMarkerOptions extends MarkerOptions {

    public AdvancedMarkerOptions() {
    }
}
