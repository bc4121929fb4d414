/*
 * Lists the user's stored efforts and lets them pick one, saving the choice to shared preferences
 * before opening the main screen. onCreate loads the efforts through Effort.all into
 * EffortAdapter. A tap goes through the item click listener to selectEffort, with a confirmation
 * dialog first when an event is stored and the tapped effort is not the stored one.
 * Pull-to-refresh runs syncTask, which fetches efforts for the active campaign in the background,
 * then reloads the adapter and the explanation text on the UI thread. The PREFS_NAME file, with
 * keys "uid", "effortid" and "eventid", is the state these methods read and write.
 */
package com.brivilin.ecanvasser.us;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.brivilin.ecanvasser.us.database.Campaign;
import com.brivilin.ecanvasser.us.database.Effort;
import com.brivilin.ecanvasser.us.model.EffortModel;
import com.brivilin.ecanvasser.us.sync.EffortSync;
import com.brivilin.ecanvasser.us.util.IntentUtilities;

import java.util.List;

public class EffortActivity extends BaseActivity {

    private static final String CLASS = "EffortActivity";
    /**
     * Name of the shared preferences file used throughout; mode 0 keeps it private to the app.
     */
    public static final String PREFS_NAME = "MyPrefsFile";
    private int uid;
    private Effort effort;
    private ListView effortList;
    private EffortAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private int[] camp_ids;
    TextView effortExplanation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_effort);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        myToolbar.setTitle(getString(R.string.efforts));
        myToolbar.setTitleTextAppearance(getApplicationContext(), R.style.ToolbarTitle);
        setSupportActionBar(myToolbar);

        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
        // The user id is stored as a string. A missing key parses to -1, while a non-numeric value
        // would throw NumberFormatException.
        uid = Integer.parseInt(settings.getString("uid", "-1"));

        effort = new Effort(this, (MyApplication) getApplication());
        // Read once here; this same list object backs the adapter until syncTask replaces it.
        List<EffortModel> allEfforts = effort.all();

        effortExplanation = (TextView) findViewById(R.id.effort_explanation);
        // The second format argument is the plural suffix: 1 effort gives "", while 0 or 3 efforts
        // give "s".
        effortExplanation.setText(getString(R.string.effort_explanation, allEfforts.size(), allEfforts.size() == 1 ? "" : "s"));

        effortList = (ListView) findViewById(R.id.listview);
        mAdapter = new EffortAdapter(getApplicationContext(), allEfforts);
        effortList.setAdapter(mAdapter);
        effortList.setOnItemClickListener((parent, view, position, id) -> {
            // Example: eventid 12 and effortid 5 are stored. Tapping effort 7 asks first, and Yes
            // selects 7 and clears the event. Tapping effort 5, or any effort when no eventid is
            // stored (-1), selects directly and keeps any stored event.
            if (settings.getInt("eventid", -1) > 0 && mAdapter.efforts.get(position).getId() != settings.getInt("effortid", -1)) {
                new MaterialAlertDialogBuilder(EffortActivity.this)
                        .setTitle(R.string.warning)
                        .setMessage(R.string.select_non_event_effort)
                        .setPositiveButton(R.string.yes, (dialog, whichButton) ->
                                selectEffort(mAdapter.efforts.get(position).getId(), true))
                        .setNegativeButton(R.string.cancel, (dialog, whichButton) ->
                                dialog.dismiss())
                        .show();
            } else {
                selectEffort(mAdapter.efforts.get(position).getId(), false);
            }
        });


        // Get the Swipe to Refresh view and set a new OnRefreshListener
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeToRefresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.appthemecustom_color);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The sync runs off the UI thread through syncTask, whose onPostExecute clears the
                // spinner.
                if (((MyApplication) getApplication()).isNetworkAvailable())
                    new syncTask().execute();
                else {
                    // Without a network, no task runs to clear the spinner later, so it is stopped
                    // here before the error dialog appears.
                    mSwipeRefreshLayout.setRefreshing(false);
                    new MaterialAlertDialogBuilder(EffortActivity.this)
                            .setTitle(R.string.sync_error_title)
                            .setMessage(R.string.sync_error_text)
                            .setPositiveButton(R.string.ok, (dialog, which) ->
                                dialog.dismiss())
                            .show();
                }
            }
        });

        // Opened from settings: the list shows an up arrow and no explanation, and no effort is
        // picked automatically.
        if (getIntent().hasExtra("activity") && getIntent().getStringExtra("activity").equals("settings")) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            findViewById(R.id.effort_explanation).setVisibility(View.GONE);
        } else {

            if (allEfforts.size() == 1) {
                // With exactly one effort, a simulated click on row 0 runs the same listener as a
                // tap. The user goes straight to the main screen, or sees the warning dialog if an
                // event is stored under a different effort; the row view is built only for this
                // call.
                effortList.performItemClick(
                        effortList.getAdapter().getView(0, null, null),
                        0,
                        effortList.getAdapter().getItemId(0));
            }

            findViewById(R.id.effort_explanation).setVisibility(View.VISIBLE);

        }

    }

    /**
     * Stores the effort id and mirrors it as a Crashlytics custom key. When deselectEvent is true
     * it also removes eventid and sets that key to -1. apply writes asynchronously, then the main
     * activity intent is started, and this activity is not finished here.
     */
    private void selectEffort(int effort_id, Boolean deselectEvent) {
        Intent mainActivity = IntentUtilities.Companion.getMainActivityIntent(this);
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("effortid", effort_id);
        FirebaseCrashlytics.getInstance().setCustomKey("effortid", effort_id);
        if (deselectEvent) {
            editor.remove("eventid");
            FirebaseCrashlytics.getInstance().setCustomKey("eventid", -1);
        }
        editor.apply();
        startActivity(mainActivity);
    }

    //custom adapter
    public class EffortAdapter extends BaseAdapter {

        // Declare Variables
        Context context;
        List<EffortModel> efforts;
        LayoutInflater inflater;

        public EffortAdapter(Context context, List<EffortModel> efforts) {
            // Keeps the caller's list itself rather than a copy; the inflater comes from the
            // enclosing activity.
            this.efforts = efforts;
            this.inflater = getLayoutInflater();
        }

        /**
         * Swaps in a new list reference and redraws the ListView; syncTask.onPostExecute calls it
         * after a sync.
         */
        public void updateData(List<EffortModel> e) {
            // re-set the data set
            efforts = e;
            // Re-fresh/notify the adapter
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return efforts.size();
        }

        @Override
        public EffortModel getItem(int position) {
            return efforts.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are effort ids, so the performItemClick call in onCreate passes the first
            // effort's id.
            return efforts.get(position).getId();
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // A fresh row is inflated on every call and the recycled view argument is ignored, so
            // each row ends up with exactly one info icon added below.
            View v = inflater.inflate(R.layout.preference, null);

            TextView title = (TextView) v.findViewById(R.id.title);
            TextView summary = (TextView) v.findViewById(R.id.summary);
            ImageView img = (ImageView) v.findViewById(R.id.icon);

            title.setText(efforts.get(position).getName());
            // An empty description hides the summary line; otherwise the summary shows on a single
            // line, cut with an ellipsis.
            if (efforts.get(position).getDescription().equals("")) {
                summary.setVisibility(View.GONE);
            } else {
                summary.setVisibility(View.VISIBLE);
                summary.setText(efforts.get(position).getDescription());
                summary.setSingleLine();
                summary.setEllipsize(TextUtils.TruncateAt.END);
            }
            img.setImageResource(efforts.get(position).getImageResource());
            // The icon tint is the darkColor attribute of the app's theme id, or 0 if it is
            // unresolved; the TypedArray must be recycled after reading.
            TypedArray typedArray = getApplicationContext().getTheme().obtainStyledAttributes(((MyApplication) getApplication()).getThemeId(), new int[]{R.attr.darkColor});
            img.setColorFilter(typedArray.getColor(0, 0));
            typedArray.recycle();
            ((View)img.getParent()).setVisibility(View.VISIBLE);

            LinearLayout frame = (LinearLayout) v.findViewById(R.id.widget_frame);

            // Tapping the widget frame shows the effort's description and creation time in a
            // dialog instead of selecting the effort.
            frame.setOnClickListener(v1 -> new MaterialAlertDialogBuilder(EffortActivity.this)
                    .setTitle(efforts.get(position).getName())
                    .setMessage(Html.fromHtml("<b>Description: </b>" + efforts.get(position).getDescription() + "<br/><br/>" +
                            "<b>Created: </b>" + efforts.get(position).getPrettyCreationdatetime()))
                    .setPositiveButton(R.string.ok, (dialog, which) ->
                            dialog.dismiss())
                    .show());

            ImageView settingsIcon = new ImageView(EffortActivity.this);
            if (settingsIcon.getParent() != null)
                ((ViewGroup) settingsIcon.getParent()).removeAllViews();
            settingsIcon.setImageResource(R.drawable.ic_info_outline_black_24dp);
            // The info icon goes into the row's widget frame, which is the tap target for the
            // details dialog.
            frame.addView(settingsIcon);
            return v;
        }
    }

    private class syncTask extends AsyncTask<Void, Void, Integer> {

        syncTask() {
        }

        /**
         * Runs on a background thread: it rereads uid, finds the active campaign for that user,
         * and has EffortSync fetch that campaign's efforts, passing the app database. The result
         * is always null.
         */
        protected Integer doInBackground(Void... params) {
            SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
            int uid = Integer.parseInt(settings.getString("uid", "-1"));

            int campaignID = new Campaign(EffortActivity.this, getApplication()).getActiveCampaign(uid);

            new EffortSync(EffortActivity.this, getApplication()).getEfforts(campaignID, ((MyApplication) getApplication()).db);

            return null;
        }

        protected void onPostExecute(Integer result) {
            // Runs on the UI thread after the sync. It reloads the stored efforts, stops the
            // spinner and recomputes the count text with the same plural rule as onCreate.
            mAdapter.updateData(effort.all());
            mSwipeRefreshLayout.setRefreshing(false);
            effortExplanation.setText(getString(R.string.effort_explanation, mAdapter.efforts.size(), mAdapter.efforts.size() == 1 ? "" : "s"));
        }

        protected void onProgressUpdate(Integer... progress) {
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home (up) arrow is enabled only when the activity is opened from settings, and
            // it acts like Back.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
