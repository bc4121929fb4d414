/*
 * Builds one list row for each custom-field answer of a house occupant, choosing the layout from
 * the field's type id: type 6 gets a star rating bar, and every other type gets a
 * title-and-summary preference row. The constructor loads the occupant's field settings once, and
 * getCustomView scans them to mark read-only fields with a lock. In requiredOnly mode, rows for
 * non-required fields become hidden placeholders, so row positions still match the answer list. A
 * rating the user changes is written straight back into the answer model, and refreshItems swaps
 * the answer list and redraws.
 */
package com.brivilin.ecanvasser.us.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.brivilin.ecanvasser.us.MyApplication;
import com.brivilin.ecanvasser.us.R;
import com.brivilin.ecanvasser.us.database.Field;
import com.brivilin.ecanvasser.us.model.FieldModel;
import com.brivilin.ecanvasser.us.model.HouseOccupantCustomFieldModel;
import com.brivilin.ecanvasser.us.model.HouseOccupantModel;
import com.brivilin.ecanvasser.us.util.Utilities;

import java.util.ArrayList;
import java.util.List;

public class CustomFieldArrayAdapter extends ArrayAdapter {
    Activity act;
    int layoutResourceId;
    /**
     * Answers shown as rows. When null, getCount reports zero, but getItem and getCustomView index
     * it directly.
     */
    List<HouseOccupantCustomFieldModel> hocfModels;
    /**
     * Field settings for the occupant. getCustomView matches their non-null hocfModel entries by
     * cfid to find read-only fields.
     */
    List<FieldModel> fieldModels = new ArrayList<>();
    boolean requiredOnly;
    private static final String CLASS = "CustomFieldArrayAdapter";
    Fragment frag;

    public CustomFieldArrayAdapter(Activity act, int layoutResourceId, HouseOccupantModel model, boolean requiredOnly, Fragment frag) {

        super(act, layoutResourceId);
        this.act = act;
        this.hocfModels = model.hocfModels;
        this.layoutResourceId = layoutResourceId;
        this.requiredOnly = requiredOnly;
        this.frag = frag;
        // Loaded only here. Read-only flags changed later are not seen until a new adapter is
        // built, because refreshItems replaces only the answers.
        fieldModels = new Field(act, act.getApplication()).all(model.hoid, new int[]{});
    }

    /**
     * Replaces the answer list without reloading fieldModels. Passing null empties the list, since
     * getCount then returns 0.
     */
    public void refreshItems(List<HouseOccupantCustomFieldModel> items) {
        this.hocfModels = items;
        notifyDataSetChanged();
    }

    @Override
    public HouseOccupantCustomFieldModel getItem(int position) {
        return hocfModels.get(position);
    }

