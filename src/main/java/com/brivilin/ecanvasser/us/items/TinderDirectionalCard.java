/*
 * Holds the state of one swipeable card: the drawable to show, the hosting activity, a callback
 * for finished swipes, and view fields filled in by the binder classes in this package. onResolve
 * sizes the image and both button containers from the display width, and onConfigurationChanged
 * repeats that sizing. Directional swipe events are reduced to RIGHT or LEFT before reaching the
 * callback; the other event methods only log.
 */
package com.brivilin.ecanvasser.us.items;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mindorks.placeholderview.SwipeDirection;

public class TinderDirectionalCard {

    /**
     * Receives only RIGHT or LEFT from this class.
     */
    public interface Callback
    {
        public void onCallback(SwipeDirection swipeDirection);
    }

    /**
     * Package-private so the binders can assign it; it stays null until bindViews runs, and some
     * binders reset it to null in unbind.
     */
    ImageView profileImageView;

    FloatingActionButton fabUp;

    FloatingActionButton fabDown;

    private int drawableId;
    private Activity mActivity;

    private Callback callback;

    public TinderDirectionalCard(Callback callback, int drawableId, Activity mActivity)
    {
        this.callback = callback;
        this.drawableId = drawableId;
        this.mActivity = mActivity;
    }

    public void onClick(){
        Log.d("DEBUG", "profileImageView");
    }

    public void onResolve(){
        // Reads the display size in pixels, but only the width is used below, so the image and
        // both containers come out square; a 1080-pixel-wide display gives (int)(1080 * .75) = 810
        // by 810.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        // Does nothing until bindViews has set the image field.
        if (profileImageView != null) {
            profileImageView.setImageResource(drawableId);

            int smallestScreenWidthDp = mActivity.getResources()
                    .getConfiguration()
                    .smallestScreenWidthDp;

            // Card and button containers are sized to three quarters of the screen width
            profileImageView.getLayoutParams().height = (int) (width * .75);
            profileImageView.getLayoutParams().width = (int) (width * .75);

            ((ConstraintLayout)fabUp.getParent()).getLayoutParams().height = (int) (width * .75);
            ((ConstraintLayout)fabUp.getParent()).getLayoutParams().width = (int) (width * .75);

            ((ConstraintLayout)fabDown.getParent()).getLayoutParams().height = (int) (width * .75);
            ((ConstraintLayout)fabDown.getParent()).getLayoutParams().width = (int) (width * .75);

            // Requests a new layout pass so that the changed layout params take effect.
            profileImageView.requestLayout();
        }
    }

    public void onSwipeOutDirectional(SwipeDirection swipeDirection){
        // Only the three right-side directions map to RIGHT; any other value, including null, is
        // reported as LEFT.
        if (swipeDirection == SwipeDirection.RIGHT || swipeDirection == SwipeDirection.RIGHT_TOP || swipeDirection == SwipeDirection.RIGHT_BOTTOM) {
            callback.onCallback(SwipeDirection.RIGHT);
        }
        else {
            callback.onCallback(SwipeDirection.LEFT);
        }
    }

    public void onSwipeCancelState(){
        Log.d("DEBUG", "onSwipeCancelState");
    }

    public void onSwipeInDirectional(SwipeDirection swipeDirection){

        if (swipeDirection == SwipeDirection.RIGHT || swipeDirection == SwipeDirection.RIGHT_TOP || swipeDirection == SwipeDirection.RIGHT_BOTTOM) {
            callback.onCallback(SwipeDirection.RIGHT);
        }
        else {
            callback.onCallback(SwipeDirection.LEFT);
        }
    }

    public void onSwipingDirection(SwipeDirection swipeDirection){
        Log.d("DEBUG", "SwipingDirection " + swipeDirection.name());
    }

    public void onSwipeTouch(float xStart, float yStart, float xCurrent, float yCurrent){
        // Straight-line drag distance: a start of (0, 0) and a current point of (3, 4) give 5.0.
        double distance = Math.sqrt(Math.pow(xCurrent - xStart,2) + Math.pow(yCurrent - yStart,2));
        Log.d("DEBUG", "onSwipeTouch " + " xStart : " + xStart + " yStart : " + yStart + " xCurrent : " + xCurrent + " yCurrent : " + yCurrent + " distance : " + distance);
    }

    public void onConfigurationChanged(Configuration configuration){
        // Re-runs the sizing so that a new display width, for example after rotation, resizes the
        // card; the configuration argument itself is not read.
        onResolve();
    }

    public int getDrawableId() {
        return drawableId;
    }

    /**
     * Only stores the id; the image shows the new drawable the next time onResolve runs.
     */
    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }
}
