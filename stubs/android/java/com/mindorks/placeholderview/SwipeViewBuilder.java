/*
 * Stand-in for com.mindorks.placeholderview.SwipeViewBuilder (PlaceHolderView). Not served. Sets
 * up a swipe deck; each setter returns the builder.
 */
package com.mindorks.placeholderview;

public class SwipeViewBuilder<S extends SwipePlaceHolderView> {

    private final S swipeView;

    SwipeViewBuilder(S swipeView) {
        this.swipeView = swipeView;
    }

    /** How many cards of the deck are shown stacked at once. */
    public SwipeViewBuilder<S> setDisplayViewCount(int count) {
        swipeView.setDisplayViewCount(count);
        return this;
    }

    /** Whether undoLastSwipe can bring back the last card swiped away. */
    public SwipeViewBuilder<S> setIsUndoEnabled(boolean enabled) {
        swipeView.setUndoEnabled(enabled);
        return this;
    }

    /** Pixels a card must move up or down before the drag counts as vertical. */
    public SwipeViewBuilder<S> setSwipeVerticalThreshold(int threshold) {
        swipeView.setSwipeVerticalThreshold(threshold);
        return this;
    }

    /** Pixels a card must move sideways before it is in the swipe-in or swipe-out state. */
    public SwipeViewBuilder<S> setSwipeHorizontalThreshold(int threshold) {
        swipeView.setSwipeHorizontalThreshold(threshold);
        return this;
    }

    public SwipeViewBuilder<S> setSwipeDecor(SwipeDecor decor) {
        swipeView.setSwipeDecor(decor);
        return this;
    }
}
