/*
 * Lists houses, or buildings when showBuildingFormat is set. Each row shows a name, a second line,
 * an optional distance, a canvass pin and a people or house count. Rows reuse a HouseViewHolder
 * kept in the view's tag. Items still loading get a progress row with no tag, so such a view is
 * inflated again rather than reused. Bulk selection is tracked by list position in a
 * SparseBooleanArray, which getCustomView reads to swap the pin for a select icon. The
 * quick-canvass icon opens a HousesBottomSheetFragment, and getFilter hands out a HouseFilter that
 * refreshItems resets.
 */
package com.brivilin.ecanvasser.us.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.color.MaterialColors;
import com.brivilin.ecanvasser.us.R;
import com.brivilin.ecanvasser.us.dialogs.HousesBottomSheetFragment;
import com.brivilin.ecanvasser.us.filters.BaseFilter;
import com.brivilin.ecanvasser.us.holders.HouseViewHolder;
import com.brivilin.ecanvasser.us.model.CanvassModel;
import com.brivilin.ecanvasser.us.model.HouseModel;
import com.brivilin.ecanvasser.us.util.Utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class HouseArrayAdapter extends ArrayAdapter {

    /**
     * Rows currently shown, replaced by refreshItems and by filter results. When null, getCount
     * returns 0 and getCustomView returns the passed view.
     */
    public List<HouseModel> houses;
    /**
     * Its location decides whether distances are shown and is passed to the bottom sheet.
     */
    public BaseFilter sortFilter;
    Activity activity;
    int layoutResourceId;
    public Filter mFilter;
    public FragmentManager fragmentManager;
    /**
     * When true, building rows (non-null bid) get a building icon and house count, and the second
     * line comes from makeSecondLine instead of the directions.
     */
    public boolean showBuildingFormat;
    /**
     * Keys are list positions, not house ids. Only selected positions are stored: values stay true
     * because deselecting deletes the key.
     */
    private SparseBooleanArray selectedBulkActionHouseIds;

    /**
     * Shorthand for the full constructor with building format turned on.
     */
    public HouseArrayAdapter(Activity act, BaseFilter filter, FragmentManager fragmentManager, int layoutResourceId, ArrayList<HouseModel> items) {
        this(act, filter, fragmentManager, layoutResourceId, items, true);
        selectedBulkActionHouseIds = new SparseBooleanArray();

    }

    public HouseArrayAdapter(Activity act, BaseFilter sFilter, FragmentManager fragmentManager, int layoutResourceId, ArrayList<HouseModel> items, boolean showBuildingFormat) {
        super(act, layoutResourceId);
        this.houses = items;
        this.layoutResourceId = layoutResourceId;
        this.sortFilter = sFilter;
        this.activity = act;
        this.fragmentManager = fragmentManager;
        this.showBuildingFormat = showBuildingFormat;
        selectedBulkActionHouseIds = new SparseBooleanArray();
    }

    public void refreshItems(ArrayList<HouseModel> items) {
        this.houses = items;
        // A new filter captures this list, not the one the old filter first saw.
        mFilter = null;
        notifyDataSetChanged();
    }

    @Override
    public HouseModel getItem(int position) {
        return houses.get(position);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Returns true for any non-null entry, since the list holds only HouseModel, and false for a
     * null entry. An out-of-range position throws.
     */
    public boolean isStreetModel(int position, List<HouseModel> arr) {
        if (arr.get(position) instanceof HouseModel) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int getCount() {
        if (houses == null) {
            return 0;
        }
        return houses.size();
    }

    @Override
    public Filter getFilter() {
        // Created lazily and kept until refreshItems clears it, so repeated filter calls share one
        // HouseFilter and its saved list.
        if (mFilter == null) {
            mFilter = new HouseArrayAdapter.HouseFilter();
        }
        return mFilter;
    }

    /**
     * Ignores the prefix. The first run keeps the current houses list and every later run returns
     * that same list, until refreshItems installs a new one. The lock guards mOriginalValues because
     * performFiltering runs on a worker thread.
     */
    private class HouseFilter extends Filter {
        private List<HouseModel> mOriginalValues;
        private final Object lock = new Object();

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            final FilterResults results = new FilterResults();

            if (mOriginalValues == null) {
                synchronized (lock) {
                    mOriginalValues = houses;
                }
            }

            synchronized (lock) {
                results.values = mOriginalValues;
                results.count = mOriginalValues.size();
            }
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The cast matches what performFiltering stores: the houses list as it was passed to
            // the constructor or refreshItems.
            houses = (ArrayList<HouseModel>) results.values;
            // An empty result invalidates the list instead of only reporting a change.
            if (results.count > 0) {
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

    public View getCustomView(int position, View view, ViewGroup parent) {
        HouseViewHolder holder;
        // With no list there is nothing to bind, so the caller's view, possibly null, is returned
        // unchanged.
        if (houses == null) {
            return view;
        }

        final HouseModel houseModel = houses.get(position);
        if (!houseModel.isLoading()) {
            // Selection is looked up by position, so it stays with the row slot, not the house, if
            // the list is reordered or replaced.
            boolean isSelected = selectedBulkActionHouseIds.get(position);
            // A view without a tag is either new or a progress row from the loading branch, which
            // sets no tag; both are inflated fresh as house rows.
            if (view == null || view.getTag() == null) {
                view = activity.getLayoutInflater().inflate(R.layout.house_list_row, parent, false);
                holder = new HouseViewHolder();
                holder.canvassed = (ImageView) view.findViewById(R.id.canvass_icon);
                holder.selectIcon = (ImageView) view.findViewById(R.id.select_icon);
                holder.mainContent = view.findViewById(R.id.main_content);
                holder.name = (TextView) view.findViewById(R.id.person_name);

                holder.address = (TextView) view.findViewById(R.id.house_list_row_address);
                holder.distance = (TextView) view.findViewById(R.id.house_distance);

                holder.peopleCount = (TextView) view.findViewById(R.id.house_list_people_count_title);
                holder.peopleCountIcon = (ImageView) view.findViewById(R.id.house_list_people_count_image);
                // The layout's original people icon is kept in the icon's tag, so a row reused
                // after showing a building's home icon can be restored below.
                holder.peopleCountIcon.setTag(holder.peopleCountIcon.getDrawable());

                holder.note = (ImageView) view.findViewById(R.id.house_list_row_note);

                view.setTag(holder);
            } else {
                holder = (HouseViewHolder) view.getTag();
            }

            // These three views are looked up on every bind rather than cached in the holder.
            holder.quickCanvass = (ImageView) view.findViewById(R.id.house_list_row_canvass_shortcut);
            holder.quickCanvassContainer = (LinearLayout) view.findViewById(R.id.quick_canvass_container);
            holder.chevron = (LinearLayout) view.findViewById(R.id.chevron);


            if (holder != null) {
                holder.name.setText(Utilities.capitalizeString(houseModel.makeFirstLine(showBuildingFormat)));
            }
            // In house format the second line shows directions only when they are non-empty;
            // otherwise the line is hidden.
            if (!showBuildingFormat) {
                if (houseModel.getHdirections() != null && !Objects.equals(houseModel.getHdirections(), "")) {
                    holder.address.setText(Utilities.capitalizeString(houseModel.getHdirections()));
                    holder.address.setVisibility(View.VISIBLE);
                } else {
                    holder.address.setVisibility(View.GONE);
                }
            } else {
                holder.address.setText(Utilities.capitalizeString(houseModel.makeSecondLine()));
                holder.address.setVisibility(View.VISIBLE);
            }

            // Distance needs both a sort location and a computed distance for this house; if
            // either is missing, it is hidden.
            if (sortFilter.location == null || houseModel.getHdistance() == null) {

                holder.distance.setVisibility(View.GONE);
            } else {

                holder.distance.setText(houseModel.getHdistanceString());
                holder.distance.setVisibility(View.VISIBLE);
            }

            CanvassModel cm = houseModel.getCanvassModel();
            // A selected row swaps the canvass pin for the select icon and tints the background
            // with the theme's colorSecondaryContainer, falling back to almost_grey when the
            // attribute is not set.
            if (isSelected) {
                holder.canvassed.setVisibility(View.GONE);
                holder.selectIcon.setVisibility(View.VISIBLE);
                holder.mainContent.setBackgroundColor(MaterialColors.getColor(getContext(), R.attr.colorSecondaryContainer, activity.getResources().getColor(R.color.almost_grey)));
            } else {
                // Unselected rows first reset the background, icons and black pin tint, because a
                // reused view may still carry a selected or tinted state.
                holder.mainContent.setBackgroundColor(Color.WHITE);
                holder.selectIcon.setVisibility(View.GONE);
                holder.canvassed.setVisibility(View.VISIBLE);
                holder.canvassed.setColorFilter(Color.parseColor("#000000"));
                // Building rows get the building icon and chevron, no quick-canvass shortcut, and
                // the house count with a home icon when the count is known.
                if (showBuildingFormat && houseModel.getBid() != null) {

                    holder.canvassed.setImageResource(R.drawable.baseline_domain_24);
                    holder.chevron.setVisibility(View.VISIBLE);
                    holder.quickCanvassContainer.setVisibility(View.GONE);
                    if (houseModel.getNumHouses() != null) {
                        holder.peopleCountIcon.setImageResource(R.drawable.ic_home_black_24dp);
                        holder.peopleCount.setText(Integer.toString(houseModel.getNumHouses()));
                        holder.peopleCountIcon.setVisibility(View.VISIBLE);
                        holder.peopleCount.setVisibility(View.VISIBLE);
                    } else {
                        holder.peopleCountIcon.setVisibility(View.GONE);
                        holder.peopleCount.setVisibility(View.GONE);
                    }
                } else {
                    // Single houses get a grey pin tinted as uncanvassed, the occupant count with
                    // the original icon restored from the tag, and the quick-canvass shortcut.
                    holder.canvassed.setImageResource(R.drawable.ic_grey_pin_copy);
                    holder.canvassed.setColorFilter(ContextCompat.getColor(activity, R.color.uncanvassed));

                    holder.peopleCount.setText(Integer.toString(houseModel.getCount()));
                    holder.peopleCountIcon.setImageDrawable((Drawable) holder.peopleCountIcon.getTag());
                    holder.peopleCountIcon.setVisibility(View.VISIBLE);
                    holder.peopleCount.setVisibility(View.VISIBLE);
                    holder.chevron.setVisibility(View.GONE);
                    holder.quickCanvassContainer.setVisibility(View.VISIBLE);
                    // The click reads houses by the bound position at click time. If the list
                    // changes before the click, it opens whatever house is then at that position,
                    // passing its hid, the position and the sort location.
                    holder.quickCanvass.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            HousesBottomSheetFragment bottomSheetDialog = new HousesBottomSheetFragment();
                            Bundle bundle = new Bundle();
                            bundle.putInt("hid", houses.get(position).getHid());
                            bundle.putInt("position", position);
                            bundle.putParcelable("location", sortFilter.location);
                            bottomSheetDialog.setArguments(bundle);

                            bottomSheetDialog.show(fragmentManager, bottomSheetDialog.getTag());
                        }
                    });

                    // A canvass whose cssid is above zero and whose status has a color retints the
                    // pin. Color.parseColor throws IllegalArgumentException if that color string
                    // cannot be parsed.
                    if (cm != null) {
                        if (cm.cssid > 0 && cm.getCanvassStatusModel(false) != null && cm.getCanvassStatusModel(false).color != null) {
                            if (cm.getCanvassStatusModel(false) != null) {
                                if (cm.getCanvassStatusModel(false).color != null) {
                                    holder.canvassed.setColorFilter(Color.parseColor(cm.getCanvassStatusModel(false).color));
                                }
                            }
                        }
                    }
                }
            }
            // INVISIBLE rather than GONE keeps the note icon's space, so row text lines up whether
            // or not a note exists.
            if (houseModel.getNotes() != null && !houseModel.getNotes().equals("")) {
                holder.note.setVisibility(View.VISIBLE);
            } else {
                holder.note.setVisibility(View.INVISIBLE);
            }

            ((View) holder.peopleCount.getParent()).setVisibility(View.VISIBLE);


        } else { //Show a progress row while this item is still loading
            // Loading items always get a fresh progress row with no holder tag.
            view = activity.getLayoutInflater().inflate(R.layout.refresh_list_row, parent, false);
        }
        return view;
    }

    /**
     * Replaces the array rather than clearing it, so an array obtained earlier from getSelectedIds
     * keeps the old selection.
     */
    public void clearSelected() {
        selectedBulkActionHouseIds = new SparseBooleanArray();
        notifyDataSetChanged();

    }

    /**
     * Returns the live array: later toggles change what the caller holds, until clearSelected
     * swaps in a new one.
     */
    public SparseBooleanArray getSelectedIds() {
        return selectedBulkActionHouseIds;
    }

    /**
     * Flips one position. Toggling 3 twice first stores 3 as true and then deletes it, so size()
     * always equals the number of selected rows.
     */
    public void toggleSelection(int position) {
        selectView(position, !selectedBulkActionHouseIds.get(position));
    }

    private void selectView(int position, boolean value) {
        if (value) {
            selectedBulkActionHouseIds.put(position, value);
        } else {
            selectedBulkActionHouseIds.delete(position);
        }
        notifyDataSetChanged();
    }

}
