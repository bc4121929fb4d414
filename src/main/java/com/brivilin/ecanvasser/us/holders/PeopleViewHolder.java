/*
 * Caches the views of a person row and sends taps to one of two listeners. The canvass shortcut
 * icon always has this holder as its click listener. The row itself gets the listener only when a
 * row listener is passed in. onClick tells the two kinds of tap apart by comparing view tags.
 */
package com.brivilin.ecanvasser.us.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.brivilin.ecanvasser.us.R;
import com.brivilin.ecanvasser.us.adapter.RecyclerViewClickListener;

public class PeopleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView name;
    public TextView address;
    public TextView distance;
    public TextView info;
    public ImageView canvassed;
    public ImageView quickCanvass;
    private RecyclerViewClickListener mListener;
    /**
     * This field is public, so it can be assigned after construction, but it must be non-null
     * before the shortcut is tapped.
     */
    public RecyclerViewClickListener mQuickListener;

    public ConstraintLayout bottomRowContainer;
    public ConstraintLayout firstRow;
    public ConstraintLayout secondRow;
    public ConstraintLayout thirdRow;

    public PeopleViewHolder(View itemView, RecyclerViewClickListener listener, RecyclerViewClickListener quickListener) {
        super(itemView);

        mListener = listener;
        mQuickListener = quickListener;
        name = itemView.findViewById(R.id.person_name);
        address = itemView.findViewById(R.id.house_list_row_address);
        distance = itemView.findViewById(R.id.house_distance);
        canvassed = itemView.findViewById(R.id.canvass_icon);
        info = itemView.findViewById(R.id.house_list_row_info);
        quickCanvass = itemView.findViewById(R.id.house_list_row_canvass_shortcut);
        bottomRowContainer = itemView.findViewById(R.id.house_list_row_address_container);

        firstRow = itemView.findViewById(R.id.first_row);
        secondRow = itemView.findViewById(R.id.second_row);
        thirdRow = itemView.findViewById(R.id.third_row);

        // This runs even when quickListener is null, so a tap on the shortcut then reaches a null
        // mQuickListener.
        quickCanvass.setOnClickListener(this);

        // The row's tag is the holder itself, and the tag comparison in onClick depends on this.
        itemView.setTag(this);

        if (listener != null)
            itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The two tags are compared as references. A shortcut tap compares the shortcut's tag with
        // itself, so it always matches. A row tap compares this holder with the shortcut's tag, so
        // it matches only if the adapter tagged the shortcut with this holder, and then the row
        // tap would also go to mQuickListener.
        if (v.getTag() == quickCanvass.getTag()) {
            mQuickListener.onClick(v, getAdapterPosition());
        } else {
            mListener.onClick(v, getAdapterPosition());
        }
    }
}
