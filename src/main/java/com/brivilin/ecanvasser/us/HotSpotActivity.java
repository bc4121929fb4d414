/*
 * Hosts the main canvassing screen. A bottom navigation bar switches among fragments that all live
 * in one container and are shown or hidden rather than replaced, and activeFragment tracks the
 * visible one. onCreate also queries the Play in-app update service, switching auto-sync off
 * before an update flow and handing it back when the flow fails or the user restarts after a
 * download. syncFinished maps each SyncResult to a refresh, a toast or a jump to the start,
 * campaign or login screen, clearing stored campaign and effort ids on the way. onBackPressed
 * passes back presses into the home and events fragments before falling back to the device home
 * screen.
 */
package com.brivilin.ecanvasser.us;

import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.brivilin.ecanvasser.us.database.HouseOccupantCustomField;
import com.brivilin.ecanvasser.us.enums.SyncResult;
import com.brivilin.ecanvasser.us.fragments.EventsPageFragment;
import com.brivilin.ecanvasser.us.fragments.TileFragment;
import com.brivilin.ecanvasser.us.fragments.canvassSurveyFragment;
import com.brivilin.ecanvasser.us.model.CanvassModel;
import com.brivilin.ecanvasser.us.model.CanvassQueryModel;
import com.brivilin.ecanvasser.us.model.HouseOccupantModel;
import com.brivilin.ecanvasser.us.util.IntentUtilities;

import java.util.Objects;

public class HotSpotActivity extends SyncActivity implements InstallStateUpdatedListener {

