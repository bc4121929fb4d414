/*
 * Shows one occupant's details in a RecyclerView. The runtime class of each list item selects one
 * of five row layouts and holders. getItemViewType maps the item class to a number.
 * onCreateViewHolder inflates the matching layout and, for clickable-icon and phone rows, attaches
 * click handlers that read the item at the clicked position from the same list. onBindViewHolder
 * then fills each holder after checking its class. The list, the hosting activity and the occupant
 * model are kept for the adapter's life, and the occupant's id and names are passed to the sheets
 * and screens opened from a row.
 */
package com.brivilin.ecanvasser.us.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brivilin.ecanvasser.us.CallConfirmActivity;
import com.brivilin.ecanvasser.us.HouseActivity;
import com.brivilin.ecanvasser.us.R;
import com.brivilin.ecanvasser.us.dialogs.CustomFieldAttachmentBottomSheet;
import com.brivilin.ecanvasser.us.holders.ContactPhoneHolder;
import com.brivilin.ecanvasser.us.holders.DetailsIconViewHolder;
import com.brivilin.ecanvasser.us.holders.DetailsViewHolder;
import com.brivilin.ecanvasser.us.holders.HeadingViewHolder;
import com.brivilin.ecanvasser.us.holders.RatingViewHolder;
import com.brivilin.ecanvasser.us.items.ClickableIconEntryItem;
import com.brivilin.ecanvasser.us.items.ContactPhoneItem;
import com.brivilin.ecanvasser.us.items.EntryItem;
import com.brivilin.ecanvasser.us.items.Item;
import com.brivilin.ecanvasser.us.items.RatingItem;
import com.brivilin.ecanvasser.us.items.SectionItem;
import com.brivilin.ecanvasser.us.model.HouseOccupantModel;

import java.util.List;
import java.util.Objects;

public class HouseOccupantDetailsAdapter extends RecyclerView.Adapter {

    /**
     * Click handlers and binding both index into this list by adapter position, so it must stay in
     * step with what the adapter was last notified of.
     */
    private List<Item> mDataset;
    /**
     * Inflates plain entry rows and starts activities. For custom-field rows it is cast to
     * AppCompatActivity to show the bottom sheet, so those clicks need an AppCompatActivity here.
     */
    private Activity mActivity;
    /**
     * Supplies hoid to the attachment sheet and the first and last names to the call screen.
     */
    private HouseOccupantModel mHouseOccupantModel;

