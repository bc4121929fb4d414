/*
 * Stand-in for com.google.android.gms.maps.CameraUpdateFactory (Google Maps SDK,
 * play-services-maps). The real SDK needs Google Play services, absent here.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    /**
     * The real factory throws until the maps SDK has been initialized; these methods build an
     * update at any time, and every update is worked out only when a map applies it.
     */
    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate((current, width, height, density) ->
                new CameraPosition(current.target, zoom, current.tilt, current.bearing));
    }

    public static CameraUpdate newLatLng(final LatLng latLng) {
        return new CameraUpdate((current, width, height, density) ->
                new CameraPosition(latLng, current.zoom, current.tilt, current.bearing));
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate((current, width, height, density) ->
                new CameraPosition(latLng, zoom, current.tilt, current.bearing));
    }

    public static CameraUpdate newCameraPosition(final CameraPosition cameraPosition) {
        return new CameraUpdate((current, width, height, density) -> cameraPosition);
    }

    /**
     * Centres the box and picks the largest zoom at which it fits inside the view less padding
     * pixels on every side. Applying it before the map view has a size throws
     * IllegalStateException.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate((current, width, height, density) -> {
            if (width <= 0 || height <= 0) {
                throw new IllegalStateException(
                        "Map size can't be 0: the map view has not been laid out yet");
            }
            double west = bounds.southwest.longitude;
            double east = bounds.northeast.longitude;
            double lngSpan = east >= west ? east - west : east + 360.0 - west;
            double centerLng = west + lngSpan / 2.0;
            double ySouth = Projection.mercatorY(bounds.southwest.latitude);
            double yNorth = Projection.mercatorY(bounds.northeast.latitude);
            double centerLat = Projection.latitudeOfMercatorY((ySouth + yNorth) / 2.0);
            // Spans as fractions of the whole world's width.
            double spanX = lngSpan / 360.0;
            double spanY = Math.abs(ySouth - yNorth);
            double worldAtZoom0 = Projection.TILE_SIZE_DP * density;
            double availableX = Math.max(1, width - 2 * padding);
            double availableY = Math.max(1, height - 2 * padding);
            double zoom = GoogleMap.MAX_ZOOM;
            if (spanX > 0) {
                zoom = Math.min(zoom, log2(availableX / (spanX * worldAtZoom0)));
            }
            if (spanY > 0) {
                zoom = Math.min(zoom, log2(availableY / (spanY * worldAtZoom0)));
            }
            return new CameraPosition(new LatLng(centerLat, centerLng), (float) zoom,
                    current.tilt, current.bearing);
        });
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2.0);
    }
}
