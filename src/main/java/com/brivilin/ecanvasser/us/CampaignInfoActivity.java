/*
 * Shows a campaign's details in a fragment and, once a sync for that campaign completes, sends the
 * user on to the next screen. onCreate reads the campaign id from the launching intent and the
 * user id from the "MyPrefsFile" preferences, then hands the campaign id to the fragment. sync()
 * passes that id to the superclass sync, and the outcome comes back through syncFinished(). On
 * success the campaign id is stored in preferences and on the application object, and the user
 * goes to the events-on-now list or the effort screen in a fresh task. On legacy or expired-trial
 * results the stored ids are cleared and CampaignActivityOld is started instead.
 */
package com.brivilin.ecanvasser.us;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.brivilin.ecanvasser.us.database.CanvassStatus;
import com.brivilin.ecanvasser.us.database.Event;
import com.brivilin.ecanvasser.us.database.Permission;
import com.brivilin.ecanvasser.us.enums.AnalyticsEventCategory;
import com.brivilin.ecanvasser.us.enums.SyncResult;
import com.brivilin.ecanvasser.us.util.EspressoIdlingResource;
import com.brivilin.ecanvasser.us.util.SimpleIdlingResource;

import sdk.pendo.io.Pendo;

public class CampaignInfoActivity extends SyncActivity {

    SharedPreferences settings;
    /**
     * campaignid is -1 when the launching intent has no "campaignid" extra, and uid is -1 when the
     * stored "uid" preference is absent.
     */
    int campaignid, uid;
    FragmentTransaction ft;
    FragmentManager fragmentManager;

