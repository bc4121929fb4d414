/*
 * Binds a phone-number row's views once, when the holder is created, and wires its call and text
 * buttons so that each tap passes the tapped button and the row's current adapter position to its
 * own listener. Only the title, summary and text button are exposed to the adapter; the call
 * button is used only here.
 */
package com.brivilin.ecanvasser.us.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivilin.ecanvasser.us.R;
import com.brivilin.ecanvasser.us.adapter.RecyclerViewClickListener;

/**
 * Phone number row (contact_phone): label, number, and a call and a text button. Each button
 * reports the row's adapter position to its own listener.
 */
public class ContactPhoneHolder extends RecyclerView.ViewHolder {
    private TextView title;
    private TextView summary;
    private ImageView callButton;
    private ImageView textButton;

    public ContactPhoneHolder(View itemView, RecyclerViewClickListener callListener, RecyclerViewClickListener smsListener) {
        super(itemView);

        title = itemView.findViewById(R.id.title);
        summary = itemView.findViewById(R.id.summary);
        callButton = itemView.findViewById(R.id.callButton);
        textButton = itemView.findViewById(R.id.textButton);

        // The position is read at tap time, not at construction, so a recycled holder reports the
        // row it is bound to now. Both listeners and both buttons must be non-null, or
        // construction or the tap throws.
        callButton.setOnClickListener(v -> callListener.onClick(v, getAdapterPosition()));
        textButton.setOnClickListener(v -> smsListener.onClick(v, getAdapterPosition()));
    }

    public TextView getTitle() {
        return title;
    }

    public TextView getSummary() {
        return summary;
    }

    public ImageView getTextButton() {
        return textButton;
    }
}
