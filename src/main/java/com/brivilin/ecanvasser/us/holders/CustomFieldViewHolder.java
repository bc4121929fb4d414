package com.brivilin.ecanvasser.us.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivilin.ecanvasser.us.R;
import com.brivilin.ecanvasser.us.interfaces.IViewHolder;

/**
 * Custom field row in the contact list: name, answer, field-type icon and the lock area for
 * read-only fields. Row taps go to the listener with the adapter position.
 */
public class CustomFieldViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private TextView title;
    private TextView summary;
    private ImageView icon;
    private LinearLayout lockIcon;

    private IViewHolder mListener;

    public CustomFieldViewHolder(View itemView, IViewHolder listener) {
        super(itemView);

        itemView.setOnClickListener(this);

        title = itemView.findViewById(R.id.title);
        summary = itemView.findViewById(R.id.summary);
        icon = itemView.findViewById(R.id.icon);
        lockIcon = itemView.findViewById(R.id.widget_frame);

        mListener = listener;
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

    public LinearLayout getLockIcon() {
        return lockIcon;
    }

    @Override
    public void onClick(View v) {
        mListener.onClick(getAdapterPosition());
    }
}
