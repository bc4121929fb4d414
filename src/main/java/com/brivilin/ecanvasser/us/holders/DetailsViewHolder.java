package com.brivilin.ecanvasser.us.holders;

import android.view.View;

import com.brivilin.ecanvasser.us.interfaces.IViewHolder;

/**
 * Row with a title and a summary. With a listener the row is clickable and reports its adapter
 * position; without one it is display-only.
 */
public class DetailsViewHolder extends ClickableDetailsViewHolder {
    public DetailsViewHolder(View itemView) {
        super(itemView);
    }

    public DetailsViewHolder(View itemView, IViewHolder listener) {
        super(itemView, listener);
    }
}
