/*
 * Shows a four-cell grid (issue, contact, reception rating, survey) for the canvass record held by
 * the parent HomeFragment, and handles that record's save action. Tapping a cell checks the
 * application's feature flags and either asks the parent to swap in the matching editor fragment
 * or shows a toast. updateTicks marks cells whose data already exists in the parent's CanvassModel
 * and greys out icons for disabled features. On save, required reception and contact fields are
 * checked, permissions are reloaded, and control passes to a consent dialog, a summary activity or
 * the parent's saveCanvass. Every method assumes getParentFragment() is a HomeFragment, and the
 * shared preferences file "MyPrefsFile" holds the tutorial flag, event name and user id.
 */
package com.brivilin.ecanvasser.us;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.brivilin.ecanvasser.us.database.Campaign;
import com.brivilin.ecanvasser.us.database.Feature;
import com.brivilin.ecanvasser.us.database.Field;
import com.brivilin.ecanvasser.us.database.Permission;
import com.brivilin.ecanvasser.us.dialogs.ConsentDialog;
import com.brivilin.ecanvasser.us.enums.QueryType;
import com.brivilin.ecanvasser.us.fragments.canvassSurveyFragment;
import com.brivilin.ecanvasser.us.model.CanvassModel;
import com.brivilin.ecanvasser.us.model.FieldModel;
import com.brivilin.ecanvasser.us.model.HouseOccupantCustomFieldModel;

import java.util.ArrayList;
import java.util.List;

public class GridFragment extends Fragment {
    Toolbar toolbar;
    ImageView issueImageView;
    ImageView contactImageView;
    ImageView receptionImageView;
    ImageView surveyImageView;
    ImageView issueBackgroundImageView;
    ImageView contactBackgroundImageView;
    ImageView receptionBackgroundImageView;
    ImageView surveyBackgroundImageView;
    TextView issueTextView;
    TextView contactTextView;
    TextView receptionTextView;
    TextView surveyTextView;
    /**
     * Completion marks for the four cells; updateTicks shows or hides each one from the parent's
     * CanvassModel.
     */
    ImageView tickOne;
    ImageView tickTwo;
    ImageView tickThree;
    ImageView tickFour;
    TextView finish;
    /**
     * Preferences from "MyPrefsFile", opened in onCreateView and read later by showTutorial and
     * its listener.
     */
    SharedPreferences settings;
    /**
     * Application object whose checkFeature answers gate every cell, icon choice and save rule
     * below.
     */
    MyApplication app;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Set in onCreate so it exists before onCreateView calls updateTicks, which reads feature
        // flags through it.
        app = (MyApplication) getActivity().getApplication();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View layout = inflater.inflate(R.layout.fragment_grid, container, false);

        issueImageView = (ImageView) layout.findViewById(R.id.grid_image_one);
        contactImageView = (ImageView) layout.findViewById(R.id.grid_image_two);
        receptionImageView = (ImageView) layout.findViewById(R.id.grid_image_three);
        surveyImageView = (ImageView) layout.findViewById(R.id.grid_image_four);
        issueBackgroundImageView = (ImageView) layout.findViewById(R.id.grid_image_one_bg);
        contactBackgroundImageView = (ImageView) layout.findViewById(R.id.grid_image_two_bg);
        receptionBackgroundImageView = (ImageView) layout.findViewById(R.id.grid_image_three_bg);
        surveyBackgroundImageView = (ImageView) layout.findViewById(R.id.grid_image_four_bg);
        issueTextView = (TextView) layout.findViewById(R.id.grid_text_one);
        contactTextView = (TextView) layout.findViewById(R.id.grid_text_two);
        receptionTextView = (TextView) layout.findViewById(R.id.grid_text_three);
        surveyTextView = (TextView) layout.findViewById(R.id.grid_text_four);
        finish = (TextView) layout.findViewById(R.id.finish);

