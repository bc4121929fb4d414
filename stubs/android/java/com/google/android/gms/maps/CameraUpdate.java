/*
 * Stand-in for com.google.android.gms.maps.CameraUpdate (Google Maps SDK, play-services-maps).
 * The real SDK needs Google Play services, absent here. A camera change, worked out against the
 * current camera and the map view's size when it is applied.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

    interface Change {
        /**
         * The camera after this update. width/height are the map view's size in pixels and
         * density its pixels per dp.
         */
        CameraPosition apply(CameraPosition current, int width, int height, float density);
    }

    final Change change;

    CameraUpdate(Change change) {
        this.change = change;
    }
}
