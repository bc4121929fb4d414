package com.brivilin.ecanvasser.us.holders;

import android.view.View;

import com.brivilin.ecanvasser.us.adapter.RecyclerViewClickListener;

/**
 * Clickable row with a title, a summary and an icon. Taps go to the listener with the row view and
 * its adapter position.
 */
public class DetailsIconViewHolder extends ClickableDetailsViewHolder {
    private RecyclerViewClickListener mListener;

    public DetailsIconViewHolder(View itemView, RecyclerViewClickListener listener) {
        super(itemView);

        mListener = listener;
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        mListener.onClick(v, getAdapterPosition());
    }
}
