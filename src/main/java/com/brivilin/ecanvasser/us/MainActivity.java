/*
 * Hosts the app's main screens as five fragments that sit in one container and are hidden or
 * shown, never replaced, as the bottom navigation bar changes. The fragments array keeps fixed
 * slots: 0 canvass, 1 search, 2 talking points, 3 settings, and 4 planner or, while an event is
 * stored, an event screen. activeFragment always names the fragment on screen, and every switch
 * hides it before showing the next. The activity also runs Play in-app update checks, reacts to
 * sync results passed to syncFinished, and sends the user to login whenever no token is saved in
 * the PREFS_NAME preferences.
 */
package com.brivilin.ecanvasser.us;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.brivilin.ecanvasser.us.database.Campaign;
import com.brivilin.ecanvasser.us.database.EventGroup;
import com.brivilin.ecanvasser.us.enums.SyncResult;
import com.brivilin.ecanvasser.us.fragments.AsyncFragment;
import com.brivilin.ecanvasser.us.fragments.EventConfirmFragment;
import com.brivilin.ecanvasser.us.fragments.EventFragment;
import com.brivilin.ecanvasser.us.fragments.GMapFragment;
import com.brivilin.ecanvasser.us.fragments.PlannerFragment;
import com.brivilin.ecanvasser.us.fragments.SearchFragment;
import com.brivilin.ecanvasser.us.model.GroupModel;
import com.brivilin.ecanvasser.us.util.EspressoIdlingResource;
import com.brivilin.ecanvasser.us.util.IntentUtilities;
import com.brivilin.ecanvasser.us.util.Utilities;

import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Acts as its own install-state listener: registered in onCreate, and unregistered when a download
 * finishes or the activity is destroyed.
 */
