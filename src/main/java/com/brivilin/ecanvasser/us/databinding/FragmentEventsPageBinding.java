/*
 * Wraps the fragment_events_page layout, whose root LinearLayout is the only view it exposes. bind
 * does no ID lookups, so it cannot fail on an absent child; it fails only on a null root or on a
 * root that is not a LinearLayout.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brivilin.ecanvasser.us.R;

public final class FragmentEventsPageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Holds the root again under a layout-specific name; it is the same object as rootView.
     */
    @NonNull
    public final LinearLayout eventsPageFragment;

    private FragmentEventsPageBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout eventsPageFragment) {
        this.rootView = rootView;
        this.eventsPageFragment = eventsPageFragment;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentEventsPageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentEventsPageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_events_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentEventsPageBinding bind(@NonNull View rootView) {
        // Without this check a null root would pass the casts unchanged and yield a binding whose
        // two fields are both null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any type other than LinearLayout throws ClassCastException here.
        LinearLayout eventsPageFragment = (LinearLayout) rootView;

        return new FragmentEventsPageBinding((LinearLayout) rootView, eventsPageFragment);
    }
}
