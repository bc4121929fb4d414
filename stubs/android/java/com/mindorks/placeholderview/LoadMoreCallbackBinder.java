/*
 * Stand-in for com.mindorks.placeholderview.LoadMoreCallbackBinder (PlaceHolderView). Not served.
 * Implemented by the generated $LoadMoreViewBinder classes.
 */
package com.mindorks.placeholderview;

public interface LoadMoreCallbackBinder<T> {
    void bindLoadMore(T resolver);
}
