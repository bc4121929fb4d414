/*
 * Shows the signed-in user's campaigns in a list loaded through Campaign.myCampaigns for the uid
 * kept in shared preferences. Pulling to refresh runs a background sync of the active campaign
 * when the network is up, then reloads the list and stops the spinner; without a network it shows
 * an error dialog instead. On creation with exactly one campaign, and not opened from settings, it
 * selects that campaign at once through the adapter. It can also show a one-step tutorial, and its
 * menu offers up navigation and a confirmed logout that drops the stored token and opens the login
 * screen.
 */
package com.brivilin.ecanvasser.us;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.brivilin.ecanvasser.us.adapter.CampaignAdapter;
import com.brivilin.ecanvasser.us.database.Campaign;
import com.brivilin.ecanvasser.us.model.CampaignModel;
import com.brivilin.ecanvasser.us.sync.Sync;

import java.util.List;

public class CampaignActivity extends BaseActivity {
    private final static String CLASS = "CampaignActivity";
    /**
     * Preferences file named by PREFS_NAME, read for the uid and the tutorial flag and written
     * when the tutorial finishes.
     */
    SharedPreferences settings;
    public static final String PREFS_NAME = "MyPrefsFile";
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView recyclerView;
    private CampaignAdapter mAdapter;
    private int[] camp_ids;
    /**
     * Set once in onCreate and read later by setUpRecyclerAdapter and onPostExecute, so it must be
     * assigned before either runs.
     */
    private int uid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campaign);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.campaigns));
        toolbar.setTitleTextAppearance(getApplicationContext(), R.style.ToolbarTitle);
        setSupportActionBar(toolbar);
        if (getIntent().hasExtra("activity") && getIntent().getStringExtra("activity").equals("settings")) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        settings = getSharedPreferences(PREFS_NAME, 0);
        // A missing key gives the default "-1", so uid becomes -1; a stored value that is not an
        // integer string makes parseInt throw NumberFormatException.
        uid = Integer.parseInt(settings.getString("uid", "-1"));
        recyclerView = findViewById(R.id.campaign_list);
        mSwipeRefreshLayout = findViewById(R.id.swipeToRefresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.appthemecustom_color);

        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            if (((MyApplication) getApplication()).isNetworkAvailable()) {
                new syncTask().execute();
            } else {
                // No sync task will run to clear the spinner on this path, so it is stopped here
                // before the dialog opens.
                mSwipeRefreshLayout.setRefreshing(false);
                new MaterialAlertDialogBuilder(CampaignActivity.this)
                        .setTitle(R.string.sync_error_title)
                        .setMessage(R.string.sync_error_text)
                        .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                        .show();
            }
        });
        // Must run after uid is read and before the single-campaign check, because that check
        // calls mAdapter, which is only created here.
        setUpRecyclerAdapter();

        // Loads the campaign list a second time, separately from the list handed to the adapter,
        // only to count it.
        List<CampaignModel> campaignModels = new Campaign(CampaignActivity.this, (MyApplication) getApplication()).myCampaigns(uid);
        // Open the only campaign directly unless coming from settings
        if (campaignModels.size() == 1 && !(getIntent().hasExtra("activity") && getIntent().getStringExtra("activity").equals("settings"))) {
            // Position 0 is the sole campaign in the list, so the adapter's click handling runs as
            // if the user had tapped it.
            mAdapter.onClick(0);
        }
        // The default is true, so the tutorial shows only when the flag has been stored as false;
        // onSequenceFinish then stores true so it is not shown again.
        if (!settings.getBoolean("CampaignActivity", true)) {

            // A zero-size rectangle moved to the display centre, so the target is a point; for
            // example, a 1080 by 1920 display puts it at 540, 960.
            Rect target = new Rect(0, 0, 0, 0);
            target.offset((getWindowManager().getDefaultDisplay().getWidth()) / 2, (getWindowManager().getDefaultDisplay().getHeight()) / 2);
            // With continueOnCancel set, dismissing the single target still advances the sequence,
            // so onSequenceFinish runs and saves the flag either way.
            TapTargetSequence sequence = new TapTargetSequence(this)
                    .targets(
                            TapTarget.forBounds(target, getString(R.string.tutorial_campaign_heading), getString(R.string.tutorial_campaign_content)).icon(
                                    (ContextCompat.getDrawable(this, R.drawable.ic_account_balance_white_24dp))))
                    .continueOnCancel(true)
                    .listener(new TapTargetSequence.Listener() {
                        @Override
                        public void onSequenceFinish() {
                            SharedPreferences.Editor defPrefsEditor = settings.edit();
                            defPrefsEditor.putBoolean("CampaignActivity", true);
                            defPrefsEditor.apply();

                        }

                        @Override
                        public void onSequenceStep(TapTarget lastTarget, boolean targetClicked) {

                        }

                        @Override
                        public void onSequenceCanceled(TapTarget lastTarget) {

                        }
                    });
            sequence.start();
        }
    }

    /**
     * Builds a vertical list with dividers and a new CampaignAdapter, and stores that adapter in
     * mAdapter for onCreate and the sync task to use.
     */
    private void setUpRecyclerAdapter() {
        // get all my campaigns
        Campaign cam = new Campaign(this, (MyApplication) getApplication());
        List<CampaignModel> campaignModels = cam.myCampaigns(uid);
        RecyclerView rView = findViewById(R.id.campaign_list);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        rView.setLayoutManager(llm);

        // The divider orientation is taken from the layout manager, so the dividers match the list
        // direction.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(rView.getContext(), llm.getOrientation());
        rView.addItemDecoration(dividerItemDecoration);
        mAdapter = new CampaignAdapter(campaignModels, this);
        rView.setAdapter(mAdapter);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.campaign_activity_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home falls through to the superclass call after its break, while logout returns true
        // itself once the confirmation dialog is shown.
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.campaign_activity_logout:
                new MaterialAlertDialogBuilder(this)
                        .setTitle(R.string.warning)
                        .setMessage(R.string.are_you_sure_log_out)
                        .setPositiveButton(getString(R.string.log_out), (dialog, which) -> {
                            try {
                                SharedPreferences settings = CampaignActivity.this.getSharedPreferences(PREFS_NAME, 0);
                                SharedPreferences.Editor editor = settings.edit();
                                // Only the token is removed; uid and the tutorial flag stay in
                                // preferences. commit writes synchronously, so the token is gone
                                // before the login screen starts.
                                editor.remove("token");
                                editor.commit();

                                FirebaseCrashlytics firebaseCrashlytics = FirebaseCrashlytics.getInstance();
                                // Clears the crash-report user id and sets the campaignid key to
                                // -1, so later reports are not tied to the user who logged out.
                                firebaseCrashlytics.setUserId("");
                                firebaseCrashlytics.setCustomKey("campaignid", -1);

                                Intent logoutIntent = new Intent(this, LoginActivity.class);
                                Log.e("Log Out", "Button Pressed");
                                CampaignActivity.this.finish();
                                // The logout extra is set to true and passed with the intent that
                                // opens LoginActivity.
                                logoutIntent.putExtra("logout", true);
                                startActivity(logoutIntent);
                            } catch (Exception e) {
                                // Any exception thrown during logout is recorded to Crashlytics
                                // instead of propagating.
                                FirebaseCrashlytics.getInstance().recordException(e);
                            }
                        })
                        .setNegativeButton(R.string.cancel, (dialog, which) -> {
                            dialog.dismiss();
                        })
                        .show();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * doInBackground runs the sync on a worker thread, and onPostExecute then runs on the UI
     * thread, where it is allowed to touch the adapter and the spinner.
     */
    private class syncTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected Integer doInBackground(Void... params) {
            SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
            // Re-reads the uid from preferences instead of using the field, with the same -1
            // default when the key is missing.
            int uid = Integer.parseInt(settings.getString("uid", "-1"));
            // The sync targets only the campaign that getActiveCampaign returns for this user, not
            // every campaign in the list.
            int campaignid = new Campaign(CampaignActivity.this, getApplication()).getActiveCampaign(uid);
            Sync sync_engine = new Sync(CampaignActivity.this, getApplication());
            sync_engine.retrieveNewEntriesWithNotificationFirst(campaignid);
            // The result is always null, and onPostExecute ignores it.
            return null;
        }

        @Override
        protected void onPostExecute(Integer result) {
            Campaign cam = new Campaign(CampaignActivity.this, (MyApplication) getApplication());
            // Reloads the campaigns from storage after the sync and passes them to the existing
            // adapter rather than building a new one.
            List<CampaignModel> campaignModels = cam.myCampaigns(uid);
            mAdapter.updateDataset(campaignModels);
            // After a sync, the refresh spinner is turned off here.
            mSwipeRefreshLayout.setRefreshing(false);

        }

        protected void onProgressUpdate(Integer... values) {
            // Not used
        }
    }
}
