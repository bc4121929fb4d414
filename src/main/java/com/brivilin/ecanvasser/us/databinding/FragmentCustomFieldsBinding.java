/*
 * Wraps the fragment_custom_fields layout and exposes its root LinearLayout and the single
 * ListView inside it. inflate builds the view tree and forwards its root to bind. bind finds the
 * ListView by ID, or throws a NullPointerException carrying that ID's resource name when the
 * ListView is absent.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivilin.ecanvasser.us.R;

public final class FragmentCustomFieldsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ListView customFieldsListView;

    private FragmentCustomFieldsBinding(@NonNull LinearLayout rootView,
            @NonNull ListView customFieldsListView) {
        this.rootView = rootView;
        this.customFieldsListView = customFieldsListView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCustomFieldsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCustomFieldsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so it can supply layout params; the view is added below when
        // attachToParent is true, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_custom_fields, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCustomFieldsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // id is set before the lookup so the failure path after the block can report which ID
            // was searched.
            id = R.id.custom_fields_list_view;
            ListView customFieldsListView = ViewBindings.findChildViewById(rootView, id);
            if (customFieldsListView == null) {
                break missingId;
            }

            // The root cast succeeds only for a LinearLayout root; a root of any other type throws
            // ClassCastException here.
            return new FragmentCustomFieldsBinding((LinearLayout) rootView, customFieldsListView);
        }
        // getResourceName turns the int ID into its full resource name, so the message shows a
        // readable name rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
