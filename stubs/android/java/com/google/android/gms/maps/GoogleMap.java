/*
 * Stand-in for com.google.android.gms.maps.GoogleMap (Google Maps SDK, play-services-maps).
 * The real SDK needs Google Play services, absent here: its map never becomes ready. This map is
 * ready at once, keeps the markers, polygons, polylines and camera it is given and draws them on
 * a plain view (MapSurfaceView). Taps, drags and camera moves reach the same listeners the real
 * map calls, which the real android-maps-utils (MarkerManager, ClusterManager) also rely on.
 */
package com.google.android.gms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapObjectOwner;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap implements MapObjectOwner {

    /**
     * The real class also defines MAP_TYPE_NONE and MAP_TYPE_SATELLITE, which are missing here;
     * setMapType accepts any int, and any value other than terrain or hybrid draws like normal.
     */
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    static final float MIN_ZOOM = 2f;
    /**
     * Both limits are fixed here, while the real map's maximum zoom depends on the location and
     * the map type.
     */
    static final float MAX_ZOOM = 21f;
    private static final long FRAME_MS = 16;
    /** How long the default marker-click centring takes. */
    private static final int MARKER_CENTER_MS = 300;

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface OnPolygonClickListener {
        void onPolygonClick(Polygon polygon);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnInfoWindowLongClickListener {
        void onInfoWindowLongClick(Marker marker);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Polygons and polylines in the order they were added. */
    private final List<Object> shapes = new ArrayList<>();
    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings(this);

    private Context context;
    private MapSurfaceView view;
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0, 0);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;

    private Marker infoWindowMarker;
    private View infoWindowView;
    private final RectF infoWindowRect = new RectF();

    private CameraAnimation animation;
    private boolean cameraNotifyPending;
    private OnMapLoadedCallback mapLoadedCallback;

    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnMarkerDragListener markerDragListener;
    private OnPolygonClickListener polygonClickListener;
    private OnCameraChangeListener cameraChangeListener;
    private OnCameraIdleListener cameraIdleListener;
    private InfoWindowAdapter infoWindowAdapter;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnInfoWindowLongClickListener infoWindowLongClickListener;

    GoogleMap() {
    }

    // ---- objects on the map ----

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        onMapObjectChanged();
        return marker;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(this, options);
        shapes.add(polygon);
        onMapObjectChanged();
        return polygon;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(this, options);
        shapes.add(polyline);
        onMapObjectChanged();
        return polyline;
    }

    @Override
    public void onMapObjectChanged() {
        if (view != null) {
            view.invalidate();
        }
    }

    @Override
    public void onMapObjectRemoved(Object object) {
        if (object == infoWindowMarker) {
            hideInfoWindow(infoWindowMarker);
        }
        markers.remove(object);
        shapes.remove(object);
        onMapObjectChanged();
    }

    // ---- camera ----

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, viewWidth(), viewHeight(), density());
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition target = resolve(update);
        cancelAnimation();
        setCamera(target);
        notifyCameraMoved();
    }

    /**
     * Moves the camera over durationMs. A new move cancels a running one (its callback gets
     * onCancel); callback.onFinish runs once the camera is there.
     */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        CameraPosition target = resolve(update);
        cancelAnimation();
        // The real map throws IllegalArgumentException for a duration that is not strictly
        // positive; this stub instead jumps straight to the target and still posts onFinish.
        if (durationMs <= 0) {
            setCamera(target);
            notifyCameraMoved();
            if (callback != null) {
                handler.post(callback::onFinish);
            }
            return;
        }
        animation = new CameraAnimation(camera, target, durationMs, callback);
        handler.post(animation);
    }

    private CameraPosition resolve(CameraUpdate update) {
        return clamp(update.change.apply(camera, viewWidth(), viewHeight(), density()));
    }

    private static CameraPosition clamp(CameraPosition position) {
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, position.zoom));
        double lat = Math.max(-Projection.MAX_LATITUDE,
                Math.min(Projection.MAX_LATITUDE, position.target.latitude));
        if (zoom == position.zoom && lat == position.target.latitude) {
            return position;
        }
        return new CameraPosition(new LatLng(lat, position.target.longitude), zoom,
                position.tilt, position.bearing);
    }

    private void setCamera(CameraPosition position) {
        camera = clamp(position);
        onMapObjectChanged();
    }

    private void cancelAnimation() {
        CameraAnimation running = animation;
        animation = null;
        if (running != null) {
            handler.removeCallbacks(running);
            if (running.callback != null) {
                running.callback.onCancel();
            }
        }
    }

    /**
     * The camera listeners hear about a finished move on the next main-loop turn; several moves
     * in one turn give one notification.
     */
    private void notifyCameraMoved() {
        if (cameraNotifyPending) {
            return;
        }
        cameraNotifyPending = true;
        handler.post(() -> {
            cameraNotifyPending = false;
            if (cameraChangeListener != null) {
                cameraChangeListener.onCameraChange(camera);
            }
            if (cameraIdleListener != null) {
                cameraIdleListener.onCameraIdle();
            }
        });
    }

    private final class CameraAnimation implements Runnable {
        final CameraPosition from;
        final CameraPosition to;
        final long start = SystemClock.uptimeMillis();
        final int duration;
        final CancelableCallback callback;

        CameraAnimation(CameraPosition from, CameraPosition to, int duration,
                CancelableCallback callback) {
            this.from = from;
            this.to = to;
            this.duration = duration;
            this.callback = callback;
        }

        @Override
        public void run() {
            if (animation != this) {
                return;
            }
            float t = Math.min(1f, (SystemClock.uptimeMillis() - start) / (float) duration);
            if (t >= 1f) {
                animation = null;
                setCamera(to);
                notifyCameraMoved();
                if (callback != null) {
                    callback.onFinish();
                }
                return;
            }
            double dLng = to.target.longitude - from.target.longitude;
            if (dLng > 180) {
                dLng -= 360;
            } else if (dLng < -180) {
                dLng += 360;
            }
            LatLng target = new LatLng(
                    from.target.latitude + (to.target.latitude - from.target.latitude) * t,
                    from.target.longitude + dLng * t);
            setCamera(new CameraPosition(target, from.zoom + (to.zoom - from.zoom) * t,
                    from.tilt + (to.tilt - from.tilt) * t,
                    from.bearing + (to.bearing - from.bearing) * t));
            handler.postDelayed(this, FRAME_MS);
        }
    }

    // ---- map type, my location, ui ----

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int type) {
        mapType = type;
        onMapObjectChanged();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /**
     * Turning the layer on needs a location permission, else SecurityException.
     */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled && context != null
                && context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException(
                    "my location requires permission ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
        myLocationEnabled = enabled;
        updateMyLocationButton();
        onMapObjectChanged();
    }

    /**
     * The newest last-known fix of the device's location providers while the my-location layer is
     * on; null when it is off or there is no fix.
     */
    public Location getMyLocation() {
        if (!myLocationEnabled || context == null) {
            return null;
        }
        // The real my-location layer requests location updates itself; this stub only reads each
        // provider's last-known fix, on every call and every redraw, so it shows nothing until
        // some provider already holds a fix.
        LocationManager manager = (LocationManager) context.getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        try {
            for (String provider : manager.getAllProviders()) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return best;
    }

    void updateMyLocationButton() {
        if (view != null) {
            view.setMyLocationButtonShown(myLocationEnabled && uiSettings.isMyLocationButtonEnabled());
        }
    }

    /** What the my-location button does: centre on the device's location when there is one. */
    void onMyLocationButtonClick() {
        Location location = getMyLocation();
        if (location != null) {
            animateCamera(CameraUpdateFactory.newLatLng(
                    new LatLng(location.getLatitude(), location.getLongitude())), 300, null);
        }
    }

    // ---- listeners ----

    /**
     * Called once the map view has been laid out with a size (at once when it already has one).
     */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        // The real callback fires once the map has finished rendering its tiles; here it fires,
        // posted to the main loop, as soon as the view has a non-zero size, because nothing is
        // loaded.
        mapLoadedCallback = callback;
        if (callback != null && viewWidth() > 0 && viewHeight() > 0) {
            deliverMapLoaded();
        }
    }

    private void deliverMapLoaded() {
        final OnMapLoadedCallback callback = mapLoadedCallback;
        mapLoadedCallback = null;
        if (callback != null) {
            handler.post(callback::onMapLoaded);
        }
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        markerDragListener = listener;
    }

    public void setOnPolygonClickListener(OnPolygonClickListener listener) {
        polygonClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnInfoWindowLongClickListener(OnInfoWindowLongClickListener listener) {
        infoWindowLongClickListener = listener;
    }

    // ---- info window ----

    /**
     * The adapter is asked first (getInfoWindow, then getInfoContents); without a view from it the
     * default window shows the title and snippet, and a marker without a title shows none.
     */
    @Override
    public void showInfoWindow(Marker marker) {
        View window = null;
        if (infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoWindow(marker);
            if (window == null) {
                View contents = infoWindowAdapter.getInfoContents(marker);
                if (contents != null) {
                    window = frame(contents);
                }
            }
        }
        if (window == null && marker.getTitle() != null && context != null) {
            window = defaultInfoWindow(marker);
        }
        infoWindowMarker = window != null ? marker : null;
        infoWindowView = window;
        if (window != null) {
            window.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
        }
        onMapObjectChanged();
    }

    @Override
    public void hideInfoWindow(Marker marker) {
        if (marker == infoWindowMarker) {
            infoWindowMarker = null;
            infoWindowView = null;
            onMapObjectChanged();
        }
    }

    @Override
    public boolean isInfoWindowShown(Marker marker) {
        return marker == infoWindowMarker;
    }

    private View frame(View contents) {
        LinearLayout frame = new LinearLayout(contents.getContext());
        int pad = Math.round(8 * density());
        frame.setPadding(pad, pad, pad, pad);
        frame.setBackgroundColor(Color.WHITE);
        if (contents.getParent() instanceof ViewGroup) {
            ((ViewGroup) contents.getParent()).removeView(contents);
        }
        frame.addView(contents);
        return frame;
    }

    private View defaultInfoWindow(Marker marker) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setText(marker.getTitle());
        title.setTextColor(Color.BLACK);
        layout.addView(title);
        if (marker.getSnippet() != null) {
            TextView snippet = new TextView(context);
            snippet.setText(marker.getSnippet());
            snippet.setTextColor(Color.DKGRAY);
            layout.addView(snippet);
        }
        return frame(layout);
    }

    // ---- view link ----

    void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    void attachView(MapSurfaceView view) {
        this.view = view;
        setContext(view.getContext());
        updateMyLocationButton();
        view.invalidate();
    }

    void detachView(MapSurfaceView view) {
        if (this.view == view) {
            this.view = null;
        }
    }

    void onViewSized() {
        if (mapLoadedCallback != null && viewWidth() > 0 && viewHeight() > 0) {
            deliverMapLoaded();
        }
        onMapObjectChanged();
    }

    private int viewWidth() {
        return view != null ? view.getWidth() : 0;
    }

    private int viewHeight() {
        return view != null ? view.getHeight() : 0;
    }

    float density() {
        if (view != null) {
            return view.getResources().getDisplayMetrics().density;
        }
        return Resources.getSystem().getDisplayMetrics().density;
    }

    // ---- gestures (called by MapSurfaceView) ----

    void onTap(float x, float y) {
        if (infoWindowView != null && infoWindowRect.contains(x, y)) {
            if (infoWindowClickListener != null) {
                infoWindowClickListener.onInfoWindowClick(infoWindowMarker);
            }
            return;
        }
        Marker marker = markerAt(x, y);
        if (marker != null) {
            boolean consumed = markerClickListener != null && markerClickListener.onMarkerClick(marker);
            if (!consumed) {
                animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()),
                        MARKER_CENTER_MS, null);
                marker.showInfoWindow();
            }
            return;
        }
        Projection projection = getProjection();
        // Only polygons are hit-tested here; polylines get no tap, unlike the real map, which
        // reports clickable polylines to a polyline click listener this stub does not have.
        for (int i = shapes.size() - 1; i >= 0; i--) {
            Object shape = shapes.get(i);
            if (shape instanceof Polygon) {
                Polygon polygon = (Polygon) shape;
                if (polygon.isClickable() && polygon.isVisible() && inside(polygon, projection, x, y)) {
                    if (polygonClickListener != null) {
                        polygonClickListener.onPolygonClick(polygon);
                    }
                    return;
                }
            }
        }
        if (infoWindowMarker != null) {
            hideInfoWindow(infoWindowMarker);
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(projection.fromScreen(x, y));
        }
    }

    /** A long press on the info window, or the start of a drag on a draggable marker. */
    Marker onLongPress(float x, float y) {
        if (infoWindowView != null && infoWindowRect.contains(x, y)) {
            if (infoWindowLongClickListener != null) {
                infoWindowLongClickListener.onInfoWindowLongClick(infoWindowMarker);
            }
            return null;
        }
        Marker marker = markerAt(x, y);
        if (marker == null || !marker.isDraggable()) {
            return null;
        }
        if (infoWindowMarker == marker) {
            hideInfoWindow(marker);
        }
        if (markerDragListener != null) {
            markerDragListener.onMarkerDragStart(marker);
        }
        return marker;
    }

    void onMarkerDragged(Marker marker, float x, float y) {
        marker.setPosition(getProjection().fromScreen(x, y));
        if (markerDragListener != null) {
            markerDragListener.onMarkerDrag(marker);
        }
    }

    void onMarkerDragEnded(Marker marker) {
        if (markerDragListener != null) {
            markerDragListener.onMarkerDragEnd(marker);
        }
    }

    void onPan(float dx, float dy) {
        cancelAnimation();
        Projection projection = getProjection();
        LatLng target = projection.fromScreen(viewWidth() / 2.0 + dx, viewHeight() / 2.0 + dy);
        setCamera(new CameraPosition(target, camera.zoom, camera.tilt, camera.bearing));
    }

    void onZoomBy(float amount) {
        cancelAnimation();
        setCamera(new CameraPosition(camera.target, camera.zoom + amount, camera.tilt,
                camera.bearing));
    }

    void onGestureEnded() {
        notifyCameraMoved();
    }

    private Marker markerAt(float x, float y) {
        Projection projection = getProjection();
        Marker best = null;
        RectF rect = new RectF();
        for (Marker marker : markers) {
            if (!marker.isVisible()) {
                continue;
            }
            iconRect(marker, projection, rect);
            if (rect.contains(x, y) && (best == null || marker.getZIndex() >= best.getZIndex())) {
                best = marker;
            }
        }
        return best;
    }

    private static boolean inside(Polygon polygon, Projection projection, float x, float y) {
        List<LatLng> points = polygon.getPoints();
        boolean inside = false;
        for (int i = 0, j = points.size() - 1; i < points.size(); j = i++) {
            PointF a = projection.toScreenPoint(points.get(i));
            PointF b = projection.toScreenPoint(points.get(j));
            if ((a.y > y) != (b.y > y) && x < (b.x - a.x) * (y - a.y) / (b.y - a.y) + a.x) {
                inside = !inside;
            }
        }
        return inside;
    }

    // ---- drawing (called by MapSurfaceView) ----

    private void iconRect(Marker marker, Projection projection, RectF out) {
        PointF p = projection.toScreenPoint(marker.getPosition());
        float w;
        float h;
        BitmapDescriptor icon = marker.getIconDescriptor();
        if (icon != null) {
            w = icon.getBitmap().getWidth();
            h = icon.getBitmap().getHeight();
        } else {
            w = 22 * density();
            h = 34 * density();
        }
        float left = p.x - marker.getAnchorU() * w;
        float top = p.y - marker.getAnchorV() * h;
        out.set(left, top, left + w, top + h);
    }

    void draw(Canvas canvas) {
        int width = viewWidth();
        int height = viewHeight();
        canvas.drawColor(backgroundColor());
        Projection projection = getProjection();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        for (Object shape : shapes) {
            if (shape instanceof Polygon) {
                drawPolygon(canvas, (Polygon) shape, projection, paint);
            }
        }
        // Polygons are drawn in the order they were added, with no zIndex sort, and every polyline
        // is drawn above every polygon; the real map orders all these shapes by zIndex.
        List<Polyline> lines = new ArrayList<>();
        for (Object shape : shapes) {
            if (shape instanceof Polyline) {
                lines.add((Polyline) shape);
            }
        }
        lines.sort((a, b) -> Float.compare(a.getZIndex(), b.getZIndex()));
        for (Polyline line : lines) {
            drawPolyline(canvas, line, projection, paint);
        }

        Location myLocation = getMyLocation();
        if (myLocation != null) {
            PointF p = projection.toScreenPoint(new LatLng(myLocation.getLatitude(),
                    myLocation.getLongitude()));
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(p.x, p.y, 9 * density(), paint);
            paint.setColor(0xff4285f4);
            canvas.drawCircle(p.x, p.y, 7 * density(), paint);
        }

        List<Marker> sorted = new ArrayList<>(markers);
        sorted.sort((a, b) -> Float.compare(a.getZIndex(), b.getZIndex()));
        RectF rect = new RectF();
        for (Marker marker : sorted) {
            if (!marker.isVisible()) {
                continue;
            }
            iconRect(marker, projection, rect);
            if (rect.right < 0 || rect.bottom < 0 || rect.left > width || rect.top > height) {
                continue;
            }
            BitmapDescriptor icon = marker.getIconDescriptor();
            if (icon != null) {
                canvas.drawBitmap(icon.getBitmap(), rect.left, rect.top, null);
            } else {
                drawDefaultPin(canvas, rect, paint);
            }
        }

        if (infoWindowView != null && infoWindowMarker != null) {
            iconRect(infoWindowMarker, projection, rect);
            float left = rect.centerX() - infoWindowView.getWidth() / 2f;
            float top = rect.top - infoWindowView.getHeight();
            infoWindowRect.set(left, top, left + infoWindowView.getWidth(), rect.top);
            canvas.save();
            canvas.translate(left, top);
            // The view is drawn live on every redraw, so later changes to it show at the next
            // frame; the real map draws the info window as a fixed image and shows changes only
            // after showInfoWindow is called again.
            infoWindowView.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * The map type only picks this flat background colour; no tiles, roads or imagery are drawn,
     * unlike the real map, which loads different tiles for each type.
     */
    private int backgroundColor() {
        switch (mapType) {
            case MAP_TYPE_TERRAIN:
                return 0xffdfe8d0;
            case MAP_TYPE_HYBRID:
                return 0xff3b4a3c;
            default:
                return 0xfff2efe9;
        }
    }

    private void drawPolygon(Canvas canvas, Polygon polygon, Projection projection, Paint paint) {
        if (!polygon.isVisible()) {
            return;
        }
        Path path = path(polygon.getPoints(), projection);
        path.close();
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(polygon.getFillColor());
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(polygon.getStrokeWidth());
        paint.setColor(polygon.getStrokeColor());
        canvas.drawPath(path, paint);
    }

    private void drawPolyline(Canvas canvas, Polyline line, Projection projection, Paint paint) {
        if (!line.isVisible()) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(line.getWidth());
        paint.setColor(line.getColor());
        paint.setPathEffect(null);
        List<PatternItem> pattern = line.getPattern();
        if (pattern != null && !pattern.isEmpty()) {
            // DashPathEffect takes on/off pairs: consecutive dashes or gaps are summed.
            List<Float> intervals = new ArrayList<>();
            boolean drawn = true;
            float run = 0;
            for (PatternItem item : pattern) {
                if (item.isDrawn() == drawn) {
                    run += item.getPatternLength();
                } else {
                    intervals.add(run);
                    drawn = item.isDrawn();
                    run = item.getPatternLength();
                }
            }
            intervals.add(run);
            if (intervals.size() % 2 == 1) {
                intervals.add(0f);
            }
            float[] values = new float[intervals.size()];
            float total = 0;
            for (int i = 0; i < values.length; i++) {
                values[i] = intervals.get(i);
                total += values[i];
            }
            if (total > 0) {
                paint.setPathEffect(new DashPathEffect(values, 0));
            }
        }
        canvas.drawPath(path(line.getPoints(), projection), paint);
        paint.setPathEffect(null);
    }

    private static Path path(List<LatLng> points, Projection projection) {
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            PointF p = projection.toScreenPoint(points.get(i));
            if (i == 0) {
                path.moveTo(p.x, p.y);
            } else {
                path.lineTo(p.x, p.y);
            }
        }
        return path;
    }

    /** A red pin with its point on the marker's position. */
    private void drawDefaultPin(Canvas canvas, RectF rect, Paint paint) {
        float r = rect.width() / 2f;
        Path point = new Path();
        point.moveTo(rect.left + r * 0.25f, rect.top + r * 1.5f);
        point.lineTo(rect.centerX(), rect.bottom);
        point.lineTo(rect.right - r * 0.25f, rect.top + r * 1.5f);
        point.close();
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xffea4335);
        canvas.drawPath(point, paint);
        canvas.drawCircle(rect.centerX(), rect.top + r, r, paint);
        paint.setColor(0xffa50e0e);
        canvas.drawCircle(rect.centerX(), rect.top + r, r * 0.35f, paint);
    }
}
