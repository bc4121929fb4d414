/*
 * Stand-in for com.nambimobile.widgets.efab.FabOption (the expandable-fab library). Not served.
 * A small floating action button shown while the ExpandableFab in the same parent is expanded.
 * An option the app hides (setVisibility) stays hidden when the fab expands. Tapping an option
 * runs its click listener and folds the fab again.
 */
package com.nambimobile.widgets.efab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class FabOption extends FloatingActionButton {

    /** Whether the app wants this option (its own setVisibility calls). */
    private boolean wanted;
    private boolean expanded;

    public FabOption(Context context) {
        super(context);
        init();
    }

    public FabOption(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FabOption(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        wanted = getVisibility() == View.VISIBLE;
        super.setVisibility(View.GONE);
    }

    void setOptionsShown(boolean expanded) {
        this.expanded = expanded;
        super.setVisibility(expanded && wanted ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setVisibility(int visibility) {
        wanted = visibility == View.VISIBLE;
        super.setVisibility(expanded && wanted ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setOnClickListener(final OnClickListener listener) {
        if (listener == null) {
            super.setOnClickListener(null);
            return;
        }
        super.setOnClickListener(v -> {
            listener.onClick(v);
            ViewParent parent = getParent();
            if (parent instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) parent;
                for (int i = 0; i < group.getChildCount(); i++) {
                    View child = group.getChildAt(i);
                    if (child instanceof ExpandableFab) {
                        ((ExpandableFab) child).setOptionsShown(false);
                    }
                }
            }
        });
    }
}
