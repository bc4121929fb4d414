/*
 * Stand-in for com.google.android.gms.maps.model.BitmapDescriptor (Google Maps SDK,
 * play-services-maps). The real SDK needs Google Play services, absent here. Holds the bitmap a
 * marker is drawn with.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Not in the real API: the stand-in map view reads the image through it.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
