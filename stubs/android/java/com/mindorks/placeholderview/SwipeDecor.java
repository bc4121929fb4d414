/*
 * Stand-in for com.mindorks.placeholderview.SwipeDecor (PlaceHolderView). Not served. How a swipe
 * deck looks: each card below the top one sits paddingTop pixels lower and relativeScale smaller
 * than the one above; the swipe-in and swipe-out message layouts fade in over the top card while
 * it is dragged right or left.
 */
package com.mindorks.placeholderview;

public class SwipeDecor {

    private int paddingTop;
    private float relativeScale;
    private int swipeInMsgLayoutId;
    private int swipeOutMsgLayoutId;

    public SwipeDecor() {
    }

    public SwipeDecor setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
        return this;
    }

    public SwipeDecor setRelativeScale(float relativeScale) {
        this.relativeScale = relativeScale;
        return this;
    }

    public SwipeDecor setSwipeInMsgLayoutId(int layoutId) {
        this.swipeInMsgLayoutId = layoutId;
        return this;
    }

    public SwipeDecor setSwipeOutMsgLayoutId(int layoutId) {
        this.swipeOutMsgLayoutId = layoutId;
        return this;
    }

    int getPaddingTop() {
        return paddingTop;
    }

    float getRelativeScale() {
        return relativeScale;
    }

    int getSwipeInMsgLayoutId() {
        return swipeInMsgLayoutId;
    }

    int getSwipeOutMsgLayoutId() {
        return swipeOutMsgLayoutId;
    }
}
