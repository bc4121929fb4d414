/*
 * Binds house occupants to RecyclerView rows. Each row shows the name, an optional summary line
 * and a pin tinted by the status of the first canvass for the current effort. Row clicks and
 * quick-action clicks go to the two listeners handed to each PeopleViewHolder.
 */
package com.brivilin.ecanvasser.us.adapter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brivilin.ecanvasser.us.R;
import com.brivilin.ecanvasser.us.holders.PeopleViewHolder;
import com.brivilin.ecanvasser.us.model.CanvassModel;
import com.brivilin.ecanvasser.us.model.HouseOccupantModel;

import java.util.List;

public class HouseOccupantAdapter extends RecyclerView.Adapter<PeopleViewHolder> {
    /**
     * Must be non-null, because getItemCount calls size() on it directly.
     */
    private List<HouseOccupantModel> mDataset;
    private RecyclerViewClickListener mListener;
    private RecyclerViewClickListener mQuickListener;
    private Activity mActivity;

    public HouseOccupantAdapter(List<HouseOccupantModel> myDataset, RecyclerViewClickListener listener, RecyclerViewClickListener quickListener, Activity act) {
        mDataset = myDataset;
        mListener = listener;
        mQuickListener = quickListener;
        mActivity = act;
    }

    @Override
    public PeopleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.person_list_row, parent, false);
        return new PeopleViewHolder(v, mListener, mQuickListener);
    }

    @Override
    public void onBindViewHolder(PeopleViewHolder holder, int position) {
        holder.name.setText(mDataset.get(position).getName());
        holder.secondRow.setVisibility(View.GONE);

        // The third row appears only when the summary is non-empty; the second row is always
        // hidden.
        if (!mDataset.get(position).makeSummary().equals("")) {
            holder.info.setText(mDataset.get(position).makeSummary());
            holder.thirdRow.setVisibility(View.VISIBLE);
        } else {
            holder.thirdRow.setVisibility(View.GONE);
        }

        // The effort id is read on each bind, with -1 when none is saved, and it selects which
        // canvasses count for the pin.
        SharedPreferences settings = mActivity.getSharedPreferences("MyPrefsFile", 0); // private
        int effortid = settings.getInt("effortid", -1);


        // The pin is reset to the uncanvassed tint on every bind, so a recycled holder does not
        // keep the previous person's status color.
        holder.canvassed.setImageResource(R.drawable.ic_grey_pin_person);
        holder.canvassed.setColorFilter(ContextCompat.getColor(mActivity, R.color.uncanvassed));

        // Only the first canvass for the effort sets the color, and only when its cssid is above
        // zero and its status has a color string.
        if (mDataset.get(position).getCanvasses(false, effortid).size() > 0) {
            CanvassModel cm = mDataset.get(position).getCanvasses(false, effortid).get(0);
            if (cm.cssid > 0) {
                if (cm.getCanvassStatusModel(false) != null && cm.getCanvassStatusModel(false).color != null) {

                    if (cm.getCanvassStatusModel(false) != null) {
                        if (cm.getCanvassStatusModel(false).color != null) {
                            holder.canvassed.setColorFilter(Color.parseColor(cm.getCanvassStatusModel(false).color));
                        }
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
