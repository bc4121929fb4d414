/*
 * Looks up the heading's title view once, when the row is created, so binding can set its text
 * without searching the view tree each time.
 */
package com.brivilin.ecanvasser.us.holders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivilin.ecanvasser.us.R;

/**
 * Section heading row holding a single title.
 */
public class HeadingViewHolder extends RecyclerView.ViewHolder {
    private TextView title;

    public HeadingViewHolder(View itemView) {
        super(itemView);

        title = itemView.findViewById(R.id.title);
    }

    public TextView getTitle() {
        return title;
    }
}
