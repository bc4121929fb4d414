package com.brivilin.ecanvasser.us.holders;

import android.view.View;

import com.brivilin.ecanvasser.us.interfaces.IViewHolder;

/**
 * Custom field row in the contact list: name, answer, field-type icon and the lock area for
 * read-only fields. Row taps go to the listener with the adapter position.
 */
public class CustomFieldViewHolder extends ClickableDetailsViewHolder {
    public CustomFieldViewHolder(View itemView, IViewHolder listener) {
        super(itemView, listener);
    }
}
