/*
 * Stand-in for com.google.android.gms.maps.model.Dash (Google Maps SDK, play-services-maps).
 * The real SDK needs Google Play services, absent here.
 */
package com.google.android.gms.maps.model;

public final class Dash extends PatternItem {

    public final float length;

    public Dash(float length) {
        super(TYPE_DASH, Math.max(0f, length));
        this.length = Math.max(0f, length);
    }
}
