/*
 * Shows the questions of one live survey in a list and lets the user switch surveys, answer, clear
 * the answers and hand them back. newInstance serialises a survey into the arguments; onCreateView
 * parses it back, finds the parent HomeFragment and its CanvassModel, then setUpSurveys loads the
 * live surveys and picks the starting one. newSurveySelected loads a survey by sid, stores that
 * sid in shared preferences, rebuilds the question adapter and sets the titles; surveyModel,
 * surveyModels and previousPosition are the state these steps share. Save stores the answers on
 * the CanvassModel and returns to HomeFragment, or, without a HomeFragment parent, finishes the
 * activity with the survey as its result.
 */
package com.brivilin.ecanvasser.us.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.brivilin.ecanvasser.us.HomeFragment;
import com.brivilin.ecanvasser.us.MyApplication;
import com.brivilin.ecanvasser.us.R;
import com.brivilin.ecanvasser.us.adapter.SurveyQuestionRecyclerAdapter;
import com.brivilin.ecanvasser.us.database.Campaign;
import com.brivilin.ecanvasser.us.database.Survey;
import com.brivilin.ecanvasser.us.enums.QueryType;
import com.brivilin.ecanvasser.us.fragments.TileFragment;
import com.brivilin.ecanvasser.us.items.Item;
import com.brivilin.ecanvasser.us.model.CanvassModel;
import com.brivilin.ecanvasser.us.model.SurveyModel;
import com.brivilin.ecanvasser.us.model.SurveyQuestionModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class canvassSurveyFragment extends TileFragment {
    
    
    /**
     * The survey being answered. The question adapter is built against it, so answers are written
     * onto this object. It stays null until it is parsed from the arguments or loaded, and a
     * user-driven newSurveySelected replaces it.
     */
    SurveyModel surveyModel;
    
    /**
     * Set only when the parent fragment is a HomeFragment; null makes save go through
     * doneButtonPressed instead.
     */
    HomeFragment homeFragment;
    
    SurveyQuestionRecyclerAdapter mAdapter;
    
    RecyclerView recyclerView;
    
    /**
     * Taken from HomeFragment and given the answered survey on save. It stays null without a
     * HomeFragment parent, and onBackPressed reads it.
     */
    CanvassModel canvassModel;
    
    CollapsingToolbarLayout collapsingToolbarLayout;
    TextView saveButton;
    
    SharedPreferences settings;
    /**
     * The live surveys. survey_name holds their names in the same order, so an index chosen in the
     * dialog is also an index into this list.
     */
    ArrayList<SurveyModel> surveyModels;
    String[] survey_name; //used by material dialogue
    RelativeLayout survey_selected;
    /**
     * uid is parsed from the stored "uid" string, which defaults to "-1"; parseInt throws if a
     * non-numeric value was stored.
     */
    int uid, campaignid;
    
    /**
     * Name of the shared preferences file that holds "uid" and the last chosen "sid".
     */
    static final String PREFS_NAME = "MyPrefsFile";
    
    View view;
    
    Toolbar toolbar;
    
    ArrayList<Item> items = new ArrayList<Item>();
    
    FloatingActionButton fab;
    
    /**
     * Index into surveyModels of the survey on screen, -1 until one is chosen; the chooser dialog
     * also uses it as its pre-checked item. currentPosition is never reassigned here, so it stays
     * 0.
     */
    int previousPosition = -1;
    int currentPosition = 0;
    
    /**
     * With a null survey the bundle is still set but has no "survey" key, so the parse in
     * onCreateView fails, the catch swallows the error and surveyModel stays null.
     */
    public static canvassSurveyFragment newInstance(SurveyModel surveyModel, Activity activity, MyApplication mApplication){
        Bundle args = new Bundle();
        if(surveyModel != null){
            JSONObject json = surveyModel.toJSON(activity, mApplication, null, true);
            args.putString("survey", json.toString());
        }
        
        canvassSurveyFragment fragment = new canvassSurveyFragment();
        fragment.setArguments(args);
        
        return fragment;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        view = inflater.inflate(R.layout.layout_survey_new, container, false);
        
        this.saveButton = (TextView) view.findViewById(R.id.save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a HomeFragment parent (hosted by SurveyActivity) the survey goes back as
                // the activity result instead.
                if (homeFragment == null) {
                    doneButtonPressed(view);
                    return;
                }
                // Only a survey with answers is stored; an untouched one clears the canvass's
                // survey, so an unanswered survey is never recorded.
                if(surveyModel != null && surveyModel.hasAnswers()){
                    canvassModel.setSurveyModel(surveyModel);
                }else{
                    canvassModel.setSurveyModel(null);
                }
                homeFragment.changeFragment(null, null);
            }
        });
        
        // The listener above reads homeFragment only when clicked, which is after this assignment.
        homeFragment = getParentFragment() instanceof HomeFragment ? (HomeFragment)getParentFragment() : null;
        if (homeFragment != null) canvassModel = homeFragment.getCanvassModel();
        recyclerView = view.findViewById(R.id.survey_listview);
        TextView title = (TextView) view.findViewById(R.id.list_item_section_text);
        title.setText(R.string.questions);
                
        settings = getActivity().getSharedPreferences(PREFS_NAME, 0);
        uid = Integer.parseInt(settings.getString("uid", "-1"));
        
        MyApplication storeApplication = (MyApplication) getActivity().getApplication();
        
        fab = view.findViewById(R.id.fab);
        
        campaignid = new Campaign(getActivity(), storeApplication).getActiveCampaign(uid);
        
        // Arguments exist whenever the fragment comes from newInstance, even without a survey; any
        // parse failure leaves surveyModel null and the survey is then restored from preferences.
        if(getArguments() != null){
            try {
                surveyModel = new SurveyModel(new JSONObject(getArguments().getString("survey")) , getActivity(), (MyApplication) getActivity().getApplication(), true);
            } catch (Exception e) {
                // no usable survey in the arguments
            }
        }
        
        toolbar = view.findViewById(R.id.toolbar);
        // When present, the toolbar becomes the activity's action bar, which setUpSurveys and
        // newSurveySelected then title; those calls need an action bar to exist.
        if (toolbar != null) {
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    
        collapsingToolbarLayout = view.findViewById(R.id.collapsing_toolbar);
        // Same id as title above, so this is the same TextView, now coloured.
        TextView header = view.findViewById(R.id.list_item_section_text);
        header.setTextColor(ContextCompat.getColor(getActivity(), R.color.survey_green));
        
        setHasOptionsMenu(true);
        // setUpSurveys needs view, fab, settings, recyclerView, collapsingToolbarLayout and the
        // parsed surveyModel, so it must come after all the assignments above.
        setUpSurveys();
        
        return view;
    }
    
    public void setUpSurveys(){
        Survey survey = new Survey(getActivity(),(MyApplication) getActivity().getApplication());
        surveyModels = survey.liveSurveys();
    
        survey_name = new String[surveyModels.size()];
        for(int i = 0; i<surveyModels.size(); i++){
            survey_name[i] = surveyModels.get(i).sname;
        }
    
        survey_selected = view.findViewById(R.id.survey_name);
        // The chooser button shows only with two or more surveys. With one, it is unanchored and
        // set to zero size before being hidden.
        if(surveyModels.size() > 0){
            if (surveyModels.size() > 1) {
                fab.show();
            } else {
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) fab.getLayoutParams();
                params.setAnchorId(View.NO_ID);
                params.width = 0;
                params.height = 0;
                
                fab.setLayoutParams(params);
                fab.hide();
            }
        
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(surveyModels.get(0).sname);
        
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Single-choice list of survey names with previousPosition pre-checked;
                    // returning true from the callback closes the dialog.
                    new MaterialDialog.Builder(getActivity())
                        .title(R.string.survey)
                        .items(survey_name)
                        .itemsCallbackSingleChoice(previousPosition, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View view, final int position, CharSequence text) {
                                // Switching away from a survey that has answers asks first. OK
                                // calls newSurveySelected with important false, which loads a
                                // fresh copy and drops the answers; Cancel keeps everything.
                                // Re-picking the same item does nothing.
                                if (previousPosition != -1 && surveyModel != null && surveyModel.hasAnswers()) {
                                    if (position != previousPosition) {
                                        new MaterialDialog.Builder(getActivity())
                                            .title(R.string.change_survey)
                                            .content(R.string.change_survey_description)
                                            .positiveText(R.string.ok)
                                            .negativeText(R.string.cancel)
                                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                @Override
                                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                                    newSurveySelected(position, false);
                                                }
                                            })
                                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                                @Override
                                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                                
                                                }
                                            })
                                            .show();
                                    }
                                } else {
                                    // First pick with nothing chosen yet: the tapped position is
                                    // not used, index currentPosition (0) is. For example, tapping
                                    // item 2 here loads item 0 when there are no answers, and with
                                    // answers only marks 0 as chosen.
                                    if(previousPosition == -1){
                                        if(surveyModel != null && surveyModel.hasAnswers()){
                                            previousPosition = currentPosition;
                                        }else{
                                            previousPosition = currentPosition;
                                            newSurveySelected(currentPosition, false);
                                        }
                                    }else if(position != previousPosition){
                                        newSurveySelected(position, false);
                                        previousPosition = position;
                                    }else{
                                        previousPosition = position;
                                    }
                                }
                                return true;
                            }
                        })
                        .show();
                }
            });
            // A survey from the arguments is matched by sid; if several match, the last wins, and
            // no match gives 0. important true keeps the parsed survey and its answers instead of
            // reloading it.
            if(this.surveyModel != null){
                int positionToGoTo = 0;
                for(int i = 0; i<surveyModels.size(); i++){
                    if(surveyModels.get(i).sid == this.surveyModel.sid){
                        positionToGoTo = i;
                    }
                }
                newSurveySelected(positionToGoTo, true);
            }else{
                // Otherwise the sid saved by the last newSurveySelected is restored; an unset key
                // reads as 0. If no live survey matches, the first one is shown.
                boolean settingSurvey = false;
                for(int k = 0; k<surveyModels.size(); k++){
                    if(settings.getInt("sid", 0) == surveyModels.get(k).sid){
                        newSurveySelected(k, true);
                        settingSurvey = true;
                    }
                }
                if(!settingSurvey){
                    newSurveySelected(0, true);
                }
            }
        }else{
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) fab.getLayoutParams();
            params.setAnchorId(View.NO_ID);
            params.width = 0;
            params.height = 0;
            fab.setLayoutParams(params);
            fab.hide();
        
            view.findViewById(R.id.question_heading).setVisibility(View.GONE);
            view.findViewById(R.id.no_surveys).setVisibility(View.VISIBLE);
        }
        // Runs after the selection above has set previousPosition, so the title follows the survey
        // actually shown.
        if(surveyModels.size() > 0){
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(surveyModels.get(previousPosition).sname);
        }else{
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.no_live_surveys));
        }
    }
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
        inflater.inflate(R.menu.clear, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // Clearing sets surveyModel to null first, so newSurveySelected with important true loads
        // a fresh, unanswered copy of the current survey. The method returns true for every menu
        // item, not only clear.
        if(item.getItemId() == R.id.action_clear){
            new MaterialAlertDialogBuilder(getActivity())
            .setTitle(R.string.warning)
            .setMessage(R.string.are_you_sure_clear)
            .setPositiveButton(R.string.clear, (dialog, whichButton) -> {
                try {
                    surveyModel = null;
                    newSurveySelected(previousPosition, true);
                } catch (Exception ex) {
                    FirebaseCrashlytics.getInstance().recordException(ex);
                }
            })
            .setNegativeButton(R.string.cancel, (dialog, whichButton) -> dialog.dismiss())
            .show();
        }
        return true;
    }
    
    /**
     * Returns RESULT_OK in both cases. The "survey" extra is present only when a survey is loaded,
     * serialised for INSERT, with the "position" the host activity was started with.
     */
    public void doneButtonPressed(View view){
        if(surveyModel != null){
            Intent intent = new Intent();
            // Serialised for INSERT, unlike the arguments copy made in newInstance; "position"
            // defaults to -1 when the host intent has none.
            intent.putExtra("survey", surveyModel.toJSON(getActivity(), getActivity().getApplication(), QueryType.INSERT, true).toString());
            intent.putExtra("position", getActivity().getIntent().getIntExtra("position", -1));
            ((AppCompatActivity) getActivity()).setResult(Activity.RESULT_OK, intent);
            ((AppCompatActivity) getActivity()).finish();
        }else{
            Intent intent = new Intent();
            ((AppCompatActivity) getActivity()).setResult(Activity.RESULT_OK, intent);
            ((AppCompatActivity) getActivity()).finish();
        }
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // Start and stop are reported in pairs that follow the fragment's visible lifetime.
        GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
    }
    
    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(getActivity()).reportActivityStop(getActivity());
    }
    
    @Override
    public void onBackPressed() {
        // The reference to compare against is the survey already on the canvass or, if there is
        // none, a fresh copy of the first live survey.
        SurveyModel existingSurvey = canvassModel.getSurveyModel(false);
        if (existingSurvey == null && surveyModels.size() > 0) {
            Survey survey = new Survey(getActivity(),(MyApplication) getActivity().getApplication());
            existingSurvey = survey.surveyWithSID(surveyModels.get(0).sid, null);
        }
        
        // The warning appears only when either side has answers and their INSERT JSON texts
        // differ. For example, an untouched survey compared with a fresh copy has no answers on
        // either side, so back leaves at once.
        if (existingSurvey != null && (existingSurvey.hasAnswers() || surveyModel.hasAnswers()) && !surveyModel.toJSON(getActivity(), getActivity().getApplication(), QueryType.INSERT, false).toString().equals(existingSurvey.toJSON(getActivity(), getActivity().getApplication(), QueryType.INSERT, false).toString())) {
            new MaterialAlertDialogBuilder(getActivity())
            .setTitle(R.string.warning)
            .setMessage(R.string.unsaved_changes)
            .setPositiveButton(R.string.ok, (dialog, whichButton) -> {
                try {
                    ((HomeFragment) getParentFragment()).changeFragment(null, null);
                } catch (Exception ex) {
                    FirebaseCrashlytics.getInstance().recordException(ex);
                }
            })
            .setNegativeButton(R.string.cancel, (dialog, whichButton) -> dialog.dismiss())
            .show();
        } else {
            ((HomeFragment) getParentFragment()).changeFragment(null, null);
        }
    }
    
    /**
     * important true keeps an existing surveyModel (from the arguments or restored) and loads only
     * when it is null; important false always loads a fresh copy by sid, discarding answers.
     */
    public void newSurveySelected(int position, boolean important) {
        if(surveyModels.size() > 0){
            // commit writes the sid synchronously, so the next open restores this survey even if
            // the process ends soon after.
            settings.edit().putInt("sid", surveyModels.get(position).sid).commit();
            
            Survey survey = new Survey(getActivity(), (MyApplication) getActivity().getApplication());
            if(this.surveyModel == null || (this.surveyModel != null && !important)) {
                this.surveyModel = survey.surveyWithSID(surveyModels.get(position).sid, null);
            }
            // A survey with no questions clears the list only on a user-driven change, with a
            // toast; at start-up the list is left as it is and only the heading is hidden.
            if (this.surveyModel != null && this.surveyModel.questions != null && this.surveyModel.questions.size() > 0) {
                setSurveyQuestionRecyclerAdapter(recyclerView, this.surveyModel.questions);
                view.findViewById(R.id.question_heading).setVisibility(View.VISIBLE);
            } else {
                if (!important) {
                    Toast.makeText(getActivity(), getString(R.string.survey_no_questions), Toast.LENGTH_SHORT).show();
                    setSurveyQuestionRecyclerAdapter(recyclerView, new ArrayList<SurveyQuestionModel>());
                }
                view.findViewById(R.id.question_heading).setVisibility(View.GONE);
            }
            // previousPosition follows the shown survey only when surveys exist; with none it
            // keeps its value.
            previousPosition = position;
        }
        if(surveyModels.size() > 0) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(surveyModels.get(position).sname);
            collapsingToolbarLayout.setTitle(surveyModels.get(position).sname);
        } else {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.no_live_surveys));
            collapsingToolbarLayout.setTitle(getString(R.string.no_live_surveys));
        }
    }
    
    /**
     * A new adapter is made each time and bound to the current surveyModel, so it must be called
     * after surveyModel is assigned.
     */
    private void setSurveyQuestionRecyclerAdapter(RecyclerView mRecyclerView, List<SurveyQuestionModel> questions) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new SurveyQuestionRecyclerAdapter(questions, getActivity(), this.surveyModel);
        mRecyclerView.setAdapter(mAdapter);
    }
    
    /**
     * One row per survey showing its sname, reusing convertView when the list offers one.
     */
    public class SurveyAdapter extends ArrayAdapter<SurveyModel> {
        public SurveyAdapter(Context context, ArrayList<SurveyModel> users) {
            super(context, 0, users);
        }
        
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Get the data item for this position
            
            SurveyModel survey_name = getItem(position);
            // Check if an existing view is being reused, otherwise inflate the view
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.survey_toolbar_item, parent, false);
            }
            // Lookup view for data population
            TextView textView_name = convertView.findViewById(R.id.survey_name);
            // Populate the data into the template view using the data object
            textView_name.setText(survey_name.sname);
    
            return convertView;
        }
    }
    
    /**
     * Lists questions with their chosen answer name. getCount treats a null list as empty.
     */
    class StableArrayAdapter extends ArrayAdapter<SurveyQuestionModel> {
        
        HashMap<Integer, String> mIdMap = new HashMap<Integer, String>();
        HashMap<Integer, String> adapter_values = new HashMap<Integer, String>();
        private ArrayList<SurveyQuestionModel> items;
        
        public StableArrayAdapter(Context context, int textViewResourceId, ArrayList<SurveyQuestionModel> objects) {
            super(context, textViewResourceId, objects);
            this.items = objects;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }
        
        @Override
        public int getCount() {
            if (this.items == null) {
                return 0;
            } else {
                return this.items.size();
            }
        }
        
        @Override
        public boolean hasStableIds() {
            // Ids come from the inherited getItemId, which is the position.
            return true;
        }
        
        /**
         * A fresh row is inflated for every call and convertView is not reused; for a null row
         * item the given convertView is returned unchanged.
         */
        public View getCustomView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            
            final SurveyQuestionModel rowItem = items.get(position);
            
            if (rowItem != null) {
                convertView = inflater.inflate(R.layout.list_item_lastentry_canvass, null);
                final TextView edtPost = (TextView) convertView.findViewById(R.id.list_item_lastentry_title_canvass);
                final TextView edtComment = (TextView) convertView.findViewById(R.id.list_item_lastentry_summary_canvass);
                
                edtPost.setText(rowItem.sqname);
                // The answer name is shown only when an answer and its aname exist; otherwise the
                // freshly inflated summary keeps its layout text.
                if(rowItem.answer != null && rowItem.answer.aname != null){
                    edtComment.setText(rowItem.answer.aname);
                }
                edtComment.clearComposingText();
                
                
            }
            
            return convertView;
        }
    }

    /**
     * This page leaves the status bar colour as it is.
     */
    @Override
    public void changeStatusBarColor() {
    }
}
