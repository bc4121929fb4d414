/*
 * Stand-in for com.google.android.gms.maps.UiSettings (Google Maps SDK, play-services-maps).
 * The real SDK needs Google Play services, absent here. Only the my-location button switch is
 * used; the button (view id 2, as in the real map) shows while the my-location layer is on.
 */
package com.google.android.gms.maps;

public final class UiSettings {

    private final GoogleMap map;
    private boolean myLocationButtonEnabled = true;

    UiSettings(GoogleMap map) {
        this.map = map;
    }

    public boolean isMyLocationButtonEnabled() {
        return myLocationButtonEnabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
        map.updateMyLocationButton();
    }
}
