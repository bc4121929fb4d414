/*
 * Stand-in for com.mindorks.placeholderview.ExpandableViewBinder (PlaceHolderView). Not served.
 * Base of the generated $ExpandableViewBinder: an item that is a parent or a child row and can be
 * expanded or collapsed; expand() and collapse() change the state and run the matching hook.
 */
package com.mindorks.placeholderview;

import android.view.View;

public abstract class ExpandableViewBinder<T, V extends View> extends ViewBinder<T, V> {

    private boolean expanded;

    protected ExpandableViewBinder(T resolver, int layoutId, boolean nullable, boolean isParent,
            boolean isSingleTop) {
        super(resolver, layoutId, nullable);
    }

    protected boolean isExpanded() {
        return expanded;
    }

    protected void expand() {
        if (!expanded) {
            expanded = true;
            bindExpand(getResolver());
        }
    }

    protected void collapse() {
        if (expanded) {
            expanded = false;
            bindCollapse(getResolver());
        }
    }

    @Override
    void bindView(V view, int position) {
        super.bindView(view, position);
        bindToggle(getResolver(), view);
    }

    protected abstract void bindToggle(T resolver, View view);

    protected abstract void bindExpand(T resolver);

    protected abstract void bindCollapse(T resolver);

    protected abstract void bindChildPosition(int childPosition);

    protected abstract void bindParentPosition(int parentPosition);

    protected abstract void bindAnimation(int duration, int expandDirection, View view);
}
