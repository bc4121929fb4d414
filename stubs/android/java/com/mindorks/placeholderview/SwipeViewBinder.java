/*
 * Stand-in for com.mindorks.placeholderview.SwipeViewBinder (PlaceHolderView). Not served. Base
 * of the generated $SwipeViewBinder: a card in a SwipePlaceHolderView. The deck runs its hooks:
 * bindSwipeView once the card's frame is made, bindSwipeHead when it becomes the top card,
 * bindSwipeInState / bindSwipeOutState / bindSwipeCancelState while it is dragged right, left or
 * back, and bindSwipeIn / bindSwipeOut when it leaves to the right or left.
 */
package com.mindorks.placeholderview;

public abstract class SwipeViewBinder<T, F extends SwipePlaceHolderView.FrameView,
        P extends SwipePlaceHolderView.SwipeOption, Q extends SwipeDecor> extends ViewBinder<T, F> {

    protected SwipeViewBinder(T resolver, int layoutId, boolean nullable) {
        super(resolver, layoutId, nullable);
    }

    void bindSwipe(F frame, int position) {
        bindView(frame, position);
        bindSwipeView(frame);
    }

    protected abstract void bindSwipeView(F frameView);

    protected abstract void bindSwipeInState();

    protected abstract void bindSwipeOutState();

    protected abstract void bindSwipeCancelState();

    protected abstract void bindSwipeHead(T resolver);

    protected abstract void bindSwipeIn(T resolver);

    protected abstract void bindSwipeOut(T resolver);
}
