/*
 * Edits one canvass issue, its free-text name and a priority of None, Low, Medium or High, inside
 * a HomeFragment parent. newInstance packs the issue as JSON into the arguments, and onCreateView
 * rebuilds it into canvassQueryModel. It then attaches listeners that write straight into that
 * model's fields and calls load() to fill the views. The save button, back, and a confirmed clear
 * all hand the model to the parent's CanvassModel and call changeFragment(null, null) to leave the
 * screen.
 */
package com.brivilin.ecanvasser.us;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.brivilin.ecanvasser.us.fragments.TileFragment;
import com.brivilin.ecanvasser.us.model.CanvassModel;
import com.brivilin.ecanvasser.us.model.CanvassQueryModel;

import org.json.JSONObject;

/**
 * Relies on a HomeFragment parent for both the shared CanvassModel and navigation, so it only
 * works when nested in one.
 */
public class hotspotCanvassIssueFragment extends TileFragment {

    RadioGroup radioGroup;
    EditText issueEditText;
    TextView saveButton;

    HomeFragment homeFragment;
    CanvassModel canvassModel;
    /**
     * The issue being edited; the listeners mutate this object in place until it is handed to
     * canvassModel.
     */
    CanvassQueryModel canvassQueryModel;
    Toolbar toolbar;
    View view;

    /**
     * The model travels as a JSON string under the "issue" key, so only what toJSON() writes is
     * restored in onCreateView.
     */
    public static hotspotCanvassIssueFragment newInstance(CanvassQueryModel canvassQueryModel) {
        Bundle args = new Bundle();
        args.putString("issue", canvassQueryModel.toJSON().toString());
        hotspotCanvassIssueFragment fragment = new hotspotCanvassIssueFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_issue_new, container, false);

        saveButton = (TextView) view.findViewById(R.id.save);

        // With no parent, both models stay null and the listeners, save and load paths have
        // nothing to write into.
        homeFragment = (HomeFragment) getParentFragment();
        if (homeFragment != null) {
            canvassModel = homeFragment.getCanvassModel();
            // Any failure here, such as missing arguments or unparsable JSON, is caught and
            // replaced by a new empty model instead of failing the view.
            try {
                canvassQueryModel = new CanvassQueryModel(new JSONObject(getArguments().getString("issue")), getActivity(), (MyApplication) getActivity().getApplication());
            }
            catch(Exception e){
                canvassQueryModel = new CanvassQueryModel(getActivity(), (MyApplication) getActivity().getApplication());
            }
        }

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The edits already live in canvassQueryModel through the listeners, so saving
                // only attaches it to the shared model before navigating away.
                canvassModel.setCanvassQueryModel(canvassQueryModel);
                ((HomeFragment)getParentFragment()).changeFragment(null, null);
            }
        });

        issueEditText = (EditText) view.findViewById(R.id.voterquery_edittext);
        issueEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Every keystroke overwrites csqname, so the model always holds the current field
                // text without a separate read at save time.
                canvassQueryModel.csqname = s.toString();
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

        radioGroup = (RadioGroup) view.findViewById(R.id.priority);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps button ids to the stored priority strings that load() compares against; a
                // checked id outside these four cases leaves the priority unchanged.
                switch(checkedId) {
                    case R.id.priority_none:
                        canvassQueryModel.csqapriority = "None";
                        break;
                    case R.id.priority_low:
                        canvassQueryModel.csqapriority = "Low";
                        break;
                    case R.id.priority_medium:
                        canvassQueryModel.csqapriority = "Medium";
                        break;
                    case R.id.priority_high:
                        canvassQueryModel.csqapriority = "High";
                        break;
                }
            }
        });
        ((TextView) view.findViewById(R.id.priority_heading)).setTextColor(ContextCompat.getColor(getActivity(), R.color.bottom_navigation_colors_black));

        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle("");
        if (toolbar != null) {
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Runs after the listeners are attached, so filling the views also triggers them and
        // writes the loaded values back into the model.
        load();

        setHasOptionsMenu(true);

        return view;
    }

    public void focus() {
        if (toolbar != null) {
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.clear, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Same hand-off as the save button, reused by onBackPressed.
     */
    public void saveData() {
        canvassModel.setCanvassQueryModel(canvassQueryModel);
        ((HomeFragment)getParentFragment()).changeFragment(null, null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Clearing needs confirmation; only the positive button resets anything.
        if (item.getItemId() == R.id.action_clear) {
            new MaterialAlertDialogBuilder(getActivity())
                    .setTitle(R.string.warning)
                    .setMessage(R.string.are_you_sure_clear)
                    .setPositiveButton(R.string.clear, (dialog, which) -> {
                        try {
                            // These resets go through the listeners into the old model object,
                            // which is then replaced by a fresh empty one below.
                            issueEditText.setText("");
                            radioGroup.check(R.id.priority_none);
                            canvassQueryModel = new CanvassQueryModel(getActivity(), (MyApplication) getActivity().getApplication());
                            canvassModel.setCanvassQueryModel(canvassQueryModel);
                            ((HomeFragment) getParentFragment()).changeFragment(null, null);
                        } catch (Exception e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    }).setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss()).show();
        }
        // Returns true for any item, so every menu selection counts as handled here.
        return true;
    }

    public void onBackPressed() {
        saveData();
    }

    /**
     * A priority string other than Low, Medium or High checks the None button; for example
     * "Urgent" selects None, and if that changes the selection the listener rewrites the field to
     * "None".
     */
    private void load() {
        if (canvassQueryModel!=null && canvassQueryModel.csqname != null)
            issueEditText.setText(canvassQueryModel.csqname);

        if(canvassQueryModel!=null && canvassQueryModel.csqapriority != null) {
            if(canvassQueryModel.csqapriority.equals("Low"))
                radioGroup.check(R.id.priority_low);
            else if(canvassQueryModel.csqapriority.equals("Medium"))
                radioGroup.check(R.id.priority_medium);
            else if(canvassQueryModel.csqapriority.equals("High"))
                radioGroup.check(R.id.priority_high);
            else
                radioGroup.check(R.id.priority_none);
        } else
            radioGroup.check(R.id.priority_none);
    }

    @Override
    public void changeStatusBarColor() { }
}
