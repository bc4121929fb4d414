/*
 * Stand-in for com.google.android.gms.maps.model.Marker (Google Maps SDK, play-services-maps).
 * The real SDK needs Google Play services, absent here. A marker kept and drawn by the stand-in
 * map; also what the real android-maps-utils (clustering, MarkerManager) calls on it.
 */
package com.google.android.gms.maps.model;

public class Marker {

    private final MapObjectOwner owner;
    private LatLng position;
    private String title;
    private String snippet;
    private BitmapDescriptor icon;
    private final float anchorU;
    private final float anchorV;
    private final boolean draggable;
    private boolean visible;
    private float zIndex;
    private boolean removed;

    /**
     * Not in the real API: the stand-in map makes its markers with it.
     */
    public Marker(MapObjectOwner owner, MarkerOptions options) {
        this.owner = owner;
        this.position = options.getPosition();
        if (this.position == null) {
            throw new IllegalArgumentException("a marker needs a position");
        }
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
        this.icon = options.getIcon();
        this.anchorU = options.getAnchorU();
        this.anchorV = options.getAnchorV();
        this.draggable = options.isDraggable();
        this.visible = true;
        this.zIndex = options.getZIndex();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng latLng) {
        if (latLng == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        position = latLng;
        changed();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        changed();
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
        changed();
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        changed();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (!visible && owner.isInfoWindowShown(this)) {
            owner.hideInfoWindow(this);
        }
        changed();
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
        changed();
    }

    public boolean isDraggable() {
        return draggable;
    }

    /**
     * Opens this marker's info window (closing any other); the map asks its InfoWindowAdapter for
     * the view.
     */
    public void showInfoWindow() {
        if (!removed) {
            owner.showInfoWindow(this);
        }
    }

    public boolean isInfoWindowShown() {
        return !removed && owner.isInfoWindowShown(this);
    }

    public void remove() {
        if (!removed) {
            removed = true;
            owner.onMapObjectRemoved(this);
        }
    }

    /**
     * Not in the real API: the icon to draw, null for the default pin.
     */
    public BitmapDescriptor getIconDescriptor() {
        return icon;
    }

    /** Not in the real API: horizontal anchor as a fraction of the icon width. */
    public float getAnchorU() {
        return anchorU;
    }

    /** Not in the real API: vertical anchor as a fraction of the icon height. */
    public float getAnchorV() {
        return anchorV;
    }

    private void changed() {
        if (!removed) {
            owner.onMapObjectChanged();
        }
    }
}
