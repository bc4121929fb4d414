/*
 * A non-section list entry for an appointment. Its title is the appointment name, or the contact
 * name when there is no name. listRow builds a new preference-style row from its own arguments,
 * not from the stored field. It shows a theme-tinted event icon and, when a name exists, the due
 * date.
 */
package com.brivilin.ecanvasser.us.items;

import android.app.Activity;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivilin.ecanvasser.us.MyApplication;
import com.brivilin.ecanvasser.us.R;
import com.brivilin.ecanvasser.us.model.AppointmentModel;

public class AppointmentItem implements Item {
    String title;

    public AppointmentItem(AppointmentModel appointment, String contactName) {
        // The test is the same as in listRow. For example, a null appointment or a name of "" both
        // fall back to contactName.
        if (appointment != null && appointment.getName() != null && !appointment.getName().equals(""))
            this.title = appointment.getName();
        else
            this.title = contactName;
    }

    /**
     * Each call inflates a new view with no parent and no recycling. The stored title is not read
     * here.
     */
    public View listRow(LayoutInflater inflater, AppointmentModel appointment, String contactName, Activity activity) {
        // create a new view of my layout and inflate it in the row
        View rowView = inflater.inflate(R.layout.preference, null);

        // Get resources
        TextView title = rowView.findViewById(R.id.title);
        TextView summary = rowView.findViewById(R.id.summary);

        View iconContainer = rowView.findViewById(R.id.icon_container);
        // The icon container is made visible here because this row always shows an icon.
        iconContainer.setVisibility(View.VISIBLE);

        ImageView icon = rowView.findViewById(R.id.icon);

        icon.setImageResource(R.drawable.baseline_event_24);
        // The cast needs the activity's Application to be MyApplication, or a ClassCastException
        // is thrown. mainColor is read from the style of the app's theme id.
        TypedArray typedArray = activity.getApplicationContext().getTheme().obtainStyledAttributes(((MyApplication) activity.getApplication()).getThemeId(), new int[] {R.attr.mainColor});
        // If the attribute is missing, the default of 0 gives a fully transparent colour, so the
        // icon tint would be invisible.
        int color = typedArray.getColor(0, 0);
        // The TypedArray is recycled as soon as the colour is read, because it must not be used
        // after recycle().
        typedArray.recycle();
        icon.setColorFilter(color);
        // A missing name shows the contact name in grey with no summary. A named appointment shows
        // in black with its due date below.
        if (appointment == null || appointment.getName() == null || appointment.getName().isEmpty()) {
            title.setText(contactName);
            title.setTextColor(inflater.getContext().getResources().getColor(R.color.preference_grey));
            summary.setVisibility(View.GONE);
        } else {
            title.setText(appointment.getName());
            title.setTextColor(inflater.getContext().getResources().getColor(android.R.color.black));
            summary.setVisibility(View.VISIBLE);
            summary.setText(appointment.dueDate());
        }

        return rowView;
    }

    @Override
    public boolean isSection() {
        return false;
    }
}