public class MainActivity
        extends SyncActivity
        implements InstallStateUpdatedListener {

    FragmentManager fragmentManager;
    AppUpdateManager appUpdateManager;
    /**
     * Auto-sync setting as read at start in onCreate; later handed back to handBackAutoSync when
     * an update flow ends.
     */
    boolean autoSync;
    RelativeLayout sync_layout;
    Date mLastUpdateTime;
    public BottomNavigationView bottomNavigation;
    public Campaign campaign;
    public Location mCurrentLocation;
    /**
     * Fixed slots, so index 0 is always treated as CanvassFragment, 1 as SearchFragment, 2 as
     * TalkingPointsFragmentOld and 3 as settingFragment; slot 4 may hold a PlannerFragment or an
     * EventFragment.
     */
    public Fragment[] fragments;
    public Fragment activeFragment;
    SharedPreferences settings;
    View mainToolbarBorder;
    Toolbar toolbar;
    boolean syncing = false;
    /**
     * Parsed from the "uid" preference string, so it is -1 when no user is stored.
     */
    Integer uid;

    private static final String CLASS = "MainActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // An intent flagged with startEvent starts a sync at once, but only when a network is
        // available.
        if (getIntent().getBooleanExtra("startEvent", false) && Utilities.isNetworkAvailable(this)) {
            sync();
        }

        appUpdateManager = AppUpdateManagerFactory.create(this);
        // Branches are checked in order. An update already in progress is resumed as immediate; a
        // finished flexible download asks for a restart; otherwise staleness picks the flow. For
        // example, 9 days stale with immediate allowed takes the immediate flow, while 4 days
        // takes the flexible flow if allowed, and 1 day or null staleness starts nothing.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                try {
                    // Request code 12345 is the one onActivityResult matches to learn how the
                    // update flow ended.
                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this, 12345);
                } catch (IntentSender.SendIntentException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            } else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                popupSnackbarForCompleteUpdate();
            } else if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && appUpdateInfo.clientVersionStalenessDays() != null
                    && appUpdateInfo.clientVersionStalenessDays() >= 7
                    && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                try {
                    // Auto sync is switched off while an update flow runs. The value read into
                    // autoSync during onCreate is written back in popupSnackbarForCompleteUpdate
                    // just before the app restarts, in onActivityResult when the flow does not
                    // return RESULT_OK, or else at the next start.
                    switchOffAutoSyncForUpdate(autoSync);
                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this, 12345);
                } catch (IntentSender.SendIntentException e) { FirebaseCrashlytics.getInstance().recordException(e); }
            } else if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && appUpdateInfo.clientVersionStalenessDays() != null
                    && appUpdateInfo.clientVersionStalenessDays() >= 2
                    && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                try {
                    switchOffAutoSyncForUpdate(autoSync);
                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, this, 12345);
                } catch (IntentSender.SendIntentException e) { FirebaseCrashlytics.getInstance().recordException(e); }
            }
        });
        // Needed so flexible downloads that finish while the app is open still reach onStateUpdate
        // and raise the restart prompt.
        appUpdateManager.registerListener(this);

        fragmentManager = getSupportFragmentManager();
        fragments = new Fragment[5];

        CanvassFragment fragment1;
        SearchFragment fragment2;
        TalkingPointsFragmentOld fragment3;

        // On a fresh start all five fragments are built and each is added hidden under a tag, so
        // the same instances can be found again by tag after the activity is recreated.
        if(savedInstanceState == null) {
            fragment1 = new CanvassFragment();
            Log.e("CREATED", "CANVASSFRAGMENT MAIN");
            fragment2 = new SearchFragment();
            fragment3 = new TalkingPointsFragmentOld();
            fragments[0] = fragment1;
            fragments[1] = fragment2;
            fragments[2] = fragment3;
            fragments[3] = new settingFragment();
            fragments[4] = new PlannerFragment();

            // An "activity" extra equal to "settings" makes settings the first visible screen; any
            // other value or no extra opens canvass.
            if (getIntent().hasExtra("activity") && getIntent().getStringExtra("activity").equals("settings"))
                activeFragment = fragments[3];
            else
                activeFragment = fragment1;

            // Every fragment starts hidden; only the chosen activeFragment is shown further down,
            // so the shared container never shows two at once.
            fragmentManager.beginTransaction().add(R.id.walk_fragment, fragments[4], "Planner").hide(fragments[4]).commit();
            fragmentManager.beginTransaction().add(R.id.walk_fragment, fragments[3], "Settings").hide(fragments[3]).commit();
            fragmentManager.beginTransaction().add(R.id.walk_fragment, fragments[2], "Talking").hide(fragments[2]).commit();
            fragmentManager.beginTransaction().add(R.id.walk_fragment, fragments[1], "Search").hide(fragments[1]).commit();
            fragmentManager.beginTransaction().add(R.id.walk_fragment, fragments[0], "Canvass").hide(fragments[0]).commit();
        } else {
            // A recreated activity is only rebuilt in place when it was opened on settings; in
            // every other case it finishes and starts a fresh main activity, and the return stops
            // the rest of setup running on a finishing instance.
            if (getIntent().hasExtra("activity") && getIntent().getStringExtra("activity").equals("settings")) {
                activeFragment = fragmentManager.findFragmentByTag("Settings");
                if (activeFragment == null) {
                    activeFragment = new settingFragment();
                    fragments[3] = (settingFragment) activeFragment;
                    fragmentManager.beginTransaction().add(R.id.walk_fragment, fragments[3], "Settings").hide(fragments[3]).commit();
                }
            }
            else {
                finish();
                startActivity(IntentUtilities.Companion.getMainActivityIntent(this));
                return;
            }

            // Slots are refilled from the fragment manager by tag, so they point at the restored
            // instances rather than new ones.
            fragments[0] = fragmentManager.findFragmentByTag("Canvass");
            fragments[1] = fragmentManager.findFragmentByTag("Search");
            fragments[2] = fragmentManager.findFragmentByTag("Talking");
            fragments[3] = fragmentManager.findFragmentByTag("Settings");
            fragments[4] = fragmentManager.findFragmentByTag("Planner");
        }
        fragmentManager.beginTransaction().show(activeFragment).commit();

        getWindow().setFormat(PixelFormat.RGBA_8888);
        // Mode 0 is MODE_PRIVATE, the same private preferences file used throughout this activity.
        settings = getSharedPreferences(PREFS_NAME, 0);
        autoSync = autoSyncAtStart();

        toolbar = findViewById(R.id.mainToolbar);
        mainToolbarBorder = findViewById(R.id.mainToolbarBorder);
        if (toolbar != null) {
            Campaign campaign = new Campaign(this, getApplication());
            // The uid is stored as a string, so it is parsed here; "-1" stands in when no user has
            // been saved.
            String campaignName = campaign.getActiveCampaignName(Integer.parseInt(settings.getString("uid", "-1")));
            toolbar.setTitle(campaignName);
            toolbar.setTitleTextAppearance(getApplicationContext(), R.style.ToolbarTitle);
            setSupportActionBar(toolbar);
        }

        // With an event stored, slot 4 becomes an EventFragment built from that event id and added
        // hidden under the tag "Event", so the events tab opens the event instead of the planner.
        if (settings.contains("eventid")) {
            Fragment fragment = new EventFragment();
            Bundle args = new Bundle();
            args.putInt("eventid", settings.getInt("eventid", -1));
            ((EventFragment)fragment).setArgs(args);
            fragments[4] = fragment;
            fragmentManager
                    .beginTransaction()
                    .add(R.id.walk_fragment, fragments[4], "Event")
                    .hide(fragments[4])
                    .commit();
            toolbar.setVisibility(View.GONE);
            mainToolbarBorder.setVisibility(View.GONE);
        }

        // An empty or missing token sends the user to login; this activity is not finished, so it
        // stays underneath.
        if (settings.getString("token", "").equals("")) {
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            crashlytics.setUserId("");
            crashlytics.setCustomKey("campaignid", -1);
            Intent i = new Intent(this, LoginActivity.class);
            Log.e("Log Out", "onCreate");
            startActivity(i);
        }
        uid = Integer.parseInt(settings.getString("uid", "-1"));

        MyApplication myApp = (MyApplication) getApplication();
        campaign = new Campaign(this,myApp);

        settings = getSharedPreferences(PREFS_NAME, 0);
        bottomNavigation = findViewById(R.id.bottom_navigation);
        // The handler returns true for every item, so each tap is shown as the selected tab.
        bottomNavigation.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        handleBottomNavigationItemSelected(item);
                        return true;
                    }
                });

        // Setting the selected item calls the listener above, which hides the current fragment and
        // shows the one for that tab.
        if (getIntent().hasExtra("activity") && getIntent().getStringExtra("activity").equals("settings"))
            bottomNavigation.setSelectedItemId(R.id.action_settings);
        else
            bottomNavigation.setSelectedItemId(R.id.action_canvass);

        // Unless opened on settings, this ends with Canvass selected and shown.
        if (!(getIntent().hasExtra("activity") && getIntent().getStringExtra("activity").equals("settings")))
            switchToEventGroups();

        // Only a positive stored event id counts as an active event and gets a dot on the events
        // tab.
        if (settings.getInt("eventid", -1) > 0)
            addEventsNotifcationDot();

        ((CanvassFragment)fragments[0]).focus();
    }

    /**
     * Drops the current canvass fragment and adds a new one, hidden, under the same "Canvass" tag.
     * The new one is shown only when canvass was the active screen: if search is active, the
     * rebuilt canvass stays hidden until its tab is picked. Failures are recorded to Crashlytics
     * and not rethrown.
     */
    public void refreshCanvassFragment() {
        try {
            fragmentManager.beginTransaction().remove(fragments[0]).commit();
            fragments[0] = new CanvassFragment();
            fragmentManager.beginTransaction().add(R.id.walk_fragment, fragments[0], "Canvass").hide(fragments[0]).commit();

            if (Objects.equals(activeFragment.getTag(), fragments[0].getTag())) {
                fragmentManager.beginTransaction().show(fragments[0]).commit();
                activeFragment = fragments[0];
            }
        } catch (Exception e) { FirebaseCrashlytics.getInstance().recordException(e); }
    }

    /**
     * Hides the current fragment, closes the soft keyboard, picks the slot for the tapped item,
     * then shows that slot. Toolbar and border visibility are set per tab. Any exception is passed
     * to the application's sendException instead of reaching the caller.
     */
    private void handleBottomNavigationItemSelected(MenuItem item) {
        try {
            if (fragmentManager == null)
                fragmentManager = getSupportFragmentManager();

            if(activeFragment!=null)
                fragmentManager.beginTransaction().hide(activeFragment).commit();

            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(bottomNavigation.getWindowToken(), 0);

            switch (item.getItemId()) {
                case R.id.action_canvass: {
                    activeFragment = fragments[0];
                    toolbar.setVisibility(View.VISIBLE);
                    // Canvass is a top-level screen, so the up arrow is turned off here after
                    // settings may have turned it on.
                    getSupportActionBar().setHomeButtonEnabled(false);
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                    if (mainToolbarBorder != null)
                        mainToolbarBorder.setVisibility(View.VISIBLE);
                    ((CanvassFragment)activeFragment).focus();
                    break;
                }
                case R.id.action_talkingPoint: {
                    toolbar.setTitle(getString(R.string.talking_points));
                    activeFragment = fragments[2];
                    toolbar.setVisibility(View.VISIBLE);
                    if (mainToolbarBorder != null)
                        mainToolbarBorder.setVisibility(View.GONE);
                    break;
                }
                case R.id.action_search: {
                    activeFragment = fragments[1];
                    toolbar.setVisibility(View.GONE);
                    if (mainToolbarBorder != null)
                        mainToolbarBorder.setVisibility(View.GONE);
                    if (activeFragment != null)
                        ((SearchFragment)activeFragment).focus();
                    break;
                }
                case R.id.action_settings: {
                    toolbar.setTitle(getString(R.string.settings));
                    activeFragment = fragments[3];
                    toolbar.setVisibility(View.GONE);
                    if (mainToolbarBorder != null)
                        mainToolbarBorder.setVisibility(View.GONE);

                    // Set again as the action bar before the home button and up arrow are enabled
                    // for settings.
                    setSupportActionBar(toolbar);
                    getSupportActionBar().setHomeButtonEnabled(true);
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    break;
                }
                case R.id.action_events: {
                    toolbar.setTitle(getString(R.string.planner));
                    activeFragment = fragments[4];
                    // The toolbar shows only when slot 4 holds the planner; an event screen in
                    // that slot hides it.
                    if (!(activeFragment instanceof PlannerFragment)) {
                        toolbar.setVisibility(View.GONE);
                        if (mainToolbarBorder != null)
                            mainToolbarBorder.setVisibility(View.GONE);
                    } else {
                        toolbar.setVisibility(View.VISIBLE);
                        if (mainToolbarBorder != null)
                            mainToolbarBorder.setVisibility(View.VISIBLE);
                    }
                    break;
                }
            }

            // A tab id that matches no case leaves activeFragment unchanged, so the fragment that
            // was just hidden is shown again.
            fragmentManager.beginTransaction().show(activeFragment).commit();

            try {
                // The canvass title comes from the fragment itself and is set only after it is
                // shown; a failure here is recorded without undoing the switch.
                if (item.getItemId() == R.id.action_canvass)
                    toolbar.setTitle(((CanvassFragment)fragments[0]).getTitle());
            } catch (Exception e) { FirebaseCrashlytics.getInstance().recordException(e); }

        } catch(Exception e){ ((MyApplication)getApplication()).sendException(e); }
    }

    public void openLearnMoreLink() {
        Intent i = new Intent(Intent.ACTION_VIEW);
        // The target address comes from a string resource and opens in whatever app handles
        // ACTION_VIEW.
        i.setData(Uri.parse(getString(R.string.no_data_learn_more)));
        startActivity(i);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reports this screen's start and stop to Google Analytics, paired with onStop.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    public void onDestroy() {
        // Removes the install listener before teardown so it no longer holds this activity.
        appUpdateManager.unregisterListener(this);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK from the update flow, such as the user cancelling, hands
        // the saved auto-sync value back.
        if (requestCode == 12345 && resultCode != RESULT_OK) {
            handBackAutoSync(autoSync);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Checks the login again on every resume, since the token may have been cleared while the
        // user was away from this screen.
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
        if (settings.getString("token", "").equals("")) {
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            crashlytics.setUserId("");
            crashlytics.setCustomKey("campaignid", -1);
            Intent i = new Intent(this, LoginActivity.class);
            Log.e("Log Out", "onResume");
            startActivity(i);
        }
        uid = Integer.parseInt(settings.getString("uid", "-1"));
        super.onResume();
    }

    @Override
    public void syncFinished(SyncResult result) {
        // Marks the app idle for the Espresso idling resource, so UI tests can go on once the sync
        // ends.
        EspressoIdlingResource.setIdle(true);
        boolean cannotShowDialog = false;
        // The progress dialog is dismissed only when it exists and the activity is alive;
        // otherwise cannotShowDialog is set and the error toast below is suppressed.
        if (getDeterminateDialog() != null && !this.isDestroyed()) {
            getDeterminateDialog().dismiss();
        } else cannotShowDialog = true;
        resetDeterminateDialog();

        // TRIAL_EXPIRED and LEGACY both clear the stored campaign and effort, set the app's
        // campaignid to -1 and restart at the campaign screen; ARCHIVED clears only the effort and
        // goes to the effort screen; OK reloads each fragment's data; START_EVENT moves to
        // canvass.
        switch (result) {
            case TRIAL_EXPIRED:
                Intent intent = new Intent(this, CampaignActivityOld.class);
                SharedPreferences.Editor editor = settings.edit();
                editor.remove("effortid");
                editor.remove("campaignid");
                editor.apply();
                FirebaseCrashlytics instance = FirebaseCrashlytics.getInstance();
                instance.setCustomKey("campaignid", -1);
                instance.setCustomKey("effortid", -1);

                // NEW_TASK together with CLEAR_TASK empties the back stack, so back cannot return
                // to this screen with the cleared campaign.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                Toast.makeText(this, getString(R.string.expired_campaign), Toast.LENGTH_LONG).show();

                MyApplication myApp = (MyApplication) getApplication();
                myApp.campaignid = -1;

                finish();
                startActivity(intent);
                break;
            case OK:
                ((TalkingPointsFragmentOld)fragments[2]).updateTalkingPoints();
                ((settingFragment)fragments[3]).updateTimestamp();
                ((settingFragment)fragments[3]).updateListView();
                ((CanvassFragment)fragments[0]).reloadCanvassStatuses();
                ((CanvassFragment)fragments[0]).reloadPolygons();
                // Slot 4 may hold an EventFragment instead, so the planner refresh runs only when
                // a planner is there.
                if (fragments[4] instanceof PlannerFragment)
                    ((PlannerFragment)fragments[4]).refresh();
                break;
            case ARCHIVED:
                editor = settings.edit();
                editor.remove("effortid");
                FirebaseCrashlytics.getInstance().setCustomKey("effortid", -1);
                editor.apply();
                Toast.makeText(this, getString(R.string.effort_archived), Toast.LENGTH_LONG).show();

                Intent i = new Intent(this, EffortActivity.class);
                i.putExtra("archived", true);
                finish();
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                break;
            case START_EVENT:
                switchToEventGroups();
                break;
            case LEGACY:
                intent = new Intent(this, CampaignActivityOld.class);
                editor = settings.edit();
                editor.remove("effortid");
                editor.remove("campaignid");
                instance = FirebaseCrashlytics.getInstance();
                instance.setCustomKey("effortid", -1);
                instance.setCustomKey("campaignid", -1);
                editor.apply();

                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                Toast.makeText(this, getString(R.string.legacy_campaign_small), Toast.LENGTH_LONG).show();

                myApp = (MyApplication) getApplication();
                myApp.campaignid = -1;

                finish();
                startActivity(intent);
                break;
            // With no dialog to dismiss, the error toast is skipped; either way control falls
            // through to default, which does nothing more.
            case ERROR:
                if (!cannotShowDialog)
                    Toast.makeText(this, R.string.error_has_occurred, Toast.LENGTH_LONG).show();
            default:
                break;
        }
    }

    /**
     * When the stored event has any groups, the canvass list view setting is reset to 0 and
     * canvass is rebuilt to pick it up. With no stored event, -1 is passed as the event id. In
     * every case canvass then becomes the active screen and its tab is selected, which also runs
     * the navigation handler.
     */
    public void switchToEventGroups() {
        SharedPreferences.Editor editor = settings.edit();
        List<GroupModel> groups = new EventGroup(this, getApplication()).getGroupsForEvent(settings.getInt("eventid", -1));
        if (groups != null && groups.size() > 0) {
            editor.putInt("view_list_by", 0);
            editor.apply();
            refreshCanvassFragment();
        }

        // Hides whatever was on screen before canvass is shown, so the two are not visible
        // together.
        fragmentManager.beginTransaction().hide(activeFragment).commit();
        fragmentManager.beginTransaction().show(fragments[0]).commit();
        bottomNavigation.setSelectedItemId(R.id.action_canvass);
        activeFragment = fragments[0];
        if (mainToolbarBorder != null)
            mainToolbarBorder.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Syncs through the application object when a network is up; with no network it only shows an
     * alert and nothing is synced.
     */
    public void syncPressed(View v) {
        MyApplication app = ((MyApplication) getApplication());
        if (app.isNetworkAvailable()) {
            app.sync(this);
        } else {
            new MaterialAlertDialogBuilder(this)
                    .setTitle(R.string.sync_error_title)
                    .setMessage(R.string.sync_error_text)
                    .setPositiveButton(R.string.ok, (di, which) -> di.dismiss()).show();
        }
    }

    @Override
    public void onBackPressed() {
        // On canvass, back first clears a selected map item by passing a click at 0,0 to the map
        // fragment; with nothing selected it sends the user to the home screen instead of
        // finishing the activity.
        if (activeFragment instanceof CanvassFragment) {
            if (
                    ((CanvassFragment)activeFragment).activeFragment instanceof GMapFragment
                            && ((GMapFragment)(((CanvassFragment)activeFragment).activeFragment)).getLastSelected() != null
            )
                ((GMapFragment)(((CanvassFragment)activeFragment).activeFragment))
                        .onMapClick(new LatLng(0,0));
            else {
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startMain);
            }
        }
        else if (activeFragment instanceof EventFragment && !settings.contains("eventid")) {
            changeFragment(4, "Planner", true);
            if (fragments[4] != null && fragments[4] instanceof PlannerFragment)
                ((PlannerFragment)fragments[4]).refresh();
        } else if (activeFragment instanceof EventConfirmFragment) {
            // A confirm screen goes back to the event screen by its "Event" tag, with the toolbar
            // hidden.
            changeFragment(4, "Event", false);
        } else {
            // Any other screen returns to the canvass tab.
            bottomNavigation.setSelectedItemId(R.id.action_canvass);
        }
    }

    /**
     * Keeps the latest fix for this activity and forwards it to the search fragment when one is
     * present.
     */
    public void updateLocation(Location location) {
        mCurrentLocation = location;
        if (fragments[1] != null) {
            ((SearchFragment)fragments[1]).updateLocation(location);
        }
    }

    @Override
    public void onStateUpdate(InstallState state) {
        // Listens only until the download finishes; after that it unregisters and shows the
        // restart prompt.
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            appUpdateManager.unregisterListener(this);
            popupSnackbarForCompleteUpdate();
        }
    }

    /**
     * The prompt stays until acted on. Its restart action first hands back the saved auto-sync
     * value, then calls completeUpdate, which installs the update and restarts the app.
     */
    private void popupSnackbarForCompleteUpdate() {
        Snackbar snackbar = Snackbar
                .make(
                        findViewById(R.id.walk_fragment),
                        getString(R.string.update_has_been_downloaded),
                        Snackbar.LENGTH_INDEFINITE
                );

        snackbar.setAction(getString(R.string.restart), view -> {
            handBackAutoSync(autoSync);
            appUpdateManager.completeUpdate();
        });
        snackbar.setActionTextColor(getResources().getColor(R.color.accent_color));
        snackbar.show();
    }

    public void startEventSnackbar() {
        Snackbar snackbar = Snackbar
                .make(
                        findViewById(android.R.id.content),
                        getString(R.string.checked_into_action),
                        Snackbar.LENGTH_INDEFINITE
                );

        // Allows the longer check-in message up to three lines.
        TextView textview = (TextView)(snackbar.getView()).findViewById(sdk.pendo.io.R.id.snackbar_text);
        textview.setMaxLines(3);

        BottomNavigationView navigationView = findViewById(R.id.bottom_navigation);
        // Anchoring keeps the snackbar above the bottom navigation bar instead of covering it.
        if (navigationView != null)
            snackbar.setAnchorView(navigationView);

        snackbar.setAction(R.string.dismiss, view -> snackbar.dismiss());
        snackbar.show();
    }

    /**
     * Puts a green badge on the events tab, nudged by 10 and 12 pixels; the badge is reused if it
     * already exists.
     */
    public void addEventsNotifcationDot() {
        BottomNavigationView navigationView = findViewById(R.id.bottom_navigation);
        if (navigationView != null) {
            BadgeDrawable bedge = navigationView.getOrCreateBadge(R.id.action_events);
            bedge.setBackgroundColor(ContextCompat.getColor(this, R.color.notification_badge_green));
            bedge.setHorizontalOffset(10);
            bedge.setVerticalOffset(12);
            bedge.setVisible(true);
        }
    }

    /**
     * Removes the events badge and rebuilds canvass, so it redraws without the event state.
     */
    public void removeNotificationDot() {
        BottomNavigationView navigationView = findViewById(R.id.bottom_navigation);
        navigationView.removeBadge(R.id.action_events);
        refreshCanvassFragment();
    }

    /**
     * Passing no fragment means going back to an existing fragment found by tag.
     */
    public void changeFragment(int position, String tag, boolean showToolbar) {
        changeFragment(position, null, tag, showToolbar);
    }

    /**
     * With a new fragment, the current one is hidden, the new one is stored in the slot, added
     * under the tag and shown, sliding in from the right. Without one, the current one is hidden
     * and the fragment found by tag is stored in the slot and shown, sliding from the left. Either
     * way activeFragment ends as the fragment now shown.
     */
    public void changeFragment(int position, Fragment f, String tag, boolean showToolbar) {
        if (f != null) {
            fragmentManager
                    .beginTransaction()
                    .setCustomAnimations(R.anim.right_slide_in, R.anim.right_slide_out)
                    .hide(activeFragment)
                    .commit();
            fragments[position] = f;
            fragmentManager
                    .beginTransaction()
                    .add(R.id.walk_fragment, f, tag)
                    .setCustomAnimations(R.anim.right_slide_in, R.anim.right_slide_out)
                    .show(f)
                    .commit();
            activeFragment = f; // NEW ON TOP
        } else {
            fragmentManager
                    .beginTransaction()
                    .setCustomAnimations(R.anim.left_slide_in, R.anim.left_slide_out)
                    .hide(activeFragment)
                    .commit();
            activeFragment = fragmentManager.findFragmentByTag(tag); // ORIGINAL ON TOP
            fragments[position] = activeFragment;
            fragmentManager
                    .beginTransaction()
                    .setCustomAnimations(R.anim.left_slide_in, R.anim.left_slide_out)
                    .show(activeFragment)
                    .commit();
        }
        // The toolbar and its border are always shown or hidden together.
        if (toolbar != null) {
            if (showToolbar) {
                toolbar.setVisibility(View.VISIBLE);
                mainToolbarBorder.setVisibility(View.VISIBLE);
            }
            else {
                toolbar.setVisibility(View.GONE);
                mainToolbarBorder.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Name of the private preferences file that holds the token, uid, event id and sync settings
     * used throughout this activity.
     */
    public static final String PREFS_NAME = "MyPrefsFile";
}
