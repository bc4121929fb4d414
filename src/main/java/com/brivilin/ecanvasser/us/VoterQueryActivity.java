/*
 * Lets the user edit one canvass query, made up of a name and a priority, and returns it to the
 * caller as JSON. onCreate builds a CanvassQueryModel from the query extra or a blank one, fills
 * the text field and the priority radio, and snapshots the model's JSON in initialJson; from then
 * on, the radio listener writes each priority choice straight into the model. Saving copies the
 * name in and returns RESULT_OK, while back compares the model's JSON against the snapshot and
 * asks before discarding changes. The nested StableArrayAdapter renders section and entry rows for
 * a list of Item objects.
 */
package com.brivilin.ecanvasser.us;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.brivilin.ecanvasser.us.items.EntryItem;
import com.brivilin.ecanvasser.us.items.Item;
import com.brivilin.ecanvasser.us.items.SectionItem;
import com.brivilin.ecanvasser.us.model.CanvassQueryModel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class VoterQueryActivity extends BaseActivity {

    EditText details_edit_text;
    ArrayList<Item> items = new ArrayList<Item>();
    ArrayAdapter adapter;

    CanvassQueryModel query;
    /**
     * JSON of the query as loaded, taken before any edits; onBackPressed compares against it to
     * decide whether there are unsaved changes.
     */
    String initialJson;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voter_query_old);

        // A local view reference used to fill and focus the field; the save and back handlers look
        // the field up again by id.
        EditText details_edit_text = findViewById(R.id.voterquery_edittext);

        Toolbar details_toolbar = findViewById(R.id.mainToolbar);
        if (details_toolbar != null) {
            setSupportActionBar(details_toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_baseline_clear_nav_color_24);
            details_toolbar.setTitleTextAppearance(getApplicationContext(), R.style.ToolbarTitle);
        }

        Bundle extras = getIntent().getExtras();
        try {
            if (extras != null && extras.containsKey("query")) {
                // The query extra must be a JSON object string; a parse error is swallowed by the
                // catch below.
                query = new CanvassQueryModel(new JSONObject(extras.getString("query")), VoterQueryActivity.this, (MyApplication) VoterQueryActivity.this.getApplication());
                details_edit_text.setText(query.csqname);

                // Maps stored priority strings to radio buttons: Low, Medium and High check their
                // own buttons, and every other value, including None, checks the none option. This
                // runs before the change listener is attached, so presetting the radio does not
                // write back into the model.
                switch (query.csqapriority) {
                    case "Low":
                        ((RadioButton) findViewById(R.id.priority_low)).setChecked(true);
                        break;
                    case "Medium":
                        ((RadioButton) findViewById(R.id.priority_medium)).setChecked(true);
                        break;
                    case "High":
                        ((RadioButton) findViewById(R.id.priority_high)).setChecked(true);
                        break;
                    default:
                        ((RadioButton) findViewById(R.id.priority_none)).setChecked(true);
                        break;
                }

            } else {
                query = new CanvassQueryModel(VoterQueryActivity.this, (MyApplication) VoterQueryActivity.this.getApplication());
            }
        } catch (JSONException e) {

        }

        // Taken after the model and radio are set up, so an untouched form leaves the JSON
        // unchanged and back exits without a prompt.
        initialJson = query.toJSON().toString();

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Requests the soft keyboard for the query field without forcing it.
        imm.showSoftInput(details_edit_text, InputMethodManager.SHOW_IMPLICIT);

        RadioGroup priority = (RadioGroup) findViewById(R.id.priority);
        priority.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each checked button writes its label into the model immediately, so
                // onBackPressed sees a priority change even if the name is untouched; unknown ids
                // leave the model as is.
                switch (checkedId) {
                    case R.id.priority_low:
                        query.csqapriority = "Low";
                        break;
                    case R.id.priority_medium:
                        query.csqapriority = "Medium";
                        break;
                    case R.id.priority_high:
                        query.csqapriority = "High";
                        break;
                    case R.id.priority_none:
                        query.csqapriority = "None";
                        break;
                    default:
                        break;
                }
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.contact_details, menu);
        return true;
    }


    @Override
    public void onStart() {
        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }


    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The Up button behaves like the back button
            case android.R.id.home:
                // Up goes through the same unsaved-changes check as the back button.
                onBackPressed();
                return true;
            case R.id.action_save:
                doneButtonPressed(null);
                return true;
            default:
                // Every item id reports handled, so unmatched items never reach the superclass.
                return true;

        }
    }


    /**
     * The View argument is not read; the save menu item passes null. An empty name returns
     * RESULT_OK with no query extra, and any other name returns the model's JSON under query.
     */
    public void doneButtonPressed(View view) {

        EditText et = (EditText) findViewById(R.id.voterquery_edittext);
        query.csqname = et.getText().toString();

        Intent pickQueryIntent = new Intent();
        if (!query.csqname.equals("")) {
            pickQueryIntent.putExtra("query", query.toJSON().toString());
        }
        setResult(Activity.RESULT_OK, pickQueryIntent);
        finish();
    }

    @Override
    public void onBackPressed() {

        EditText et = (EditText) findViewById(R.id.voterquery_edittext);
        // Empty text is stored as null rather than an empty string before the comparison with
        // initialJson.
        if (et.getText() != null && et.getText().length() > 0) {
            query.csqname = et.getText().toString();
        } else {
            query.csqname = null;
        }

        // Identical JSON means nothing changed, so the screen closes with RESULT_CANCELED; any
        // difference in name or priority raises the discard prompt.
        if (query.toJSON().toString().equals(initialJson)) {
            setResult(Activity.RESULT_CANCELED, new Intent());
            finish();
        } else { // Show Alert for Discarding changes
            new MaterialAlertDialogBuilder(VoterQueryActivity.this)
                    .setTitle(R.string.warning)
                    .setMessage(R.string.unsaved_changes)
                    .setPositiveButton(R.string.ok, (dialog, which) -> {
                        // Confirming also returns RESULT_CANCELED, so the edits are dropped; a
                        // failure while finishing is recorded in Crashlytics rather than thrown
                        // from the dialog callback.
                        try {
                            setResult(Activity.RESULT_CANCELED, new Intent());
                            finish();
                        } catch (Exception e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    })
                    .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                    .show();
        }
    }


    /**
     * Builds each row from the Item at its position: sections and EntryItems get freshly inflated
     * layouts, while any other item, or a null one, returns the recycled convertView untouched.
     */
    class StableArrayAdapter extends ArrayAdapter<Item> {

        HashMap<Integer, String> mIdMap = new HashMap<Integer, String>();
        HashMap<Integer, String> adapter_values = new HashMap<Integer, String>();
        private ArrayList<Item> items;

        public StableArrayAdapter(Context context, int textViewResourceId,
                                  ArrayList<Item> items) {
            super(context, textViewResourceId, items);
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            if (items == null)
                return 0;
            else
                return items.size();
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = getCustomView(position, convertView, parent);

            return v;
        }

        public View getCustomView(int position, View convertView, ViewGroup parent) {

            View v = convertView;

            LayoutInflater vi = getLayoutInflater();
            Item i = items.get(position);

            if (i != null) {
                // Section rows drop click and long-click handling and show their title in upper
                // case.
                if (i.isSection()) {
                    SectionItem si = (SectionItem) i;
                        v = vi.inflate(R.layout.drawer_list_item_section, null);
                        v.setOnClickListener(null);
                        v.setOnLongClickListener(null);
                        v.setLongClickable(false);

                        final TextView sectionView = (TextView) v
                                .findViewById(R.id.list_item_section_text);
                        sectionView.setText(si.getTitle().toUpperCase());
                } else {
                    if (i instanceof EntryItem) {
                        EntryItem ei = (EntryItem) i;
                            // Entry rows show the item's title and subtitle in the list_item_entry
                            // layout.
                            v = vi.inflate(R.layout.list_item_entry, null);

                            final TextView title = (TextView) v
                                    .findViewById(R.id.list_item_entry_title);
                            final TextView subtitle = (TextView) v
                                    .findViewById(R.id.list_item_entry_summary);

                            title.setText(ei.title);
                            subtitle.setText(ei.subtitle);
                            subtitle.clearComposingText();
                    }
                }
            }
            return v;
        }
    }
}