    @Override
    public int getCount() {
        if (hocfModels == null) return 0;
        return hocfModels.size();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    /**
     * The passed-in view is never reused: every call inflates a fresh row, so the lock icon added
     * to widget_frame cannot pile up on a recycled row.
     */
    public View getCustomView(final int position, View view, ViewGroup parent) {
        View row;
        final HouseOccupantCustomFieldModel hocfModel = hocfModels.get(position);
        LayoutInflater inflater = act.getLayoutInflater();
        if (this.requiredOnly) {
            // Hide fields that are not required
            if (!hocfModel.getCustomField(act, (MyApplication) act.getApplication()).cfrequired == true) {
                // A non-required field still needs a row at this position, so it gets a
                // placeholder 1 pixel high and set to GONE, which the list does not draw.
                row = inflater.inflate(R.layout.list_item_lastentry_canvass, parent, false);
                row.setLayoutParams(new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        1));
                row.setVisibility(View.GONE);
                return row;
            }
        }
        int cfType = hocfModel.getCustomField(act, (MyApplication) act.getApplication()).cftid;
        // Type 6 is handled as a rating in the else branch; all other types share the text row.
        if (cfType != 6) {
            view = inflater.inflate(R.layout.preference, parent, false);
            row = view;
            final TextView title = row.findViewById(R.id.title);
            final TextView summary = row.findViewById(R.id.summary);


            ImageView icon = (ImageView) row.findViewById(R.id.icon);
            icon.setImageResource(hocfModel.getCustomField(getContext(), (MyApplication) act.getApplication()).getIcon());
            icon.setVisibility(View.VISIBLE);
            icon.setColorFilter(ContextCompat.getColor(act, android.R.color.black));
            row.findViewById(R.id.icon_container).setVisibility(View.VISIBLE);

            title.setText(hocfModel.getCustomField(getContext(), (MyApplication) act.getApplication()).cfname);
            String hocfvalue = hocfModel.getAnswer(act, (MyApplication) act.getApplication());

            // Types 4 and 5 fall back to the field's getDefaultAnswer. The other types fall back
            // to the raw cfdefault and then to the none-selected string.
            if (cfType == 4 || cfType == 5) {
                if (hocfvalue != null) {
                    summary.setText(hocfvalue);
                } else {
                    summary.setText(hocfModel.getCustomField(act, (MyApplication) act.getApplication()).getDefaultAnswer());
                }
            } else {
                if (hocfvalue != null) {
                    // Type 3 answers go through the translation lookup and are capitalized before
                    // display; other answers are shown as stored.
                    if (cfType == 3) {
                        String Svalue = Utilities.getTranslatedString(act, hocfvalue);
                        summary.setText(Utilities.capitalizeString(Svalue));
                    } else {
                        summary.setText(hocfvalue);
                    }
                } else {
                    if (hocfModel.getCustomField(act, (MyApplication) act.getApplication()).cfdefault != null) {
                        summary.setText(hocfModel.getCustomField(act, (MyApplication) act.getApplication()).cfdefault);
                    } else {
                        summary.setText(R.string.none_selected);
                    }
                }
            }
            // Finds the first field setting whose answer has the same cfid. Setting i to the size
            // ends the loop after that first match, whether or not it is read-only.
            for (int i = 0; i < fieldModels.size(); i++) {
                if (fieldModels.get(i).hocfModel != null) {

                    if (fieldModels.get(i).hocfModel.cfid == hocfModel.cfid) {
                        LinearLayout widgetFrame;
                        // Only the value 1 marks a field read-only; any other value leaves the row
                        // editable and unmarked.
                        if (fieldModels.get(i).readonly == 1) {
                            //Store existing frame
                            widgetFrame = row.findViewById(R.id.widget_frame);
                            ImageView img = new ImageView(act);
                            if (img.getParent() != null)
                                ((ViewGroup) img.getParent()).removeAllViews();
                            // Add a lock icon to mark the field read-only
                            img.setImageResource(R.drawable.ic_baseline_lock_24);
                            widgetFrame.addView(img);
                        }
                        i = fieldModels.size();
                    }
                }
            }
        } else {
            //Ratings
            view = inflater.inflate(R.layout.ratings_custom_field, parent, false);
            row = view;

            final TextView title = row.findViewById(R.id.title);
            final RatingBar ratingBar = row.findViewById(R.id.ratingBar);

            ImageView icon = (ImageView) row.findViewById(R.id.icon);
            icon.setImageResource(hocfModel.getCustomField(getContext(), (MyApplication) act.getApplication()).getIcon());

            icon.setVisibility(View.VISIBLE);
            icon.setColorFilter(ContextCompat.getColor(act, android.R.color.black));


            title.setText(hocfModel.getCustomField(getContext(), (MyApplication) act.getApplication()).cfname);
            try {
                // The listener is attached before the initial setRating below. That programmatic
                // call arrives with fromUser false and is ignored, so loading the stored value
                // does not rewrite the model.
                ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                        if (!fromUser) return;
                        // Clearing to zero stars removes both value and status. Otherwise the star
                        // count is truncated to an int and stored as text, so 3.5 stars becomes
                        // "3" with status Active.
                        if (rating == 0) {
                            hocfModel.hocfvalue = null;
                            hocfModel.hocfstatus = null;
                        } else {
                            hocfModel.hocfvalue = Integer.toString((int) rating);
                            hocfModel.hocfstatus = "Active";
                        }
                    }
                });

                // A stored value takes precedence over the field default. Both must parse as
                // integers. A null or non-numeric string throws NumberFormatException, which the
                // catch reports to the application without setting a rating.
                if (hocfModel.hocfvalue != null) {
                    ratingBar.setRating(Integer.parseInt(hocfModel.hocfvalue));
                } else {
                    ratingBar.setRating(Integer.parseInt(hocfModel.getCustomField(act, (MyApplication) act.getApplication()).cfdefault));
                }
            } catch (Exception e) {
                ((MyApplication) act.getApplication()).sendException(e, false);
            }

            for (int i = 0; i < fieldModels.size(); i++) {
                if (fieldModels.get(i).hocfModel != null) {

                    if (fieldModels.get(i).hocfModel.cfid == hocfModel.cfid) {
                        LinearLayout widgetFrame;
                        if (fieldModels.get(i).readonly == 1) {
                            //Store existing frame
                            widgetFrame = row.findViewById(R.id.widget_frame);
                            ImageView img = new ImageView(act);
                            if (img.getParent() != null)
                                ((ViewGroup) img.getParent()).removeAllViews();
                            // Add a lock icon to mark the field read-only
                            img.setImageResource(R.drawable.ic_baseline_lock_24);
                            widgetFrame.addView(img);
                            // Besides the lock icon, a read-only rating bar is made an indicator,
                            // so the user cannot change the stars and the listener never sees
                            // fromUser true.
                            ratingBar.setIsIndicator(true);
                        }
                        i = fieldModels.size();
                    }
                }
            }
        }
        return row;
    }
}
