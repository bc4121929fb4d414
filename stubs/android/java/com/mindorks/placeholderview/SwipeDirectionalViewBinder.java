/*
 * Stand-in for com.mindorks.placeholderview.SwipeDirectionalViewBinder (PlaceHolderView). Not
 * served. Base of the generated $DirectionalViewBinder: a card in a SwipeDirectionalView, which
 * also hears the direction and the touch points while the card is dragged, and the direction it
 * left in (bindSwipeInDirectional to the right, bindSwipeOutDirectional to the left).
 */
package com.mindorks.placeholderview;

public abstract class SwipeDirectionalViewBinder<T, F extends SwipePlaceHolderView.FrameView,
        P extends SwipeDirectionalView.SwipeDirectionalOption, Q extends SwipeDecor>
        extends SwipeViewBinder<T, F, P, Q> {

    protected SwipeDirectionalViewBinder(T resolver, int layoutId, boolean nullable) {
        super(resolver, layoutId, nullable);
    }

    protected abstract void bindSwipingDirection(SwipeDirection direction);

    protected abstract void bindSwipeTouch(float xStart, float yStart, float xCurrent,
            float yCurrent);

    protected abstract void bindSwipeInDirectional(SwipeDirection direction);

    protected abstract void bindSwipeOutDirectional(SwipeDirection direction);
}
