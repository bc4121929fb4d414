/*
 * Stand-in for com.nambimobile.widgets.efab.ExpandableFab (the expandable-fab library). Not
 * served. A floating action button that, when tapped, shows the FabOption buttons sharing its
 * parent view (and hides them on the next tap). Hiding the button also folds its options away.
 */
package com.nambimobile.widgets.efab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ExpandableFab extends FloatingActionButton {

    private boolean expanded;

    public ExpandableFab(Context context) {
        super(context);
        init();
    }

    public ExpandableFab(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExpandableFab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        super.setOnClickListener(v -> setOptionsShown(!expanded));
    }

    void setOptionsShown(boolean expanded) {
        this.expanded = expanded;
        setRotation(expanded ? 45f : 0f);
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child instanceof FabOption) {
                    ((FabOption) child).setOptionsShown(expanded);
                }
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        if (visibility != View.VISIBLE && expanded) {
            setOptionsShown(false);
        }
        super.setVisibility(visibility);
    }
}
