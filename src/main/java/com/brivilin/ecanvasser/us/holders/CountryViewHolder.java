/*
 * Holds the name and prefix views of one country row. If a click listener is given, it forwards
 * row taps to that listener with the tapped View and the adapter position.
 */
package com.brivilin.ecanvasser.us.holders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivilin.ecanvasser.us.R;
import com.brivilin.ecanvasser.us.adapter.RecyclerViewClickListener;

public class CountryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private RecyclerViewClickListener mListener;
    public TextView name;
    public TextView prefix;

    public CountryViewHolder(View itemView, RecyclerViewClickListener listener) {
        super(itemView);

        name = itemView.findViewById(R.id.country_name);
        prefix = itemView.findViewById(R.id.country_prefix);

        // The click listener is attached only when a listener exists, so onClick can never run
        // with a null mListener.
        if (listener != null) {
            mListener = listener;
            itemView.setOnClickListener(this);
        }

        // The tag gives code that has only the row View a way back to this holder.
        itemView.setTag(this);

    }

    @Override
    public void onClick(View v) {
        mListener.onClick(v, getAdapterPosition());
    }
}
