/*
 * Adds the load-more hook to the plain card binder and inherits all of its view binding;
 * bindLoadMore is empty, so nothing is loaded.
 */
package com.brivilin.ecanvasser.us.items;

import com.mindorks.placeholderview.LoadMoreCallbackBinder;

/**
 * Default LoadMore ViewBinder
 */
public class TinderDirectionalCard$LoadMoreViewBinder extends TinderDirectionalCard$ViewBinder
        implements LoadMoreCallbackBinder<TinderDirectionalCard> {

    public TinderDirectionalCard$LoadMoreViewBinder(TinderDirectionalCard resolver) {
        super(resolver);
    }

    @Override
    public void bindLoadMore(TinderDirectionalCard resolver) {
    }
}
