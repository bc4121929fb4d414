/*
 * Holds a row's title, summary and icon, found once at construction, and makes the whole row its
 * own click handler, so every tap reaches one listener with the row view and its adapter position.
 */
package com.brivilin.ecanvasser.us.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivilin.ecanvasser.us.R;
import com.brivilin.ecanvasser.us.adapter.RecyclerViewClickListener;

/**
 * Clickable row with a title, a summary and an icon. Taps go to the listener with the row view and
 * its adapter position.
 */
public class DetailsIconViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private TextView title;
    private TextView summary;
    private ImageView icon;

    private RecyclerViewClickListener mListener;

    public DetailsIconViewHolder(View itemView, RecyclerViewClickListener listener) {
        super(itemView);

        title = itemView.findViewById(R.id.title);
        summary = itemView.findViewById(R.id.summary);
        icon = itemView.findViewById(R.id.icon);

        // Unlike ClickableDetailsViewHolder, this holder makes the row clickable whatever is
        // passed, so the listener must be non-null.
        mListener = listener;
        itemView.setOnClickListener(this);
    }

    public TextView getTitle() {
        return title;
    }

    public TextView getSummary() {
        return summary;
    }

    public ImageView getIcon() {
        return icon;
    }

    @Override
    public void onClick(View v) {
        // The position is read per tap, so it follows rebinding, and it can be
        // RecyclerView.NO_POSITION (-1) after the item is removed.
        mListener.onClick(v, getAdapterPosition());
    }
}