    public HouseOccupantDetailsAdapter(List<Item> myDataset, Activity activity, HouseOccupantModel houseOccupantModel) {
        mDataset = myDataset;
        mActivity = activity;
        mHouseOccupantModel = houseOccupantModel;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // These numbers must match getItemViewType: 0 entry, 1 section, 2 clickable icon, 4 phone.
        // Type 3 (rating) and any other value use the rating layout.
        if (viewType == 0) {
            View v = LayoutInflater.from(mActivity).inflate(R.layout.preference, parent, false);
            vh = new DetailsViewHolder(v);
        } else if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.preference_heading, parent, false);
            vh = new HeadingViewHolder(v);
        } else if (viewType == 2) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.preference_clickable_icon, parent, false);
            // Tapping an icon row either opens the custom-field attachment sheet or starts
            // HouseActivity, depending on the tapped item's type.
            vh = new DetailsIconViewHolder(v, new RecyclerViewClickListener() {
                @Override
                public void onClick(View v, int position) {

                    ClickableIconEntryItem data = ((ClickableIconEntryItem) mDataset.get(position));
                   // Only a type that is exactly "customfield" opens the sheet. Any other type,
                   // including null, treats the item id as a house id.
                   if ((data.getType() != null ) && (Objects.equals(data.getType(), "customfield"))) {
                       CustomFieldAttachmentBottomSheet customFieldAttachmentBottomSheet = new CustomFieldAttachmentBottomSheet();
                       Bundle args = new Bundle();
                       // The sheet gets the occupant id, the custom field id taken from the item
                       // and the row position.
                       args.putInt("hoid", mHouseOccupantModel.hoid);
                       args.putInt("cfid", data.getId());
                       args.putInt("position", position);
                       customFieldAttachmentBottomSheet.setArguments(args);
                       if (!customFieldAttachmentBottomSheet.isVisible()) {
                           customFieldAttachmentBottomSheet.show(((AppCompatActivity) mActivity).getSupportFragmentManager(), customFieldAttachmentBottomSheet.getTag());
                       }
                    } else {
                       Intent intent = new Intent(mActivity, HouseActivity.class);
                       intent.putExtra("hid", data.getId());
                       // Request code 1 lets the hosting activity recognise HouseActivity's result
                       // in onActivityResult.
                       mActivity.startActivityForResult(intent, 1);
                    }
               }
            });
        } else if (viewType == 4) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_phone, parent, false);
            // One intent is built per phone holder and already carries the names. Each click
            // overwrites "type" and "number" before starting it, so a recycled holder dials or
            // texts the number at the position tapped now.
            Intent callIntent = new Intent(mActivity, CallConfirmActivity.class);
            callIntent.putExtra("first_name", mHouseOccupantModel.hofname);
            callIntent.putExtra("last_name", mHouseOccupantModel.holname);
            vh = new ContactPhoneHolder(v, (view, position) -> {
                callIntent.putExtra("type", "call");
                // The number is the subtitle of the item at the clicked position.
                callIntent.putExtra("number", ((ContactPhoneItem) mDataset.get(position)).subtitle);
                mActivity.startActivity(callIntent);
            }, (view, position) -> {
                callIntent.putExtra("type", "sms");
                callIntent.putExtra("number", ((ContactPhoneItem) mDataset.get(position)).subtitle);
                mActivity.startActivity(callIntent);
            });
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ratings_custom_field_indicator, parent, false);
            vh = new RatingViewHolder(v);
        }
        return vh;
    }

    @Override
    public int getItemViewType(int position) {

        // Checks run in this order and the first instanceof match wins, so if one item class
        // extended another, the earlier check would claim it. Anything matching none of the four
        // gets 2, and its binding casts it to ClickableIconEntryItem.
        if (mDataset.get(position) instanceof EntryItem)
            return 0;
        else if (mDataset.get(position) instanceof SectionItem)
            return 1;
        else if (mDataset.get(position) instanceof RatingItem)
            return 3;
        else if (mDataset.get(position) instanceof ContactPhoneItem)
            return 4;
        else
            return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Branches on the holder class rather than the view type, so each holder class must pair
        // with one item class or the casts throw ClassCastException. The rating is cut to an int,
        // so 3.7 shows as 3.
        if (holder instanceof HeadingViewHolder) {
            ((HeadingViewHolder)holder).getTitle().setText(((SectionItem)mDataset.get(position)).getTitle());

        }
        else if (holder instanceof DetailsViewHolder){

            ((DetailsViewHolder)holder).getTitle().setText(((EntryItem)mDataset.get(position)).title);
            ((DetailsViewHolder)holder).getSummary().setText(((EntryItem)mDataset.get(position)).subtitle);
        }

        else if (holder instanceof RatingViewHolder){

            ((RatingViewHolder)holder).getTitle().setText(((RatingItem)mDataset.get(position)).title);
            ((RatingViewHolder)holder).getRating().setRating(((RatingItem)mDataset.get(position)).rating.intValue());

        }
        else if (holder instanceof ContactPhoneHolder){

            ((ContactPhoneHolder)holder).getTitle().setText(((ContactPhoneItem)mDataset.get(position)).title);
            ((ContactPhoneHolder)holder).getSummary().setText(((ContactPhoneItem)mDataset.get(position)).subtitle);
            // Phone type "home" hides the text button, so only other numbers offer SMS. A null
            // type shows the button.
            if (Objects.equals(((ContactPhoneItem)mDataset.get(position)).getPhonetype(), "home")) {
                ((ContactPhoneHolder)holder).getTextButton().setVisibility(View.GONE);
            } else {
                ((ContactPhoneHolder)holder).getTextButton().setVisibility(View.VISIBLE);
            }
        }
        else {

            ((DetailsIconViewHolder)holder).getTitle().setText(((ClickableIconEntryItem)mDataset.get(position)).title);
            ((DetailsIconViewHolder)holder).getSummary().setText(((ClickableIconEntryItem)mDataset.get(position)).subtitle);
            ((DetailsIconViewHolder)holder).getIcon().setImageResource(((ClickableIconEntryItem)mDataset.get(position)).img);
        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

}
