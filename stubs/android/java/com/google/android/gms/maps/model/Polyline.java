/*
 * Stand-in for com.google.android.gms.maps.model.Polyline (Google Maps SDK, play-services-maps).
 * The real SDK needs Google Play services, absent here. A line through points, kept and drawn by
 * the stand-in map.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

    private final MapObjectOwner owner;
    private final List<LatLng> points;
    private final float width;
    private final int color;
    private final float zIndex;
    private final List<PatternItem> pattern;
    private boolean visible = true;
    private boolean removed;

    /**
     * Not in the real API: the stand-in map makes its polylines with it.
     */
    public Polyline(MapObjectOwner owner, PolylineOptions options) {
        this.owner = owner;
        this.points = new ArrayList<>(options.getPoints());
        this.width = options.getWidth();
        this.color = options.getColor();
        this.zIndex = options.getZIndex();
        this.pattern = options.getPattern();
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    public float getZIndex() {
        return zIndex;
    }

    public List<PatternItem> getPattern() {
        return pattern;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (!removed) {
            owner.onMapObjectChanged();
        }
    }

    public void remove() {
        if (!removed) {
            removed = true;
            owner.onMapObjectRemoved(this);
        }
    }
}
