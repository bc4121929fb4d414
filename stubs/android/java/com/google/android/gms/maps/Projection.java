/*
 * Stand-in for com.google.android.gms.maps.Projection (Google Maps SDK, play-services-maps).
 * The real SDK needs Google Play services, absent here. A snapshot of the stand-in map's camera
 * and view size that turns coordinates into view pixels and back (spherical Mercator, north up,
 * a 256 dp world at zoom 0 that doubles with each zoom level).
 */
package com.google.android.gms.maps;

import android.graphics.Point;
import android.graphics.PointF;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {

    static final double TILE_SIZE_DP = 256.0;
    static final double MAX_LATITUDE = 85.05112878;

    private final double worldSize;
    private final double centerX;
    private final double centerY;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height, float density) {
        this.worldSize = TILE_SIZE_DP * density * Math.pow(2.0, camera.zoom);
        this.centerX = (camera.target.longitude + 180.0) / 360.0 * worldSize;
        this.centerY = mercatorY(camera.target.latitude) * worldSize;
        this.width = width;
        this.height = height;
    }

    /** Mercator y of a latitude as a fraction of the world height, 0 at the top. */
    static double mercatorY(double latitude) {
        double lat = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude));
        double sin = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double latitudeOfMercatorY(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }

    public Point toScreenLocation(LatLng location) {
        PointF p = toScreenPoint(location);
        return new Point(Math.round(p.x), Math.round(p.y));
    }

    public LatLng fromScreenLocation(Point point) {
        return fromScreen(point.x, point.y);
    }

    public VisibleRegion getVisibleRegion() {
        LatLng nearLeft = fromScreen(0, height);
        LatLng nearRight = fromScreen(width, height);
        LatLng farLeft = fromScreen(0, 0);
        LatLng farRight = fromScreen(width, 0);
        double south = Math.min(nearLeft.latitude, nearRight.latitude);
        double north = Math.max(farLeft.latitude, farRight.latitude);
        double west = nearLeft.longitude;
        double east = nearRight.longitude;
        // A view wider than the whole world shows every longitude.
        if (width >= worldSize) {
            west = -180.0;
            east = 179.999999;
        }
        LatLngBounds bounds = new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, bounds);
    }

    /** Sub-pixel view position; longitudes are taken on the side nearest the camera. */
    PointF toScreenPoint(LatLng location) {
        double x = (location.longitude + 180.0) / 360.0 * worldSize;
        double dx = x - centerX;
        if (dx > worldSize / 2) {
            dx -= worldSize;
        } else if (dx < -worldSize / 2) {
            dx += worldSize;
        }
        double y = mercatorY(location.latitude) * worldSize;
        return new PointF((float) (width / 2.0 + dx), (float) (height / 2.0 + (y - centerY)));
    }

    LatLng fromScreen(double sx, double sy) {
        double x = centerX + (sx - width / 2.0);
        double y = centerY + (sy - height / 2.0);
        double lng = x / worldSize * 360.0 - 180.0;
        double fy = Math.max(0.0, Math.min(1.0, y / worldSize));
        return new LatLng(latitudeOfMercatorY(fy), lng);
    }
}