    /**
     * Slot 0 is home, 2 history, 3 settings and 4 events; slot 2 is swapped for a fresh
     * HistoryFragment each time History is selected, so the array always holds the current
     * instance.
     */
    Fragment[] fragments;
    /**
     * Read from the "hid" intent extra in onCreate; -1 when the extra is absent.
     */
    int hid;
    FragmentTransaction ft;
    FragmentManager fragmentManager;
    /**
     * Result of autoSyncAtStart() captured once in onCreate; the update paths pass it to
     * switchOffAutoSyncForUpdate and handBackAutoSync so the original setting can be restored.
     */
    boolean autoSync;
    BottomNavigationView bottomNavigation;
    /**
     * The fragment currently shown in the container; every switch hides it, reassigns it and shows
     * the new value, so exactly one top-level fragment is visible after each switch.
     */
    public Fragment activeFragment;
    /**
     * Built once by setUpCanvass in onCreate; other code reaches it through getCanvassModel and
     * may replace it with setCanvassModel.
     */
    private CanvassModel canvassModel;
    SharedPreferences settings;
    AppUpdateManager appUpdateManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_spot);

        // Mode 0 is private mode; this file holds the eventid, token, campaignid and effortid
        // values read and cleared below.
        settings = getSharedPreferences("MyPrefsFile", 0);
        autoSync = autoSyncAtStart();

        appUpdateManager = AppUpdateManagerFactory.create(this);

        // Branches are tried in order: an in-progress immediate update is resumed, a downloaded
        // flexible update only needs the restart prompt, an update at least 7 days stale goes
        // immediate, and one at least 2 days stale goes flexible. Example: 5 stale days with both
        // types allowed fails the 7-day test and starts a flexible flow; null staleness or 1 day
        // starts nothing.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener((result) -> {
            if (result.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                // If an in-app update is already running, resume the update.
                try {
                    // 12345 is only a request code. onActivityResult restores auto_sync when this
                    // flow does not return RESULT_OK.
                    appUpdateManager.startUpdateFlowForResult(result, AppUpdateType.IMMEDIATE, this, 12345);
                } catch (IntentSender.SendIntentException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            } else if (result.installStatus() == InstallStatus.DOWNLOADED) {
                // The update has already finished downloading, so no flow is started; the user is
                // only offered the restart.
                popupSnackbarForCompleteUpdate();
            } else if (result.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && result.clientVersionStalenessDays() != null
                    && result.clientVersionStalenessDays() >= 7
                    && result.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                try {
                    // Sync is turned off before the update starts. It is restored from the
                    // restart action after a download, in onActivityResult when the flow does
                    // not return RESULT_OK, or else at the next start.
                    switchOffAutoSyncForUpdate(autoSync);
                    appUpdateManager.startUpdateFlowForResult(result, AppUpdateType.IMMEDIATE, this, 12345);
                } catch (IntentSender.SendIntentException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            } else if (result.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && result.clientVersionStalenessDays() != null
                    && result.clientVersionStalenessDays() >= 2
                    && result.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                try {
                    // As in the immediate branch, sync goes off first; a flexible download runs
                    // while the app stays usable, and onStateUpdate shows the restart prompt once
                    // it reports DOWNLOADED.
                    switchOffAutoSyncForUpdate(autoSync);
                    appUpdateManager.startUpdateFlowForResult(result, AppUpdateType.FLEXIBLE, this, 12345);
                } catch (IntentSender.SendIntentException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        });
        // Needed for flexible updates, which report DOWNLOADED through onStateUpdate. That method
        // and onDestroy unregister the listener.
        appUpdateManager.registerListener(this);

        hid = getIntent().getIntExtra("hid", -1);

        // A true "startEvent" extra shows the check-in snackbar straight away, before any fragment
        // is set up.
        if (getIntent().getBooleanExtra("startEvent", false)) {
            startEventSnackbar();
        }

        // The fragment fields and fragmentManager are assigned only in this branch, so every later
        // method that touches them depends on a fresh start having run.
        if (savedInstanceState == null) {
            fragments = new Fragment[5];
            fragments[0] = HomeFragment.newInstance();
            fragments[1] = new TalkingPointsFragmentOld();
            fragments[2] = new HistoryFragment();
            fragments[3] = new settingFragment();
            fragments[4] = new EventsPageFragment();
            activeFragment = fragments[0];
            fragmentManager = getSupportFragmentManager();

            // Home, settings and events are added hidden under the tags "home", "setting" and
            // "Planner"; onBackPressed finds the events page again by the "Planner" tag.
            fragmentManager.beginTransaction().add(R.id.hotspot_fragment, fragments[0], "home").hide(fragments[0]).commit();
            fragmentManager.beginTransaction().add(R.id.hotspot_fragment, fragments[3], "setting").hide(fragments[3]).commit();

            fragmentManager.beginTransaction().add(R.id.hotspot_fragment, fragments[4], "Planner").hide(fragments[4]).commit();

            // Transactions commit in the order they were made, so this show lands after the adds
            // above and home becomes the visible fragment.
            fragmentManager.beginTransaction().show(activeFragment).commit();

            bottomNavigation = findViewById(R.id.bottom_navigation);
            // Returning true lets the tapped item display as selected.
            bottomNavigation.setOnItemSelectedListener(item -> {
                handleBottomNavigationItemSelected(item);
                return true;
            });
            // Marks the canvass tab as selected so the bar matches the home fragment just shown.
            bottomNavigation.setSelectedItemId(R.id.action_canvass);

            setUpCanvass();
            // Only a positive stored eventid badges the events tab; an absent value (-1) or 0
            // leaves it bare.
            int eventId = settings.getInt("eventid", -1);
            if (eventId > 0) {
                addEventsNotifcationDot();
            }
        } else {
            // The activity is being recreated from saved state; restart from the main activity
            finish();
            startActivity(IntentUtilities.Companion.getMainActivityIntent(this));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem menuItem) {
        // Only the action bar Up button is handled here, and it runs the same logic as the back
        // key; every other item goes to the base class.
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void syncFinished(SyncResult status) {
        // Cleared when a determinate progress dialog was open, so an ERROR result then just closes
        // the dialog without the extra toast.
        boolean showSyncError = true;

        if (getDeterminateDialog() != null) {
            getDeterminateDialog().dismiss();
            showSyncError = false;
        }

        // Runs for every result, after any dismissal above, so the next sync starts without a
        // stale dialog.
        resetDeterminateDialog();

        if (status == SyncResult.ARCHIVED) {
            Toast.makeText(this, R.string.effort_archived, Toast.LENGTH_LONG).show();

            finish();

            // NEW_TASK with CLEAR_TASK empties the back stack, so back from the starting screen
            // cannot return here; type 0 and the current campaignid are carried to it.
            Intent intent2 = IntentUtilities.Companion.getStartingIntent(this);
            intent2.putExtra("type", 0);
            intent2.putExtra("campaignid", ((MyApplication) getApplication()).campaignid);
            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent2);

        } else if (status == SyncResult.TRIAL_EXPIRED) {
            // Stored effort and campaign ids are removed and the Crashlytics keys set to -1 so
            // later reports do not carry the old campaign; apply writes asynchronously.
            SharedPreferences.Editor editor = settings.edit();
            editor.remove("effortid");
            editor.remove("campaignid");
            FirebaseCrashlytics.getInstance().setCustomKey("campaignid", -1);
            FirebaseCrashlytics.getInstance().setCustomKey("effortid", -1);
            editor.apply();

            ((MyApplication) getApplication()).campaignid = -1;

            Toast.makeText(this, R.string.expired_campaign, Toast.LENGTH_LONG).show();
            finish();
            Intent intent = new Intent(this, CampaignActivityOld.class);
            // campaignid was set to -1 just above, so this extra is always -1.
            intent.putExtra("campaignid", ((MyApplication) getApplication()).campaignid);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else if (status == SyncResult.LEGACY) {
            Intent intent = new Intent(this, CampaignActivityOld.class);
            // Same clearing as TRIAL_EXPIRED, but the campaign screen gets no campaignid extra
            // here.
            SharedPreferences.Editor editor = settings.edit();
            editor.remove("effortid");
            editor.remove("campaignid");
            FirebaseCrashlytics.getInstance().setCustomKey("campaignid", -1);
            FirebaseCrashlytics.getInstance().setCustomKey("effortid", -1);
            editor.apply();

            Toast.makeText(this, getString(R.string.legacy_campaign_small), Toast.LENGTH_LONG).show();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            ((MyApplication) getApplication()).campaignid = -1;
            finish();
            startActivity(intent);
        } else if (status == SyncResult.OK) {
            ((settingFragment) fragments[3]).updateListView();
        } else if (status == SyncResult.START_EVENT) {
            // navigateHome points activeFragment back at home first, so the show below reveals
            // home once the events page is hidden.
            navigateHome();

            // Hide EventsPageFragment
            fragmentManager.beginTransaction().hide(fragments[4]).commit();

            // Show last active fragment
            fragmentManager.beginTransaction().show(activeFragment).commit();

            // Navigate to Canvas page
            bottomNavigation.setSelectedItemId(R.id.action_canvass);
        } else if (status == SyncResult.ERROR) {
            if (showSyncError) {
                Toast.makeText(this, R.string.error_has_occurred, Toast.LENGTH_LONG).show();
            }
        } else {
            // Every status not matched above is treated as unauthorized: the token is removed,
            // campaignid is stored as -1 rather than removed, and login opens with the "logout"
            // extra on a cleared task.
            Toast.makeText(this, R.string.sync_error_reason_unauthorized, Toast.LENGTH_LONG).show();

            finish();
            //navigate back to log in
            SharedPreferences.Editor editor = getSharedPreferences("MyPrefsFile", 0).edit();
            editor.remove("token");
            editor.putInt("campaignid", -1);
            editor.remove("effortid");
            editor.apply();

            FirebaseCrashlytics.getInstance().setUserId("");
            FirebaseCrashlytics.getInstance().setCustomKey("campaignid", -1);
            FirebaseCrashlytics.getInstance().setCustomKey("effortid", -1);

            ((MyApplication) getApplication()).campaignid = -1;
            Intent intent = new Intent(this, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("logout", true);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Define events fragment as a variable
        EventsPageFragment eventsPageFragment = (EventsPageFragment) getSupportFragmentManager().findFragmentByTag("Planner");

        // If the active fragment is within the Home fragment then pass onBackPressed logic
        // to children fragment
        if (activeFragment instanceof HomeFragment) {
            // Survey and tile children handle back themselves; any other child, including a null
            // one, makes HomeFragment run changeFragment(null, null).
            if (((HomeFragment) activeFragment).activeFragment instanceof canvassSurveyFragment) {
                ((canvassSurveyFragment) ((HomeFragment) activeFragment).activeFragment).onBackPressed();
            } else if (((HomeFragment) activeFragment).activeFragment instanceof TileFragment) {
                ((TileFragment) ((HomeFragment) activeFragment).activeFragment).onBackPressed();
            } else {
                ((HomeFragment) activeFragment).changeFragment(null, null);
            }
        } else if (eventsPageFragment != null && eventsPageFragment.isVisible()) {
            // This local shadows the field; the leave branch below uses this.activeFragment to
            // reach the activity's own fragment.
            Fragment activeFragment = eventsPageFragment.activeFragment();
            int eventId = settings.getInt("eventid", -1);
            String fragmentTag = activeFragment.getTag();

            // Check active fragment
            if (Objects.equals(fragmentTag, "Event_Confirm")) { // Back to Details Fragment
                eventsPageFragment.backToSingleEventPage();
            } else if ((eventId <= 0) && Objects.equals(fragmentTag, "Single_Event")) { // Back to List Fragment
                eventsPageFragment.showEventsList();
                // The list is the top of the events page, so the Up arrow is turned off.
                Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(false);
            } else { // Leave the events page

                // Hide EventsPageFragment
                fragmentManager.beginTransaction().hide(fragments[4]).commit();

                // Show last active fragment
                fragmentManager.beginTransaction().show(this.activeFragment).commit();

                // Navigate to Canvas page
                bottomNavigation.setSelectedItemId(R.id.action_canvass);

                // Reset EventsPageFragment
                eventsPageFragment.reset();

                // Back to bottom nav home
                navigateHome();
            }
        } else {
            // Neither home nor events is showing, so back sends the task to the device home screen
            // instead of finishing this activity.
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 12345 && resultCode != RESULT_OK) {
            handBackAutoSync(autoSync);
        }
    }

    @Override
    protected void onDestroy() {
        // Balances the registerListener call made in onCreate.
        appUpdateManager.unregisterListener(this);
        super.onDestroy();
    }

    /**
     * Send the user to the home screen within the BottomNavigationView and call
     * the correct focus function depending on which fragment the user was most
     * recently in, if any: focus for the TileFragment, refreshCounts for the
     * SwipeFragment, or showTutorial and focus for the GridFragment.
     */
    private void navigateHome() {
        // Only the field is reset here; each caller shows this.activeFragment itself afterwards.
        activeFragment = fragments[0];
        // A null child skips every refresh call; each known child type gets its own refresh.
        if (((HomeFragment) activeFragment).activeFragment != null) {
            if (((HomeFragment) activeFragment).activeFragment instanceof TileFragment) {
                ((TileFragment) ((HomeFragment) activeFragment).activeFragment).focus();
            } else if (((HomeFragment) activeFragment).activeFragment instanceof SwipeFragment) {
                ((SwipeFragment) ((HomeFragment) activeFragment).activeFragment).refreshCounts(true);
            } else if (((HomeFragment) activeFragment).activeFragment instanceof GridFragment) {
                ((GridFragment) ((HomeFragment) activeFragment).activeFragment).showTutorial();
                ((GridFragment) ((HomeFragment) activeFragment).activeFragment).focus();
            }
        }
    }

    /**
     * Handle all BottomNavigationView item clicks and determine which fragment
     * to display to the user.
     *
     * @param item The menu item of the BottomNavigationView
     */
    private void handleBottomNavigationItemSelected(MenuItem item) {
        // The current fragment is hidden first; each case then only reassigns activeFragment, and
        // the show at the end reveals it.
        fragmentManager.beginTransaction().hide(this.activeFragment).commit();

        switch (item.getItemId()) {
            case R.id.action_canvass:
                navigateHome();
                break;
            case R.id.action_history:
                // History is replaced by a fresh instance on each selection so it reloads. The old
                // one is removed, and the new one is added without a tag.
                fragmentManager.beginTransaction().remove(fragments[2]).commit();
                // The new instance replaces the old one in the array so the next selection removes
                // the right fragment.
                fragments[2] = new HistoryFragment();
                activeFragment = fragments[2];
                fragmentManager.beginTransaction().add(R.id.hotspot_fragment, fragments[2]).hide(fragments[2]).commit();
                break;
            case R.id.action_settings:
                activeFragment = fragments[3];
                break;
            case R.id.action_talkingPoint:
                TalkingPointsFragmentOld temp;
                // Talking points is created on first selection under the tag "talking" and reused
                // afterwards, with update() refreshing its content.
                if (fragmentManager.findFragmentByTag("talking") == null) {
                    temp = new TalkingPointsFragmentOld();
                    fragmentManager.beginTransaction().add(R.id.hotspot_fragment, temp, "talking").show(temp).commit();
                } else {
                    temp = (TalkingPointsFragmentOld) fragmentManager.findFragmentByTag("talking");
                    fragmentManager.beginTransaction().show(temp);
                    temp.update();
                }
                activeFragment = temp;
                break;
            case R.id.action_events:
                activeFragment = fragments[4];

                // Show last active Events fragment
                fragmentManager.beginTransaction().show(activeFragment).commit();
                // Showing an already-added fragment does not resume it again, so onResume is
                // called directly to refresh the events page.
                if (activeFragment != null) {
                    activeFragment.onResume();
                }
                break;
            default:
                break;
        }
        // For the default case activeFragment is unchanged, so this re-shows the fragment hidden
        // at the top.
        fragmentManager.beginTransaction().show(this.activeFragment).commit();
    }

    /**
     * When the tag already exists in the manager the stored fragment is reused and frag is
     * ignored; otherwise frag is added hidden under the tag, so frag must be non-null then. The
     * swap then follows the same hide, assign, show order as the bottom navigation.
     */
    public void changeFragment(Fragment frag, String tag) {
        if (tag != null && fragmentManager.findFragmentByTag(tag) != null) {//if the fragment exists, show it.
            frag = fragmentManager.findFragmentByTag(tag);
        } else {
            fragmentManager.beginTransaction().add(R.id.hotspot_fragment, frag, tag).hide(frag).commit();
        }
        fragmentManager.beginTransaction().hide(activeFragment).commit();
        activeFragment = frag;
        fragmentManager.beginTransaction().show(this.activeFragment).commit();
    }

    private void setUpCanvass() {
        this.canvassModel = new CanvassModel(this, (MyApplication) getApplication());
        canvassModel.setHouseOccupantModel(new HouseOccupantModel(this, (MyApplication) getApplication()));
        // eventid is copied at setup time, so later changes to the stored value are not seen by
        // this model.
        canvassModel.eventid = settings.getInt("eventid", -1);
        canvassModel.setCanvassQueryModel(new CanvassQueryModel(this, (MyApplication) getApplication()));
        HouseOccupantCustomField hocfTable = new HouseOccupantCustomField(this, getApplication());
        canvassModel.getHouseOccupantModel().hocfModels = hocfTable.get(-1);
    }

    public CanvassModel getCanvassModel() {
        return this.canvassModel;
    }

    public void setCanvassModel(CanvassModel cm) {
        this.canvassModel = cm;
    }

    /**
     * Function to change status bar color.
     *
     * @param colorResourceId The color resource ID that the status bar will be set to.
     */
    public void changeStatusBarColor(int colorResourceId) {
        Window window = getWindow();

        // let the window draw the system bar backgrounds
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // finally change the color
        window.setStatusBarColor(this.getResources().getColor(colorResourceId));
    }

    @Override
    public void onStateUpdate(InstallState state) {
        // Only DOWNLOADED acts; every other install state is ignored. Unregistering first stops a
        // second DOWNLOADED report from stacking another snackbar.
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            //unregister the listener
            appUpdateManager.unregisterListener(this);

            //snackbar
            popupSnackbarForCompleteUpdate();
        }
    }

    /* Displays the snackbar notification and call to action. */
    private void popupSnackbarForCompleteUpdate() {
        // An indefinite snackbar stays on the fragment container until the user taps its action.
        Snackbar snackbar = Snackbar.make(
                findViewById(R.id.hotspot_fragment),
                getString(R.string.update_has_been_downloaded),
                Snackbar.LENGTH_INDEFINITE
        );

        snackbar.setAction(getString(R.string.restart), view -> {
            // Auto-sync is handed back before completeUpdate, which restarts the app to install
            // the update.
            handBackAutoSync(autoSync);
            appUpdateManager.completeUpdate();
        });
        snackbar.setActionTextColor(getResources().getColor(R.color.accent_color));
        snackbar.show();
    }

    // Tell the user they have checked into an event
    public void startEventSnackbar() {
        Snackbar snackbar = Snackbar.make(
                findViewById(android.R.id.content),
                getString(R.string.checked_into_action),
                Snackbar.LENGTH_INDEFINITE
        );

        TextView textView =
                snackbar.getView().findViewById(sdk.pendo.io.R.id.snackbar_text);
        // Lets the check-in message wrap to three lines instead of being cut short.
        textView.setMaxLines(3);

        // When the bottom bar exists the snackbar is anchored above it so the bar does not cover
        // the message.
        BottomNavigationView bottomNav = findViewById(R.id.bottom_navigation);
        if (bottomNav != null) {
            snackbar.setAnchorView(bottomNav);
        }

        snackbar.setAction(R.string.dismiss, view -> {
            snackbar.dismiss();
        });
        snackbar.show();
    }

    public void addEventsNotifcationDot() {
        // Add Notification Dot to action_events bottom navigation item
        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigation);

        if (bottomNavigationView != null) {
            // getOrCreateBadge returns the existing badge when there is one, so repeated calls
            // restyle one dot rather than adding more.
            BadgeDrawable bd = bottomNavigationView.getOrCreateBadge(R.id.action_events);
            bd.setBackgroundColor(ContextCompat.getColor(this, R.color.notification_badge_green));
            bd.setHorizontalOffset(10);
            bd.setVerticalOffset(12);
            bd.setVisible(true);
        }
    }

    public void removeNotificationDot() {
        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigation);
        // Takes away the events tab badge that addEventsNotifcationDot added.
        bottomNavigationView.removeBadge(R.id.action_events);
    }
}
