/*
 * Records how receptive a contact was as a star rating from 0 to 5, stored as an int in the parent
 * HomeFragment's CanvassModel field csreception. Each level has a description text, taken from
 * string resources and overridden by the RECEPTION feature's extra JSON when that feature has one.
 * When the user picks a rating above zero, it is saved and the screen leaves at once. Save, clear
 * and back also leave through changeFragment(null, null).
 */
package com.brivilin.ecanvasser.us;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.brivilin.ecanvasser.us.dialogs.CustomFieldDialog;
import com.brivilin.ecanvasser.us.fragments.TileFragment;
import com.brivilin.ecanvasser.us.model.CanvassModel;
import com.brivilin.ecanvasser.us.model.FeatureModel;
import com.brivilin.ecanvasser.us.model.HouseOccupantCustomFieldModel;
import com.brivilin.ecanvasser.us.util.Utilities;

import org.json.JSONException;
import org.json.JSONObject;

public class hotspotCanvassReceptionFragment extends TileFragment implements CustomFieldDialog.CustomFieldDialogListener {

    RatingBar ratingBar;
    TextView ratingText;
    TextView saveButton;

    HomeFragment homeFragment;
    CanvassModel canvassModel;
    Toolbar toolbar;

    View view;

    /**
     * Holds the rating the model had on entry.
     */
    int savedReception;

    /**
     * Index 0 is the prompt shown at rating 0; indexes 1 to 5 describe each star count.
     */
    String[] descriptions = new String[6];

    public hotspotCanvassReceptionFragment(){
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_rating_new, container, false);

        ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
        ratingText = (TextView) view.findViewById(R.id.reception_text);
        saveButton = (TextView) view.findViewById(R.id.save);
        // Saving stores the bar's value truncated to an int, then navigates back.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                canvassModel.csreception = (int) ratingBar.getRating();
                homeFragment.changeFragment(null, null);
            }
        });
        ((TextView)view.findViewById(R.id.list_item_section_text)).setText(R.string.canvass);

        descriptions[0] = (String) getText(R.string.how_would_you_rate_this_interaction_today);
        descriptions[1] = (String) getText(R.string.this_contact_is_very_unlikely_to_support_you);
        descriptions[2] = (String) getText(R.string.this_contact_is_unlikely_to_support_you);
        descriptions[3] = (String) getText(R.string.this_contact_is_undecided_whether_to_support_you);
        descriptions[4] = (String) getText(R.string.this_contact_is_likely_to_support_you);
        descriptions[5] = (String) getText(R.string.this_contact_is_very_likely_to_support_you);

        // getString throws on a missing key, so entries filled before the failure keep the feature
        // text and the rest keep resource text; for example, without "neutral", entries 0 to 2
        // come from the feature and 3 to 5 from resources.
        try {
            FeatureModel featureModel = ((MyApplication)getActivity().getApplication()).getFeature("RECEPTION");
            if (featureModel != null && featureModel.getFtExtra() != null) {
                JSONObject extra = new JSONObject(featureModel.getFtExtra());
                descriptions[0] = Utilities.getTranslatedString(getActivity(), extra.getString("ratingDescription"));
                descriptions[1] = Utilities.getTranslatedString(getActivity(), extra.getString("veryUnlikely"));
                descriptions[2] = Utilities.getTranslatedString(getActivity(), extra.getString("unlikely"));
                descriptions[3] = Utilities.getTranslatedString(getActivity(), extra.getString("neutral"));
                descriptions[4] = Utilities.getTranslatedString(getActivity(), extra.getString("likely"));
                descriptions[5] = Utilities.getTranslatedString(getActivity(), extra.getString("veryLikely"));
            }
        }
        catch(JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        homeFragment = (HomeFragment) getParentFragment();
        canvassModel = homeFragment.getCanvassModel();
        // csreception is used directly as an index into descriptions, so it must lie between 0 and
        // 5.
        savedReception = canvassModel.csreception;
        ratingText.setText(Utilities.getTranslatedString(getActivity(), descriptions[savedReception]));
        ratingBar.setRating(canvassModel.csreception);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Only user changes react here, so setRating calls from code do not store a value
                // or navigate.
                if (fromUser) {
                    // The cast truncates, so a rating of 3.5 would show entry 3, the undecided
                    // text.
                    ratingText.setText(Utilities.getTranslatedString(getActivity(), descriptions[(int) rating]));
                    canvassModel.csreception = (int) rating;
                    homeFragment.setCanvassModel(canvassModel);
                    // A rating of 0 keeps the user on this screen with the prompt text shown.
                    if(rating > 0)
                        homeFragment.changeFragment(null, null);
                }
            }
        });

        toolbar = (Toolbar)view.findViewById(R.id.toolbar);
        toolbar.setTitle("");
        if (toolbar != null) {
            ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        setHasOptionsMenu(true);

        return view;
    }

    public void focus() {
        if (toolbar != null) {
            ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.clear, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_clear) {
            // Setting the bar from code passes fromUser as false to the listener, so clear stores
            // the 0 itself on the next lines.
            ratingBar.setRating(0);
            ratingText.setText(Utilities.getTranslatedString(getActivity(), descriptions[0]));
            canvassModel.csreception = (int) ratingBar.getRating();
            ((HomeFragment)getParentFragment()).changeFragment(null, null);
        }
        return true;
    }

    @Override
    public void onDialogResult(HouseOccupantCustomFieldModel pcCustModel, int position) {
        canvassModel.getHouseOccupantModel().hocfModels.set(position, pcCustModel);
    }

    /**
     * Leaves without writing anything, since user rating changes are already stored by the rating
     * listener.
     */
    public void onBackPressed() {
        ((HomeFragment)getParentFragment()).changeFragment(null, null);
    }

    @Override
    public void changeStatusBarColor() {

    }
}
