/*
 * Wraps the building activity layout, whose ConstraintLayout root holds a toolbar, a toolbar
 * border view and a FrameLayout content container. inflate creates the views and bind collects the
 * three children, throwing with the name of the first missing one. As a result, every field of a
 * returned binding is non-null.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivilin.ecanvasser.us.R;

/**
 * View binding for the building activity layout.
 */
public final class BuildingActivityBinding implements ViewBinding {
    /**
     * Root layout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Content container.
     */
    @NonNull
    public final FrameLayout container;

    /**
     * A dividing border line for the app toolbar.
     */
    @NonNull
    public final View mainToolbarBorder;

    /**
     * The toolbar.
     */
    @NonNull
    public final Toolbar toolbar;

    /**
     * Called only from bind, after all three lookups have succeeded.
     */
    private BuildingActivityBinding(@NonNull final ConstraintLayout rootView,
                                    @NonNull final FrameLayout container,
                                    @NonNull final View mainToolbarBorder,
                                    @NonNull final Toolbar toolbar) {
        this.rootView = rootView;
        this.container = container;
        this.mainToolbarBorder = mainToolbarBorder;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BuildingActivityBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BuildingActivityBinding inflate(@NonNull final LayoutInflater inflater,
                                                  @Nullable final ViewGroup parent,
                                                  boolean attachToParent) {
        // The parent, when present, only supplies layout parameters here. The view is attached
        // afterward, and only when attachToParent is true, which then requires a non-null parent.
        final View root = inflater.inflate(R.layout.building_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BuildingActivityBinding bind(@NonNull final View rootView) {
        // Tracks the id of the last lookup so that the thrown message names whichever view was
        // missing first.
        int id;

        // The content container.
        id = R.id.container;
        final FrameLayout container = ViewBindings.findChildViewById(rootView, id);

        if (container != null) {
            // The dividing line for the toolbar.
            id = R.id.mainToolbarBorder;
            final View mainToolbarBorder = ViewBindings.findChildViewById(rootView, id);

            if (mainToolbarBorder != null) {
                // The toolbar.
                id = R.id.toolbar;
                final Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);

                if (toolbar != null) {
                    // The root is cast only after every child is found. A wrong root type
                    // therefore shows up as ClassCastException only for layouts that contain all
                    // three children.
                    return new BuildingActivityBinding((ConstraintLayout) rootView, container,
                            mainToolbarBorder, toolbar);
                }
            }
        }

        // getResourceName converts the numeric id into its full resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }
}
