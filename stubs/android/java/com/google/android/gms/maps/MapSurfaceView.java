/*
 * Part of the stand-in for the Google Maps SDK (play-services-maps), which needs Google Play
 * services, absent here. Not in the real API: the plain view a stand-in map fragment shows. It
 * draws its GoogleMap and turns touches into taps, pans, zooms and marker drags. Like the real
 * map it holds a my-location button with view id 2.
 */
package com.google.android.gms.maps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.google.android.gms.maps.model.Marker;

/**
 * Turns touches into calls on the GoogleMap it shows: both gesture detectors see each event, and
 * taps, long presses, scrolls and pinches become map calls. When a finger lifts or the gesture is
 * cancelled, a marker drag is ended, and if the camera moved the map hears once that the gesture
 * ended. Attach, detach, resize and drawing are passed on to the map too.
 */
@SuppressLint("ViewConstructor")
final class MapSurfaceView extends FrameLayout {

    static final int MY_LOCATION_BUTTON_ID = 2;

    private final GoogleMap map;
    private final ImageButton myLocationButton;
    private final GestureDetector gestures;
    private final ScaleGestureDetector scaleGestures;
    private Marker draggedMarker;
    private boolean cameraMoved;

    MapSurfaceView(Context context, GoogleMap map) {
        super(context);
        this.map = map;
        setWillNotDraw(false);
        setClickable(true);

        myLocationButton = new ImageButton(context);
        myLocationButton.setId(MY_LOCATION_BUTTON_ID);
        myLocationButton.setImageResource(android.R.drawable.ic_menu_mylocation);
        myLocationButton.setContentDescription("My Location");
        myLocationButton.setVisibility(View.GONE);
        myLocationButton.setOnClickListener(v -> map.onMyLocationButtonClick());
        int margin = Math.round(12 * getResources().getDisplayMetrics().density);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        params.setMargins(margin, margin, margin, margin);
        addView(myLocationButton, params);

        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                map.onTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                map.onZoomBy(1f);
                cameraMoved = true;
                map.onGestureEnded();
                cameraMoved = false;
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                draggedMarker = map.onLongPress(e.getX(), e.getY());
            }

            @Override
            public boolean onScroll(MotionEvent down, MotionEvent e, float dx, float dy) {
                if (draggedMarker == null && !scaleGestures.isInProgress()) {
                    map.onPan(dx, dy);
                    cameraMoved = true;
                }
                return true;
            }
        });
        // Only panning, pinch zoom and double-tap zoom move the camera here; the real map also
        // rotates and tilts under two-finger gestures, which this stub ignores.
        scaleGestures = new ScaleGestureDetector(context,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        map.onZoomBy((float) (Math.log(detector.getScaleFactor()) / Math.log(2)));
                        cameraMoved = true;
                        return true;
                    }
                });
    }

    void setMyLocationButtonShown(boolean shown) {
        myLocationButton.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        map.attachView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        map.detachView(this);
        super.onDetachedFromWindow();
    }

    /** Like the real map's drawing surface, it takes all the room its parent offers. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(getDefaultSize(0, widthMeasureSpec), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getDefaultSize(0, heightMeasureSpec), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        map.onViewSized();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        map.draw(canvas);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleGestures.onTouchEvent(event);
        gestures.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE && draggedMarker != null) {
            map.onMarkerDragged(draggedMarker, event.getX(), event.getY());
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (draggedMarker != null) {
                map.onMarkerDragEnded(draggedMarker);
                draggedMarker = null;
            }
            if (cameraMoved) {
                cameraMoved = false;
                map.onGestureEnded();
            }
        }
        return true;
    }
}
