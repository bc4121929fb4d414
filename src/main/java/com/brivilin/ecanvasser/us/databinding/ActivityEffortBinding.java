/*
 * Wraps the activity_effort layout so callers reach its root CoordinatorLayout, its toolbar and
 * the border view under the toolbar as typed fields. Both inflate overloads create the view tree
 * and pass it to bind. bind looks up both children and builds the holder, or fails with the
 * resource name of the first child it cannot find.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivilin.ecanvasser.us.R;

public final class ActivityEffortBinding implements ViewBinding {

    private final CoordinatorLayout rootView;

    public final View mainToolbarBorder;

    public final Toolbar toolbar;

    private ActivityEffortBinding(CoordinatorLayout rootView, View mainToolbarBorder,
            Toolbar toolbar) {
        this.rootView = rootView;
        this.mainToolbarBorder = mainToolbarBorder;
        this.toolbar = toolbar;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static ActivityEffortBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityEffortBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflates without attaching, so the layout still takes the parent's layout params, then
        // adds the view by hand; parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_effort, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityEffortBinding bind(View rootView) {
        int id;
        // Each failed lookup records its id and breaks out of the labelled block; a full match
        // returns from inside it, so the throw below only runs when a view is missing.
        missingId: {
            View mainToolbarBorder = ViewBindings.findChildViewById(rootView, R.id.mainToolbarBorder);
            if (mainToolbarBorder == null) {
                id = R.id.mainToolbarBorder;
                break missingId;
            }
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
            if (toolbar == null) {
                id = R.id.toolbar;
                break missingId;
            }
            return new ActivityEffortBinding((CoordinatorLayout) rootView, mainToolbarBorder,
                    toolbar);
        }
        // Turns the int id into its full resource name so the message says which view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
