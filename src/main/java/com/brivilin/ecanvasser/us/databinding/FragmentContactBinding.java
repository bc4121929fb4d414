/*
 * Wraps the fragment_contact layout and holds typed references to its root LinearLayout, an inner
 * LinearLayout and a Spinner. Both inflate overloads build the view tree and pass its root to
 * bind. bind looks up each child by ID and creates the instance only when every required view is
 * found; otherwise it throws a NullPointerException that names the first ID it could not find.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivilin.ecanvasser.us.R;

public final class FragmentContactBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Same object as rootView, because bind fills it with the root cast to LinearLayout instead of
     * a child lookup.
     */
    @NonNull
    public final LinearLayout relLayout;

    @NonNull
    public final LinearLayout relLayoutSub;

    @NonNull
    public final Spinner spinner1;

    private FragmentContactBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout relLayout,
            @NonNull LinearLayout relLayoutSub, @NonNull Spinner spinner1) {
        this.rootView = rootView;
        this.relLayout = relLayout;
        this.relLayoutSub = relLayoutSub;
        this.spinner1 = spinner1;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentContactBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attachToParent false so the parent still supplies layout params, then adds
        // the view itself; passing true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.fragment_contact, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentContactBinding bind(@NonNull View rootView) {
        int id;
        // Each break leaves this block with id still holding the ID that was not found, so the
        // message below names exactly that view.
        missingId: {
            // The root must be a LinearLayout, or this cast throws ClassCastException before any
            // child lookup runs.
            LinearLayout rel_layout = (LinearLayout) rootView;

            id = R.id.rel_layout_sub;
            LinearLayout relLayoutSub = ViewBindings.findChildViewById(rootView, id);
            if (relLayoutSub == null) {
                break missingId;
            }

            // Runs only after rel_layout_sub was found, so when both views are absent the
            // exception reports rel_layout_sub.
            id = R.id.spinner1;
            Spinner spinner1 = ViewBindings.findChildViewById(rootView, id);
            if (spinner1 == null) {
                break missingId;
            }

            return new FragmentContactBinding((LinearLayout) rootView, rel_layout, relLayoutSub, spinner1);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
