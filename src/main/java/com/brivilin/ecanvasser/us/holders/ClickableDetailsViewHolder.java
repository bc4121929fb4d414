package com.brivilin.ecanvasser.us.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivilin.ecanvasser.us.R;
import com.brivilin.ecanvasser.us.interfaces.IViewHolder;

/**
 * Preference-style row: title, summary, icon, a text on the right (the required star) and the lock
 * area. Rows built from a layout without some of these ids hold null for them. With a listener the
 * whole row is clickable and reports its adapter position.
 */
public class ClickableDetailsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private TextView title;
    private TextView summary;
    private ImageView icon;
    private TextView rightIcon;
    private LinearLayout lockIcon;

    private IViewHolder mListener;

    public ClickableDetailsViewHolder(View itemView) {
        this(itemView, null);
    }

    public ClickableDetailsViewHolder(View itemView, IViewHolder listener) {
        super(itemView);

        title = itemView.findViewById(R.id.title);
        summary = itemView.findViewById(R.id.summary);
        icon = itemView.findViewById(R.id.icon);
        rightIcon = itemView.findViewById(R.id.right_icon);
        lockIcon = itemView.findViewById(R.id.widget_frame);

        // Without a listener the row is left alone, so the caller can set its own click handler.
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

    public ImageView getIcon() {
        return icon;
    }

    public TextView getRightIcon() {
        return rightIcon;
    }

    public LinearLayout getLockIcon() {
        return lockIcon;
    }

    @Override
    public void onClick(View v) {
        mListener.onClick(getAdapterPosition());
    }
}
