/*
 * A non-section list entry for an issue, with a title and an empty flag. listRow inflates a new
 * preference-style row with no summary. The row shows a question-answer icon tinted with the
 * theme's mainColor, and the title is grey when the flag marks it empty and black when it does
 * not.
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

public class IssueItem implements Item {
    String title;
    /**
     * This is a boxed Boolean, and listRow unboxes it, so it must not be null when a row is built.
     */
    Boolean empty;

    public IssueItem(String title, Boolean empty) {
        this.title = title;
        this.empty = empty;
    }

    /**
     * Each call inflates a new unparented row. Its title text comes from the stored field.
     */
    public View listRow(LayoutInflater inflater, Activity activity) {
        // create a new view of my layout and inflate it in the row
        View rowView = inflater.inflate(R.layout.preference, null);

        // Get resources
        TextView title = rowView.findViewById(R.id.title);
        TextView summary = rowView.findViewById(R.id.summary);
        // The summary is always hidden, so the row shows only the title line.
        summary.setVisibility(View.GONE);

        View iconContainer = rowView.findViewById(R.id.icon_container);
        iconContainer.setVisibility(View.VISIBLE);

        ImageView icon = rowView.findViewById(R.id.icon);

        icon.setImageResource(R.drawable.ic_question_answer_black_24dp);
        // This needs the Application to be MyApplication. If mainColor is missing, the colour read
        // is 0, which is transparent.
        TypedArray typedArray = activity.getApplicationContext().getTheme().obtainStyledAttributes(((MyApplication) activity.getApplication()).getThemeId(), new int[] {R.attr.mainColor});
        int color = typedArray.getColor(0, 0);
        typedArray.recycle();
        icon.setColorFilter(color);

        title.setText(this.title);
        // Unboxing empty here throws a NullPointerException when it is null.
        if (empty)
            title.setTextColor(inflater.getContext().getResources().getColor(R.color.preference_grey));
        else
            title.setTextColor(inflater.getContext().getResources().getColor(android.R.color.black));

        return rowView;
    }

    @Override
    public boolean isSection() {
        return false;
    }
}
