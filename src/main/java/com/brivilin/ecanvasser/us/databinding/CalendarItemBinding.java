/*
 * Binds a calendar item whose LinearLayout root also serves as the item container and holds a date
 * text view and a day text view. bind checks for both text views and throws with the name of the
 * first missing one. inflate routes through bind, so a returned binding always holds both text
 * views.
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

public final class CalendarItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Same object as the root view, since the root itself serves as the item container.
     */
    @NonNull
    public final LinearLayout clCalendarItem;

    @NonNull
    public final TextView tvDateCalendarItem;

    @NonNull
    public final TextView tvDayCalendarItem;

    private CalendarItemBinding(@NonNull final LinearLayout rootView,
                                @NonNull final LinearLayout clCalendarItem,
                                @NonNull final TextView tvDateCalendarItem,
                                @NonNull final TextView tvDayCalendarItem) {
        this.rootView = rootView;
        this.clCalendarItem = clCalendarItem;
        this.tvDateCalendarItem = tvDateCalendarItem;
        this.tvDayCalendarItem = tvDayCalendarItem;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CalendarItemBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CalendarItemBinding inflate(@NonNull final LayoutInflater inflater,
                                              @Nullable final ViewGroup parent,
                                              final boolean attachToParent) {
        // Inflated without attaching, so the returned root is the item's own LinearLayout. It is
        // added to parent afterward only when attachToParent is true.
        final View root = inflater.inflate(R.layout.calendar_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    /**
     * The cast happens before any lookup. A root that is not a LinearLayout therefore fails with
     * ClassCastException before any missing child would be reported.
     */
    @NonNull
    public static CalendarItemBinding bind(@NonNull final View rootView) {
        int id;

        // The root view is also the calendar item container.
        final LinearLayout clCalendarItem = (LinearLayout) rootView;

        // The date text view.
        id = R.id.tv_date_calendar_item;
        final TextView tvDateCalendarItem = ViewBindings.findChildViewById(rootView, id);

        if (tvDateCalendarItem != null) {
            id = R.id.tv_day_calendar_item;

            // The day text view.
            final TextView tvDayCalendarItem = ViewBindings.findChildViewById(rootView, id);

            if (tvDayCalendarItem != null) {
                // The cast root is passed twice, filling both the private root and the public
                // container field.
                return new CalendarItemBinding(clCalendarItem, clCalendarItem, tvDateCalendarItem,
                                tvDayCalendarItem);
            }
        }

        // If the date view was found but the day view was not, id holds the day id; otherwise it
        // holds the date id.
        throw new NullPointerException("Missing required view with ID: ".concat(
                        rootView.getResources().getResourceName(id)));
    }
}
