/*
 * Lists house occupants in an AdapterView. Each row shows a name, an address, a canvass-status pin
 * and a summary, and tapping a row's quick action opens a people bottom sheet. Callers load data
 * through refreshItems, which sorts the list in place in the chosen order and notifies. getCount,
 * getItem and getCustomView all read the shared people field, which PeopleFilter's publishResults
 * can also replace. The filter ignores its prefix and returns whatever list it first captured;
 * refreshItems drops the filter so the next getFilter captures the new list. Items flagged as
 * loading render as a refresh row with no holder.
 */
package com.brivilin.ecanvasser.us.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.brivilin.ecanvasser.us.R;
import com.brivilin.ecanvasser.us.dialogs.PeopleBottomSheetFragment;
import com.brivilin.ecanvasser.us.holders.PeopleViewHolder;
import com.brivilin.ecanvasser.us.model.CanvassModel;
import com.brivilin.ecanvasser.us.model.HouseOccupantModel;
import com.brivilin.ecanvasser.us.util.Utilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PeopleArrayAdapter extends ArrayAdapter {

    /**
     * Read by every row method and replaced by both refreshItems and the filter. Sorting reorders
     * this list in place, so any caller sharing it sees the new order.
     */
    public ArrayList<HouseOccupantModel> people;
    Activity activity;
    Fragment fragment;
    int layoutResourceId;
    /**
     * Read when a row is tapped rather than when it is drawn, so the value current at tap time is
     * the one passed to the sheet.
     */
    public Location location;
    int effortid;

    public PeopleArrayAdapter(Activity activity, int layoutResourceId, int effortid, Fragment fragment, ArrayList
            <HouseOccupantModel> people, Location location) {

        // No list goes to the superclass, so ArrayAdapter's own storage stays empty; getCount and
        // getItem are overridden to read people instead.
        super(activity, layoutResourceId);
        this.people = people;
        this.activity = activity;
        this.fragment = fragment;
        this.effortid = effortid;
        this.layoutResourceId = layoutResourceId;
        this.location = location;
    }

    public void refreshItems(ArrayList<HouseOccupantModel> people, int sort) {
        this.people = people;
        // A new filter captures this list, not the one the old filter first saw.
        mFilter = null;
        // Sorting before notifying makes the redraw show the new order.
        sortItems(sort);
        notifyDataSetChanged();
    }

    public void sortItems(int sort) {
        // Sort codes are 0 distance, 1 first name, 2 surname; any other value keeps the incoming
        // order. Collections.sort is stable, so people with equal keys keep their previous
        // relative order.
        switch (sort) {
            case 0:
                Collections.sort(people, HouseOccupantModel.Comparators.DISTANCE);
                break;
            case 1:
                Collections.sort(people, HouseOccupantModel.Comparators.FIRST_NAME);
                break;
            case 2:
                Collections.sort(people, HouseOccupantModel.Comparators.SURNAME);
                break;
            default:
                //do nothing, stay with default sort order
                break;
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of throwing.
        if (people == null) {
            return 0;
        } else
            return people.size();
    }

    @Override
    public HouseOccupantModel getItem(int position) {
        return people.get(position);
    }


    /**
     * The list's element type is HouseOccupantModel, so this is false only for a null element.
     */
    public boolean isStreetModel(int position, List<HouseOccupantModel> list) {
        return list.get(position) instanceof HouseOccupantModel;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public Filter getFilter() {
        // The filter is created lazily and reused, so the list it captured stays in effect until
        // refreshItems clears mFilter.
        if (mFilter == null) {
            mFilter = new PeopleFilter();
        }
        return mFilter;
    }

    /**
     * Null until getFilter first runs, and reset to null by refreshItems.
     */
    public Filter mFilter;

    private class PeopleFilter extends Filter {

        /**
         * Captured from people on the first filtering call and returned unchanged by every later
         * call, whatever the prefix, until refreshItems installs a new list.
         */
        private List<HouseOccupantModel> mOriginalValues = null;
        /**
         * Guards mOriginalValues, because Filter runs performFiltering on a worker thread while
         * publishResults runs on the UI thread.
         */
        private final Object lock = new Object();

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {

            FilterResults results = new FilterResults();

            if (mOriginalValues == null) {
                synchronized (lock) {
                    mOriginalValues = people;
                }
            }

            synchronized (lock) {

                results.values = mOriginalValues;
                // The count comes from the same list, so publishResults sees zero exactly when the
                // captured list is empty.
                results.count = mOriginalValues.size();

            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults resultsPublish) {
            // Replaces the list read by getCount, getItem and the rows. The cast holds because the
            // captured list came from people, which is declared as an ArrayList.
            people = ((ArrayList<HouseOccupantModel>) resultsPublish.values);
            // A positive count redraws the rows. Zero calls notifyDataSetInvalidated, which tells
            // the AdapterView the data is no longer valid.
            if (resultsPublish.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    public View getCustomView(final int position, View convertView, ViewGroup parent) {

        // The position indexes people directly, so it must be below getCount.
        final HouseOccupantModel person = people.get(position);
        final PeopleViewHolder holder;

        // Loading items get a freshly inflated refresh row and skip all the binding below.
        if (!person.isLoadingItem) {
            // Reuses the holder stored as the recycled view's tag. A view without a tag is not
            // reused; a new person row is inflated instead.
            if (convertView != null && convertView.getTag() != null) {
                holder = (PeopleViewHolder) convertView.getTag();
                // The reused holder's listener is replaced so a tap uses this row's person and
                // position, not the ones the holder was built for.
                holder.mQuickListener =
                        new RecyclerViewClickListener() {
                            @Override
                            public void onClick(View view, int itemPosition) {

                                PeopleBottomSheetFragment peopleBottomSheetDialogFragment = new
                                        PeopleBottomSheetFragment();
                                Bundle args = new Bundle();
                                args.putInt("hoid", person.hoid);
                                args.putInt("position", position);
                                args.putParcelable("location", location);
                                peopleBottomSheetDialogFragment.setArguments(args);
                                peopleBottomSheetDialogFragment.show
                                        (fragment.getChildFragmentManager(), peopleBottomSheetDialogFragment.getTag());
                            }
                        };
            }
            else {
                convertView = activity.getLayoutInflater().inflate(R.layout.person_list_row, parent, false);
                // A new holder gets the same listener as the reuse branch, built around this row's
                // person and position.
                holder = new PeopleViewHolder(convertView,
                        null,
                        new RecyclerViewClickListener() {
                            @Override
                            public void onClick(View view, int itemPosition) {

                                PeopleBottomSheetFragment peopleBottomSheetDialogFragment = new
                                        PeopleBottomSheetFragment();
                                Bundle args = new Bundle();
                                args.putInt("hoid", person.hoid);
                                args.putInt("position", position);
                                args.putParcelable("location", location);
                                peopleBottomSheetDialogFragment.setArguments(args);
                                peopleBottomSheetDialogFragment.show
                                        (fragment.getChildFragmentManager(), peopleBottomSheetDialogFragment.getTag());
                            }
                        });
            }

            holder.name.setText(person.getName());

            // The address row is shown only when the person has a house, with the built address
            // passed through capitalizeString.
            if(person.getHouse() != null) {
                holder.address.setText(Utilities.capitalizeString(person.getHouse().makeAddress()));
                holder.secondRow.setVisibility(View.VISIBLE);
            } else {
                holder.secondRow.setVisibility(View.GONE);
            }

            CanvassModel canvassModel = person.canvassModel;
            // Each bind first resets the pin to the grey image and the uncanvassed tint, so a
            // recycled row never keeps the previous person's colour.
            holder.canvassed.setImageResource(R.drawable.ic_grey_pin_person);
            holder.canvassed.setColorFilter(ContextCompat.getColor(activity, R.color.uncanvassed));
            // The status tint applies only with a canvass record, a positive cssid, a status and a
            // non-null colour. Color.parseColor throws IllegalArgumentException for a string it
            // cannot parse.
            if (canvassModel != null && canvassModel.cssid > 0 && canvassModel.getCanvassStatusModel(false) != null && !(canvassModel.getCanvassStatusModel(false).color == null)){
                holder.canvassed.setColorFilter(Color.parseColor(canvassModel.getCanvassStatusModel(false).color));
            }

            person.makeSummary();
            // A null or empty summary hides the third row; otherwise the summary text is shown.
            if (person.makeSummary() == null || person.makeSummary().equals("")) {
                holder.thirdRow.setVisibility(View.GONE);
            } else {
                holder.info.setText(person.makeSummary());
                holder.thirdRow.setVisibility(View.VISIBLE);
            }

        } else {
            // A refresh row is inflated anew even when a convertView is offered, so loading rows
            // are never recycled.
            convertView = activity.getLayoutInflater().inflate(R.layout.refresh_list_row, parent, false);
        }

        return convertView;
    }
}
