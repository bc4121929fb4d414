/*
 * Stand-in for com.mindorks.placeholderview.ViewBinder (PlaceHolderView). Not served. Base of the
 * binder classes the PlaceHolderView annotation processor generated (committed as the
 * items/TinderDirectionalCard$*ViewBinder sources): it holds the resolver (the annotated item
 * object) and its layout, and when a view for the item is made it runs the generated hooks in
 * order: bindViews, resolveView, bindViewPosition, bindClick, bindLongClick.
 */
package com.mindorks.placeholderview;

import android.view.View;

public abstract class ViewBinder<T, V extends View> {

    private final int layoutId;
    private final boolean nullable;
    private T resolver;
    private T animationResolver;

    protected ViewBinder(T resolver, int layoutId, boolean nullable) {
        this.resolver = resolver;
        this.animationResolver = resolver;
        this.layoutId = layoutId;
        this.nullable = nullable;
    }

    protected T getResolver() {
        return resolver;
    }

    protected void setResolver(T resolver) {
        this.resolver = resolver;
    }

    protected void setAnimationResolver(T animationResolver) {
        this.animationResolver = animationResolver;
    }

    /** Whether unbind lets go of the item's views. */
    protected boolean isNullable() {
        return nullable;
    }

    int getLayoutId() {
        return layoutId;
    }

    /** Runs the generated hooks for a freshly inflated view of this item. */
    void bindView(V view, int position) {
        T item = resolver;
        bindViews(item, view);
        resolveView(item);
        bindViewPosition(item, position);
        bindClick(item, view);
        bindLongClick(item, view);
    }

    protected abstract void resolveView(T resolver);

    protected abstract void recycleView();

    protected abstract void unbind();

    protected abstract void bindViews(T resolver, V view);

    protected abstract void bindViewPosition(T resolver, int position);

    protected abstract void bindClick(T resolver, V view);

    protected abstract void bindLongClick(T resolver, V view);
}
