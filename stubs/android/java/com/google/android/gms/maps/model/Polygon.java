/*
 * Stand-in for com.google.android.gms.maps.model.Polygon (Google Maps SDK, play-services-maps).
 * The real SDK needs Google Play services, absent here. A filled outline kept and drawn by the
 * stand-in map; a click inside it reaches the map's OnPolygonClickListener when it is clickable.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polygon {

    private final MapObjectOwner owner;
    private List<LatLng> points;
    private final float strokeWidth;
    private int strokeColor;
    private int fillColor;
    private boolean clickable;
    private boolean visible = true;
    private Object tag;
    private boolean removed;

    /**
     * Not in the real API: the stand-in map makes its polygons with it.
     */
    public Polygon(MapObjectOwner owner, PolygonOptions options) {
        this.owner = owner;
        this.points = new ArrayList<>(options.getPoints());
        this.strokeWidth = options.getStrokeWidth();
        this.strokeColor = options.getStrokeColor();
        this.fillColor = options.getFillColor();
    }

    /** A copy of the outline's points. */
    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int color) {
        fillColor = color;
        changed();
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        changed();
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        changed();
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void remove() {
        if (!removed) {
            removed = true;
            owner.onMapObjectRemoved(this);
        }
    }

    private void changed() {
        if (!removed) {
            owner.onMapObjectChanged();
        }
    }
}
