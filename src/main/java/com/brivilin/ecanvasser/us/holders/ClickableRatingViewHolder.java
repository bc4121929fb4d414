/*
 * Binds a row that has a title, a rating bar, an icon and a lock area, and turns its events into
 * position-based callbacks. A tap on the row goes to IViewHolder with the adapter position. A
 * change the user makes to the rating goes to IRatingViewHolder with the position and the new
 * value. The setters only replace stored references and do not re-register any listener.
 */
package com.brivilin.ecanvasser.us.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivilin.ecanvasser.us.R;
import com.brivilin.ecanvasser.us.interfaces.IRatingViewHolder;
import com.brivilin.ecanvasser.us.interfaces.IViewHolder;

public class ClickableRatingViewHolder extends RecyclerView.ViewHolder
        implements RatingBar.OnRatingBarChangeListener, View.OnClickListener {
    private TextView title;
    private RatingBar rating;
    private ImageView icon;
    private LinearLayout lockIcon;

    private IRatingViewHolder mRatingListener;
    private IViewHolder mListener;

    public ClickableRatingViewHolder(View itemView, IRatingViewHolder ratingListener, IViewHolder listener) {
        super(itemView);

        // The whole row is the click target, so a tap anywhere outside the rating bar reaches
        // onClick below.
        itemView.setOnClickListener(this);

        title = itemView.findViewById(R.id.title);
        rating = itemView.findViewById(R.id.ratingBar);
        icon = itemView.findViewById(R.id.icon);
        // The lock area is the layout's widget_frame container, not an image view.
        lockIcon = itemView.findViewById(R.id.widget_frame);

        rating.setOnRatingBarChangeListener(this);

        // Neither listener is checked for null, so a null one throws as soon as its event fires.
        mRatingListener = ratingListener;
        mListener = listener;
    }

    public TextView getTitle() {
        return title;
    }

    public void setTitle(TextView title) {
        this.title = title;
    }

    public RatingBar getRating() {
        return rating;
    }

    /**
     * This replaces only the field; the change listener set in the constructor stays on the bar
     * that was first found.
     */
    public void setRating(RatingBar rating) {
        this.rating = rating;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
        // b is the fromUser flag. When the adapter sets the rating in code while binding, b is
        // false, so the value is not echoed back as a user rating.
        if (b) {
            // getAdapterPosition() returns RecyclerView.NO_POSITION (-1) when the holder is not
            // bound to a current position, and this value is passed on unchanged.
            mRatingListener.onClick(getAdapterPosition(), v);
        }
    }

    public ImageView getIcon() {
        return icon;
    }

    public void setIcon(ImageView icon) {
        this.icon = icon;
    }

    public LinearLayout getLockIcon() {
        return lockIcon;
    }

    public void setLockIcon(LinearLayout lockIcon) {
        this.lockIcon = lockIcon;
    }

    @Override
    public void onClick(View v) {
        mListener.onClick(getAdapterPosition());
    }
}
