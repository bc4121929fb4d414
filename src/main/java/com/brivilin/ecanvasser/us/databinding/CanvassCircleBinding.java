/*
 * Binds the canvass circle layout, a LinearLayout root around one text view that shows canvass
 * numbers. bind finds that text view and either wraps it with the root or throws with its resource
 * name. inflate always ends in bind.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivilin.ecanvasser.us.R;

public final class CanvassCircleBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView canvassNumbers;

    /**
     * The parameter name differs from the field it fills; both refer to the canvass numbers text
     * view.
     */
    private CanvassCircleBinding(@NonNull final LinearLayout rootView,
                                 @NonNull final TextView canvassedNumbersTextView) {
        this.rootView = rootView;
        this.canvassNumbers = canvassedNumbersTextView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CanvassCircleBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CanvassCircleBinding inflate(@NonNull final LayoutInflater inflater,
                                               @Nullable final ViewGroup parent,
                                               final boolean attachToParent) {
        // Inflated unattached, then added to parent only when asked, so the returned root is the
        // inflated LinearLayout.
        final View root = inflater.inflate(R.layout.canvass_circle, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    /**
     * With only one lookup, no id variable is needed, and the canvass numbers id is reused
     * directly in the error message. The root must be a LinearLayout, or the cast below throws
     * ClassCastException.
     */
    @NonNull
    public static CanvassCircleBinding bind(@NonNull final View rootView) {
        // The TextView that shows the canvass numbers.
        final TextView canvassedNumbersTextView = ViewBindings.findChildViewById(rootView,
                        R.id.canvass_numbers);

        if (canvassedNumbersTextView != null) {
            return new CanvassCircleBinding((LinearLayout) rootView, canvassedNumbersTextView);
        }

        throw new NullPointerException("Missing required view with ID: ".concat(
                        rootView.getResources().getResourceName(R.id.canvass_numbers)));
    }
}