        // The four cell container ids share one click path, and selectPage tells them apart by the
        // clicked view's id.
        final ArrayList<Integer> cells = new ArrayList<Integer>() {{
            add(R.id.grid_one);
            add(R.id.grid_two);
            add(R.id.grid_three);
            add(R.id.grid_four);
        }};

        for (Integer cell : cells) {
            View view = layout.findViewById(cell);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPage(v);
                }
            });
        }
        // selectPage has no case for the finish view's id, so this click opens no page; the view
        // mainly serves as the tutorial's last target.
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPage(v);
            }
        });

        tickOne = (ImageView) layout.findViewById(R.id.tick_one);
        tickTwo = (ImageView) layout.findViewById(R.id.tick_two);
        tickThree = (ImageView) layout.findViewById(R.id.tick_three);
        tickFour = (ImageView) layout.findViewById(R.id.tick_four);
        // Mode 0 is Context.MODE_PRIVATE; onOptionsItemSelected opens the same file again to read
        // "uid".
        settings = getActivity().getSharedPreferences("MyPrefsFile", 0);

        toolbar = (Toolbar) layout.findViewById(R.id.toolbar_top);
        toolbar.setTitle(" ");

        // The event name appears only when the hosting activity was started with an "eventid"
        // extra; without a stored "eventname" the title is an empty string.
        if(toolbar != null && getActivity().getIntent().hasExtra("eventid")){
            TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
            mTitle.setText(settings.getString("eventname", ""));
        }

        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_baseline_clear_nav_color_24);

        // Runs after every view is bound above, because updateTicks writes to the tick and icon
        // views and reads the parent's model.
        updateTicks();
        showTutorial();

        // Without this call the fragment's onCreateOptionsMenu is not invoked and the save action
        // never appears.
        setHasOptionsMenu(true);
        return layout;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the save menu, whose action_save item is handled in onOptionsItemSelected.
        inflater.inflate(R.menu.save, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The method returns true for every item, so items other than action_save are also
        // reported as handled here.
        HomeFragment homeFragment = (HomeFragment) getParentFragment();

        if (item.getItemId() == R.id.action_save) {
            CanvassModel canvassModel = ((HomeFragment)getParentFragment()).getCanvassModel();

            // Reception is mandatory only while the RECEPTION feature is on: a null or 0 rating
            // blocks the save with a toast, while a rating of 3 passes on to the contact checks.
            if(app.checkFeature("RECEPTION") && (canvassModel.csreception == null || canvassModel.csreception == 0)){
                Toast.makeText(getActivity(), R.string.required_reception, Toast.LENGTH_LONG).show();
            } else {
                // Contact fields are validated only when ADD_VOTER is enabled and an occupant
                // exists; otherwise the flow goes straight to the permission and save steps.
                if(app.checkFeature("ADD_VOTER") && canvassModel.getHouseOccupantModel() != null){
                    Field fieldRepository = new Field(getActivity(), getActivity().getApplication());
                    // The fields to validate come from the Field repository's priority(-1) query;
                    // complete turns false as soon as any required field is unfilled, and it never
                    // turns back.
                    List<FieldModel> fieldModels = fieldRepository.priority(-1);
                    boolean complete = true;

                    for(int i = 0; i < fieldModels.size(); i++){
                        FieldModel fieldModel = fieldModels.get(i);

                        // Only fields flagged required == 1 are checked.
                        if(fieldModel.required == 1){
                            // Custom fields are matched to the occupant's answers by cfid. A null,
                            // empty or "None Selected" answer counts as missing unless the custom
                            // field has a default answer, and a required custom field with no
                            // matching cfid on the occupant is not flagged.
                            if(fieldModel.hocfModel != null){
                                for(int j = 0; j < canvassModel.getHouseOccupantModel().hocfModels.size(); j++){
                                    HouseOccupantCustomFieldModel hocfModel = canvassModel.getHouseOccupantModel().hocfModels.get(j);
                                    if(hocfModel.cfid == fieldModel.hocfModel.cfid){
                                        String value = hocfModel.getAnswer(getActivity(), (MyApplication) getActivity().getApplication());
                                        if((value == null || value.equals("") || value.equals("None Selected"))
                                                && !hocfModel.getCustomField(getActivity(), (MyApplication) getActivity().getApplication()).hasDefaultAnswer()){
                                            complete = false;
                                        }
                                    }
                                }
                            } else {
                                // Built-in occupant fields are looked up by hokey, and a null or
                                // empty value fails.
                                if(canvassModel.getHouseOccupantModel().getValue(fieldModel.hokey) == null || canvassModel.getHouseOccupantModel().getValue(fieldModel.hokey).equals("")) {
                                    complete = false;
                                }
                            }
                        }
                    }

                    // On any missing field the user is sent to the same contact editor that
                    // grid_two opens, and the method returns before anything is saved.
                    if(!complete) {
                        Toast.makeText(getActivity(), R.string.required_custom_fields_error, Toast.LENGTH_LONG).show();
                        homeFragment.changeFragment(HotspotCanvassDemographicFragment.newInstance(homeFragment.getCanvassModel().getHouseOccupantModel(), getActivity(), getActivity().getApplication()), "contact");
                        return true;
                    }
                }

                SharedPreferences preferences = getActivity().getSharedPreferences("MyPrefsFile", 0);
                // The user id is stored as a string: a missing key gives -1, and a non-numeric
                // value would throw NumberFormatException here.
                int contactid = Integer.parseInt(preferences.getString("uid", "-1"));
                Permission permissionRepository = new Permission(getActivity(), getActivity().getApplication());
                Campaign campaignRepository = new Campaign(getActivity(), getActivity().getApplication());
                // Permissions are refreshed for the contact's active campaign before the save
                // routing below, which reads feature flags again.
                permissionRepository.getPermission(campaignRepository.getActiveCampaign(contactid), contactid);

                new Feature(getActivity(), getActivity().getApplication());

                // Consent is requested only when the occupant has at least one contact, CONSENT is
                // enabled and no signature has been captured. Both models are serialized to JSON
                // with QueryType.INSERT, and request code 1 sends the dialog's result to the
                // parent HomeFragment.
                if(canvassModel.getHouseOccupantModel() != null && canvassModel.getHouseOccupantModel().getContactList().size() != 0 && app.checkFeature("CONSENT") && canvassModel.getHouseOccupantModel().signature == null){
                    ConsentDialog sheet = ConsentDialog.newInstance(homeFragment.getCanvassModel().getHouseOccupantModel().toJSON(getActivity(), getActivity().getApplication(), QueryType.INSERT, true).toString(), homeFragment.getCanvassModel().toJSON(getActivity(), getActivity().getApplication(), QueryType.INSERT, true).toString());
                    sheet.setTargetFragment(getParentFragment(), 1);
                    sheet.show(getActivity().getSupportFragmentManager(), "");
                } else {
                    // Without a consent step, showSummaryScreen decides between the summary
                    // activity and an immediate saveCanvass(false) on the parent.
                    if(canvassModel.showSummaryScreen()){
                        Intent intent = new Intent(getActivity(), CanvassSummaryActivity.class);
                        // The summary activity receives the occupant and canvass as JSON strings
                        // in INSERT form and is started from the parent with request code 6, so
                        // the parent handles the result.
                        intent.putExtra("houseoccupant", canvassModel.getHouseOccupantModel().toJSON(getActivity(), getActivity().getApplication(), QueryType.INSERT, true).toString());
                        intent.putExtra("canvass", canvassModel.toJSON(getActivity(), getActivity().getApplication(), QueryType.INSERT, true).toString());
                        ((HomeFragment)getParentFragment()).startActivityForResult(intent, 6);
                    } else {
                        ((HomeFragment)getParentFragment()).saveCanvass(false);
                    }
                }
            }
        }

        return true;
    }

    /**
     * Maps each grid cell id to its editor fragment and tag ("issue", "contact", "rating",
     * "survey"); a disabled feature leaves the current page in place and shows a toast instead.
     */
    public void selectPage(View v){
        HomeFragment homeFragment = (HomeFragment) getParentFragment();

        switch(v.getId()){
            case R.id.grid_one:
                if(app.checkFeature("ISSUE")){
                    // The issue editor receives the parent's existing query model through
                    // getCanvassQueryModel(false).
                    homeFragment.changeFragment(hotspotCanvassIssueFragment.newInstance(homeFragment.getCanvassModel().getCanvassQueryModel(false)), "issue");
                } else {
                    Toast.makeText(getActivity(), R.string.issues_disabled, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.grid_two:
                if(app.checkFeature("ADD_VOTER")){
                    homeFragment.changeFragment(HotspotCanvassDemographicFragment.newInstance(homeFragment.getCanvassModel().getHouseOccupantModel(), getActivity(), getActivity().getApplication()), "contact");
                } else {
                    Toast.makeText(getActivity(), R.string.contact_disabled, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.grid_three:
                if(app.checkFeature("RECEPTION")){
                    // The reception editor is built with no arguments, unlike the other three
                    // editors.
                    homeFragment.changeFragment(new hotspotCanvassReceptionFragment(), "rating");
                } else {
                    Toast.makeText(getActivity(), R.string.rating_disabled, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.grid_four:
                if(app.checkFeature("SURVEY")){
                    // The survey editor receives the parent's survey model through
                    // getSurveyModel(false), plus the activity and application.
                    homeFragment.changeFragment(canvassSurveyFragment.newInstance(homeFragment.getCanvassModel().getSurveyModel(false), getActivity(), (MyApplication)getActivity().getApplication()), "survey");
                } else {
                    Toast.makeText(getActivity(), R.string.surveys_disabled, Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Checks each of the four sections in turn and returns true when at least one holds data. A
     * section with data shows its tick; an empty one hides the tick and shows a coloured icon when
     * its feature is enabled, or a black-and-white icon and background when it is not.
     */
    public boolean updateTicks(){
        CanvassModel canvassModel = ((HomeFragment)getParentFragment()).getCanvassModel();
        boolean hasData = false;

        // The issue section counts as filled only when its query model exists and has a non-empty
        // csqname.
        if(canvassModel.getCanvassQueryModel(false) != null && canvassModel.getCanvassQueryModel(false).csqname != null && !canvassModel.getCanvassQueryModel(false).csqname.equals("")){
            tickOne.setVisibility(View.VISIBLE);
            hasData = true;
        } else {
            tickOne.setVisibility(View.GONE);

            if(app.checkFeature("ISSUE")){
                issueImageView.setImageResource(R.drawable.ic_issue);
            } else {
                issueImageView.setImageResource(R.drawable.ic_issue_bw);
                issueBackgroundImageView.setImageResource(R.drawable.ic_issue_bg_bw);
            }
        }

        // Any rating above 0 counts as data, and the value picks the drawable: 4 shows
        // rating_background_4 and 1 shows rating. Values above 5 have no case, so the tick appears
        // but the image is left unchanged.
        if(canvassModel.csreception != null && canvassModel.csreception > 0){
            tickThree.setVisibility(View.VISIBLE);
            hasData = true;

            switch(canvassModel.csreception){
                case 5:
                    receptionImageView.setImageResource(R.drawable.rating_background_5);
                    break;
                case 4:
                    receptionImageView.setImageResource(R.drawable.rating_background_4);
                    break;
                case 3:
                    receptionImageView.setImageResource(R.drawable.rating_background_3);
                    break;
                case 2:
                    receptionImageView.setImageResource(R.drawable.rating_background_2);
                    break;
                case 1:
                    receptionImageView.setImageResource(R.drawable.rating);
                    break;

            }
        } else {
            tickThree.setVisibility(View.GONE);
            if(app.checkFeature("RECEPTION")){
                receptionImageView.setImageResource(R.drawable.rating_white);
            } else {
                receptionImageView.setImageResource(R.drawable.ic_rating_icon_grey);
                receptionBackgroundImageView.setImageResource(R.drawable.ic_rating_bg_bw);
            }
        }

        // The contact section counts as filled when the occupant exists and reports syncable().
        if(canvassModel.getHouseOccupantModel() != null && canvassModel.getHouseOccupantModel().syncable()){
            tickTwo.setVisibility(View.VISIBLE);
            hasData = true;
        } else {
            tickTwo.setVisibility(View.GONE);
            if(app.checkFeature("ADD_VOTER")){
                contactImageView.setImageResource(R.drawable.ic_contact_new);
            } else {
                contactImageView.setImageResource(R.drawable.ic_contact_new_bw);
                contactBackgroundImageView.setImageResource(R.drawable.ic_contact_bg_bw);
            }
        }

        // Any non-null survey model counts as filled, without inspecting its answers.
        if(canvassModel.getSurveyModel(false) != null){
            tickFour.setVisibility(View.VISIBLE);
            hasData = true;
        } else {
            tickFour.setVisibility(View.GONE);
            if(app.checkFeature("SURVEY")){
                surveyImageView.setImageResource(R.drawable.ic_survey);
            } else {
                surveyImageView.setImageResource(R.drawable.ic_survey_bw);
                surveyBackgroundImageView.setImageResource(R.drawable.ic_survey_bg_bw);
            }
        }

        return hasData;
    }

    /**
     * Installs this fragment's toolbar as the activity's action bar again with the up button; the
     * clear home indicator set in onCreateView is not reapplied here.
     */
    public void focus(){
        if(toolbar != null){
            ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
            ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    public void showTutorial(){
        // The tutorial runs only when "GridFragment" is stored as false. A missing key defaults to
        // true, so it is skipped, and finishing the sequence writes true so it does not run again.
        if (!settings.getBoolean("GridFragment", true)) {
            // The finish label is shown only so the sequence can point at it as the fifth target,
            // and onSequenceFinish hides it again.
            finish.setVisibility(View.VISIBLE);

            // Targets are shown in the order issue, contact, reception, survey, finish.
            // continueOnCancel lets the sequence move past a dismissed target instead of stopping.
            new TapTargetSequence(getActivity())
                    .targets(
                            TapTarget.forView(issueTextView, getActivity().getString(R.string.tutorial_issue_heading), getActivity().getString(R.string.tutorial_issue_content)).transparentTarget(true),
                            TapTarget.forView(contactTextView, getActivity().getString(R.string.tutorial_contact_heading), getActivity().getString(R.string.tutorial_contact_content)).transparentTarget(true),
                            TapTarget.forView(receptionTextView, getActivity().getString(R.string.tutorial_rating_heading), getActivity().getString(R.string.tutorial_rating_content)).transparentTarget(true),
                            TapTarget.forView(surveyTextView, getActivity().getString(R.string.tutorial_survey_heading), getActivity().getString(R.string.tutorial_survey_content)).transparentTarget(true),
                            TapTarget.forView(finish, getActivity().getString(R.string.tutorial_finish_heading), getActivity().getString(R.string.tutorial_finish_content)).transparentTarget(true))
                    .continueOnCancel(true)
                    .listener(new TapTargetSequence.Listener() {
                        @Override
                        public void onSequenceFinish() {
                            SharedPreferences.Editor editor = settings.edit();
                            editor.putBoolean("GridFragment", true);
                            editor.apply();
                            finish.setVisibility(View.GONE);
                        }

                        @Override
                        public void onSequenceStep(TapTarget lastTarget, boolean targetClicked) {
                        }

                        @Override
                        public void onSequenceCanceled(TapTarget lastTarget) {
                        }
                    }).start();
        }
    }
}
