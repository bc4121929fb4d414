/*
 * Part of the stand-in for the Google Maps SDK (play-services-maps), which needs Google Play
 * services, absent here. Not in the real API: the link from a marker or shape back to the
 * stand-in map that holds and draws it.
 */
package com.google.android.gms.maps.model;

public interface MapObjectOwner {

    /** Something drawn changed: redraw the map. */
    void onMapObjectChanged();

    /** The object (Marker, Polygon or Polyline) leaves the map. */
    void onMapObjectRemoved(Object object);

    void showInfoWindow(Marker marker);

    void hideInfoWindow(Marker marker);

    boolean isInfoWindowShown(Marker marker);
}
