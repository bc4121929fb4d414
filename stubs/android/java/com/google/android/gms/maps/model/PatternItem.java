/*
 * Stand-in for com.google.android.gms.maps.model.PatternItem (Google Maps SDK,
 * play-services-maps). The real SDK needs Google Play services, absent here. One stroke element
 * of a polyline pattern; the stand-in map draws dashes and gaps with their lengths in pixels.
 */
package com.google.android.gms.maps.model;

public class PatternItem {

    static final int TYPE_DASH = 0;
    static final int TYPE_GAP = 2;

    final int type;
    final float length;

    PatternItem(int type, float length) {
        this.type = type;
        this.length = length;
    }

    /**
     * Not in the real API: true for a drawn part (a dash), false for a gap.
     */
    public boolean isDrawn() {
        return type == TYPE_DASH;
    }

    /**
     * Not in the real API: the element's length in pixels.
     */
    public float getPatternLength() {
        return length;
    }
}