    private SimpleIdlingResource mIdlingResource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent iin = getIntent();
        setContentView(R.layout.activity_campaign_info);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.campaigns));
        toolbar.setTitleTextAppearance(getApplicationContext(), R.style.ToolbarTitle);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Mode 0 is MODE_PRIVATE; syncFinished reopens the same "MyPrefsFile" file and writes the
        // campaign id back to it.
        settings = getSharedPreferences("MyPrefsFile", 0);
        fragmentManager = getSupportFragmentManager();
        ft = fragmentManager.beginTransaction();

        Fragment campaigninfo = new CampaignFragmentOld();

        Bundle bundle = null;

        campaignid = iin.getIntExtra("campaignid", -1);
        // Integer.parseInt throws NumberFormatException if the stored "uid" string is not numeric;
        // the default "-1" parses to -1.
        uid = Integer.parseInt(settings.getString("uid", "-1"));
        bundle = new Bundle();
        bundle.putInt("campaignid", campaignid);

        campaigninfo.setArguments(bundle);

        // On recreation the fragment manager restores the fragment added earlier, so adding it
        // again would stack a second copy; in that case the fragment and transaction built above
        // are simply dropped.
        if (savedInstanceState == null) {
            ft.add(R.id.campaign_info_fragment, campaigninfo);
            ft.commit();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        int uid = Integer.parseInt(settings.getString("uid", "-1"));
        Permission permission = new Permission(this, getApplication());
        int perm = permission.getPermission(campaignid, uid);
        // The menu is inflated for every permission value except 2; with 2, only the items added
        // by the superclass remain.
        if (perm != 2) {
            inflater.inflate(R.menu.campaigninfoactivity_menu, menu);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void sync() {
        // Sets the Pendo account id to the campaign id as text, e.g. campaign 42 becomes "42",
        // before delegating to the superclass sync.
        Pendo.setAccountId(Integer.toString(campaignid));
        super.sync(campaignid);
    }

    @Override
    public void syncFinished(final SyncResult result) {
        final SharedPreferences settings = getSharedPreferences("MyPrefsFile", 0);
        // A sync result can arrive after the activity is gone; returning here avoids dismissing or
        // showing dialogs on a destroyed window.
        if (isDestroyed())
            return;
        if (getDeterminateDialog() != null)
            getDeterminateDialog().dismiss();

        if (result == SyncResult.OK) {
            // The campaign cannot be used without canvass statuses
            if (new CanvassStatus(this, (MyApplication) getApplication()).canvassStatuses().size() < 1) {
                ((MyApplication) getApplication()).sendEvent(AnalyticsEventCategory.ERROR, "Canvass statuses blank", "Failure");

                // Shown when the sync succeeded but no canvass statuses were stored; the campaign
                // id is not saved and the user stays on this screen.
                new MaterialAlertDialogBuilder(this)
                    .setTitle(R.string.attention)
                    .setMessage(R.string.error_has_occurred_try_again)
                    .setPositiveButton(R.string.close, (dialog, which) -> dialog.dismiss())
                    .show();

            } else {
                Intent mIntent;
                Event event = new Event(this, getApplication());
                // Events happening now take precedence: if at least one is returned the user lands
                // on the events list, otherwise on the effort screen.
                if (event.happeningNow().size() > 0) {
                    mIntent = new Intent(this, EventsOnNowListActivity.class);
                } else {
                    mIntent = new Intent(this, EffortActivity.class);
                }

                // The campaign id is sent under both "camp_id" and "campaignid", so the receiving
                // screen can read either key.
                mIntent.putExtra("uid", uid);
                mIntent.putExtra("camp_id", campaignid);
                mIntent.putExtra("campaignid", campaignid);
                // The chosen campaign is recorded in memory on the application and also persisted
                // in preferences.
                myApplication.campaignid = campaignid;
                SharedPreferences.Editor editor = settings.edit();
                editor.putInt("campaignid", campaignid);
                editor.apply();

                // NEW_TASK together with CLEAR_TASK removes every existing activity in the task,
                // so pressing back on the next screen does not return here.
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                finish();
                startActivityForResult(mIntent, 1);
                // Set app as idle to let espresso continue testing
                EspressoIdlingResource.setIdle(true);
            }
        } else {
            // On any result other than OK, the stored and in-memory campaign id is reset to -1
            // before the specific result is handled.
            int uid = Integer.parseInt(settings.getString("uid", "-1"));
            Permission permission = new Permission(this, getApplication());
            permission.getPermission(campaignid, uid);
            myApplication.campaignid = -1;
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("campaignid", -1);
            editor.apply();
            // LEGACY and TRIAL_EXPIRED take the same steps and differ only in the toast text:
            // remove the stored effort and campaign ids, reset the Crashlytics keys to -1, and
            // restart on CampaignActivityOld in a cleared task.
            if (result == SyncResult.LEGACY) {
                Intent i = new Intent(this, CampaignActivityOld.class);
                // Clear the stored campaign and effort ids
                SharedPreferences.Editor mEditor = settings.edit();
                mEditor.remove("effortid");
                mEditor.remove("campaignid");
                FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                crashlytics.setCustomKey("campaignid", -1);
                crashlytics.setCustomKey("effortid", -1);
                mEditor.apply();
                FirebaseCrashlytics.getInstance().setCustomKey("campaignid", -1);
                Toast.makeText(CampaignInfoActivity.this, getString(R.string.legacy_campaign_small), Toast.LENGTH_LONG).show();
                MyApplication applicationContext = (MyApplication) CampaignInfoActivity.this.getApplication();
                applicationContext.campaignid = -1;
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                finish();
                startActivity(i);
            } else if (result == SyncResult.TRIAL_EXPIRED) {
                Intent i = new Intent(this, CampaignActivityOld.class);
                // Clear the stored campaign and effort ids
                SharedPreferences.Editor mEditor = settings.edit();
                mEditor.remove("effortid");
                mEditor.remove("campaignid");
                FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                crashlytics.setCustomKey("campaignid", -1);
                crashlytics.setCustomKey("effortid", -1);
                mEditor.apply();
                Toast.makeText(CampaignInfoActivity.this, getString(R.string.expired_campaign), Toast.LENGTH_LONG).show();
                MyApplication applicationContext = (MyApplication) CampaignInfoActivity.this.getApplication();
                applicationContext.campaignid = -1;
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                finish();
                startActivity(i);
            } else {
                // Any other result leaves the user on this screen with a generic error dialog, so
                // they can sync again.
                new MaterialAlertDialogBuilder(this)
                    .setTitle(R.string.attention)
                    .setMessage(R.string.error_has_occurred_try_again)
                    .setPositiveButton(R.string.close, (dialog, which) -> dialog.dismiss())
                    .show();
            }
        }
    }
}
