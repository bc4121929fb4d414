/*
 * Fills the campaign list rows from the list of CampaignModel given by CampaignActivity. Each bind
 * sets the title, its colour and the summary line, then attaches a click handler. The handler
 * reads the holder's position when it runs, so a recycled or moved row opens the right campaign.
 * updateDataset swaps the whole list and redraws every row. Binding and clicking make the same two
 * checks in the same order: status 5 first, then expiry.
 */
package com.brivilin.ecanvasser.us.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.brivilin.ecanvasser.us.CampaignActivity;
import com.brivilin.ecanvasser.us.CampaignInfoActivity;
import com.brivilin.ecanvasser.us.MyApplication;
import com.brivilin.ecanvasser.us.R;
import com.brivilin.ecanvasser.us.databinding.HotpotCamListitemLayoutBinding;
import com.brivilin.ecanvasser.us.model.CampaignModel;
import com.brivilin.ecanvasser.us.util.Utilities;

import java.util.List;

/**
 * The user's campaigns, one row each with the campaign name and the user's permission. A paused
 * (status 5) or expired campaign is greyed out and cannot be opened; any other row opens its
 * CampaignInfoActivity.
 */
public class CampaignAdapter extends RecyclerView.Adapter<CampaignAdapter.CampaignViewHolder> {

    /**
     * Held by reference and read on every bind and click; only updateDataset replaces it.
     */
    private List<CampaignModel> mDataset;
    private CampaignActivity mActivity;

    public CampaignAdapter(List<CampaignModel> campaignModels, CampaignActivity activity) {
        mDataset = campaignModels;
        mActivity = activity;
    }

    @NonNull
    @Override
    public CampaignViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        HotpotCamListitemLayoutBinding binding = HotpotCamListitemLayoutBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new CampaignViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull CampaignViewHolder holder, int position) {
        CampaignModel model = mDataset.get(position);
        holder.binding.title.setText(model.name);
        // Paused and expired rows are greyed with alpha 150 and show a state label in place of the
        // permission name.
        if (model.campaignstatusid == 5) {
            // Alpha 150 of 255 leaves the black title at roughly 59% opacity.
            holder.binding.title.setTextColor(Color.argb(150, 0, 0, 0));
            holder.binding.summary.setText(R.string.legacy_campaign_small);
        } else if (model.isExpired()) {
            holder.binding.title.setTextColor(Color.argb(150, 0, 0, 0));
            holder.binding.summary.setText(R.string.expired_campaign);
        } else {
            // The colour must be reset to full black here, because a recycled holder may still
            // carry the grey of a paused or expired row it showed before.
            holder.binding.title.setTextColor(Color.argb(255, 0, 0, 0));
            // Any exception from the permission lookup or its translation leaves the summary empty
            // and is reported, so one bad row does not stop the list from binding.
            try {
                holder.binding.summary.setText(Utilities.getTranslatedString(mActivity, model.getPermissionModel().getOldName()));
            } catch (Exception e) {
                holder.binding.summary.setText("");
                ((MyApplication) mActivity.getApplication()).sendException(e);
            }
        }
        // The position is read at click time rather than captured at bind time, because rows can
        // move after binding. While a change is pending it comes back as -1, which onClick's range
        // check drops.
        holder.itemView.setOnClickListener(v -> onClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * Opens the campaign at position, or explains why it cannot be opened.
     */
    public void onClick(int position) {
        // Drops -1 and any index left stale after updateDataset gave a shorter list.
        if (position < 0 || position >= mDataset.size()) {
            return;
        }
        CampaignModel model = mDataset.get(position);
        // Status 5 is tested before expiry, so a paused campaign that has also expired shows the
        // paused dialog.
        if (model.campaignstatusid == 5) {
            // can't access this campaign anymore
            new MaterialAlertDialogBuilder(mActivity).setTitle(R.string.canvassing_paused)
                    .setMessage(mActivity.getString(R.string.canvassing_paused_text, model.name))
                    .setPositiveButton(mActivity.getString(R.string.close), (dialog, which) -> dialog.dismiss())
                    .show();
        } else if (model.isExpired()) {
            new MaterialAlertDialogBuilder(mActivity).setTitle(R.string.expired_campaign)
                    .setMessage(mActivity.getString(R.string.expired_campaign_text, model.name))
                    .setPositiveButton(mActivity.getString(R.string.close), (dialog, which) -> dialog.dismiss())
                    .show();
        } else {
            // Open the info screen of this campaign
            Intent openCampaignInfo = new Intent(mActivity, CampaignInfoActivity.class);
            // The info screen receives only the campaign id, under "campaignid".
            openCampaignInfo.putExtra("campaignid", model.id);
            mActivity.startActivity(openCampaignInfo);
        }
    }

    /**
     * Replaces the rows, for example after a pull-to-refresh sync.
     */
    public void updateDataset(List<CampaignModel> campaignModels) {
        mDataset = campaignModels;
        // notifyDataSetChanged rebinds every row without per-item change animations.
        notifyDataSetChanged();
    }

    public static class CampaignViewHolder extends RecyclerView.ViewHolder {
        final HotpotCamListitemLayoutBinding binding;

        CampaignViewHolder(HotpotCamListitemLayoutBinding binding) {
            super(binding.getRoot());
            // The binding is kept so onBindViewHolder reaches title and summary directly.
            this.binding = binding;
        }
    }
}
