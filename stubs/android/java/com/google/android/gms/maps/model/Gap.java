/*
 * Stand-in for com.google.android.gms.maps.model.Gap (Google Maps SDK, play-services-maps).
 * The real SDK needs Google Play services, absent here.
 */
package com.google.android.gms.maps.model;

public final class Gap extends PatternItem {

    public final float length;

    public Gap(float length) {
        super(TYPE_GAP, Math.max(0f, length));
        this.length = Math.max(0f, length);
    }
}
