package com.brivilin.ecanvasser.us.holders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivilin.ecanvasser.us.R;
import com.brivilin.ecanvasser.us.interfaces.IViewHolder;

/**
 * Row with a title and a summary. With a listener the row is clickable and reports its adapter
 * position; without one it is display-only.
 */
public class DetailsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private TextView title;
    private TextView summary;

    private IViewHolder mListener;

    public DetailsViewHolder(View itemView) {
        this(itemView, null);
    }

    public DetailsViewHolder(View itemView, IViewHolder listener) {
        super(itemView);

        title = itemView.findViewById(R.id.title);
        summary = itemView.findViewById(R.id.summary);

        if (listener != null) {
            mListener = listener;
            itemView.setOnClickListener(this);
        }
    }

    public TextView getTitle() {
        return title;
    }

    public TextView getSummary() {
        return summary;
    }

    @Override
    public void onClick(View v) {
        mListener.onClick(getAdapterPosition());
    }
}
