/*
 * Binds a list of CanvassStatusModel to bottom-sheet rows built from
 * CanvassSheetAdapterRowBinding. Each bind sets the status name, a colour icon and the chevron.
 * opensCanvassScreen decides the chevron from the status id, the workflow list and the
 * APPOINTMENTS feature. The adapter's one listener is handed to every view holder, which reports
 * taps with the holder's adapter position. The caller maps that position back onto its own status
 * list.
 */
package com.brivilin.ecanvasser.us.adapter;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivilin.ecanvasser.us.MyApplication;
import com.brivilin.ecanvasser.us.database.CanvassStatus;
import com.brivilin.ecanvasser.us.databinding.CanvassSheetAdapterRowBinding;
import com.brivilin.ecanvasser.us.model.CanvassStatusModel;
import com.brivilin.ecanvasser.us.model.WorkflowModel;

import java.util.List;

/**
 * One row per canvass status in a quick-canvass bottom sheet, in the order given, so a row's
 * position indexes the caller's status list. A tap goes to the listener with that position. The
 * chevron marks the statuses that open the full canvass screen instead of saving at once: status 1,
 * and with APPOINTMENTS on, a status whose workflow asks for an appointment.
 */
public class CanvassSheetAdapter extends RecyclerView.Adapter<CanvassSheetAdapter.CanvassSheetViewHolder> {

    /**
     * Indexed by position both when binding and when a tap is reported. It must be non-null, since
     * getItemCount reads its size directly.
     */
    private List<CanvassStatusModel> mDataset;
    private Activity mActivity;
    /**
     * Passed to each holder at creation. When it is null, taps are ignored.
     */
    private RecyclerViewClickListener mListener;
    /**
     * The workflows that are searched for an appointment step. When null, the search is skipped
     * and only status 1 gets a chevron.
     */
    private List<WorkflowModel> mWorkflows;

    public CanvassSheetAdapter(List<CanvassStatusModel> statuses, Activity activity, RecyclerViewClickListener listener, List<WorkflowModel> workflows) {
        mDataset = statuses;
        mActivity = activity;
        mListener = listener;
        mWorkflows = workflows;
    }

    @NonNull
    @Override
    public CanvassSheetViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CanvassSheetAdapterRowBinding binding = CanvassSheetAdapterRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new CanvassSheetViewHolder(binding, mListener);
    }

    @Override
    public void onBindViewHolder(@NonNull CanvassSheetViewHolder holder, int position) {
        CanvassStatusModel status = mDataset.get(position);
        holder.binding.canvassSheetAdapterRowTitle.setText(status.getCssname());
        // The colour goes to CanvassStatus.getIcon, and the bitmap is wrapped with the activity's
        // resources, as in the history list.
        holder.binding.canvassSheetAdapterRowIcon.setImageDrawable(new BitmapDrawable(mActivity.getResources(), CanvassStatus.getIcon(mActivity, status.color, "canvass")));
        // INVISIBLE rather than GONE keeps the chevron's space, so titles line up whether or not a
        // row has one.
        holder.binding.chevron.setVisibility(opensCanvassScreen(status.cssid) ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * Same test as the sheets' click handlers.
     */
    private boolean opensCanvassScreen(int cssid) {
        if (cssid == 1) {
            return true;
        }
        // The feature check casts the Application to MyApplication, so the activity must belong to
        // that application class. The workflow loop runs only when a list was given and the
        // feature is on.
        if (mWorkflows != null && ((MyApplication) mActivity.getApplication()).checkFeature("APPOINTMENTS")) {
            for (WorkflowModel workflowModel : mWorkflows) {
                // getCssid is tested for null first because comparing it with the int unboxes it.
                // Example: cssid 4 with a workflow for status 4 that passes check("appointment")
                // returns true. With APPOINTMENTS off, it returns false.
                if (workflowModel.getCssid() != null && workflowModel.getCssid() == cssid && workflowModel.check("appointment")) {
                    return true;
                }
            }
        }
        return false;
    }

    public static class CanvassSheetViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Kept so that binding reaches the row's views without findViewById.
         */
        final CanvassSheetAdapterRowBinding binding;
        private final RecyclerViewClickListener mListener;

        CanvassSheetViewHolder(CanvassSheetAdapterRowBinding binding, RecyclerViewClickListener listener) {
            super(binding.getRoot());
            this.binding = binding;
            this.mListener = listener;
            // The whole row is the click target.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                // getAdapterPosition can be NO_POSITION (-1) while the list is changing. It is
                // passed on as it is, so the listener has to allow for it.
                mListener.onClick(v, getAdapterPosition());
            }
        }
    }
}
