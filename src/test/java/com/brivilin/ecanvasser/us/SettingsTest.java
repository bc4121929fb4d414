/*
 * Drives the app's screens end to end under Robolectric on a tall qualifier: talking points, the
 * settings list, leaving a campaign, logging out, the database copy and the in-app update. Each
 * test builds its own main screen through Screens.mainScreen, which logs in against a fresh
 * replacement server. Screens.waitFor pumps the main looper and runs started services, so
 * background sync and requests finish during the waits. Tests check both the device's side
 * (screens, MyPrefsFile preferences, local database) and the server's side (rows read from the
 * ApiServer).
 */
package com.brivilin.ecanvasser.us;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Talking points, settings (sync now), leave campaign, log out, in-app update, database export. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class SettingsTest {

    /**
     * Expected texts in layout order; the sixth entry is a link, and tapping that row is expected
     * to start an activity with it as data.
     */
    private static final List<String> TALKING_POINTS = List.of("Introductions",
            "Hi, I'm a volunteer with the Riverton Community Survey. Have you got two minutes to tell us what matters to you?",
            "Local Issues", "Bin collections move to Tuesdays from next month.",
            "The council is consulting on the future of Riverside Park until the end of next month.",
            "https://example.org/riverside-park-consultation");

    private static RecyclerView talkingPoints(android.app.Activity host) throws InterruptedException {
        RecyclerView list = host.findViewById(R.id.talking_point_recycler_view);
        // Rows are laid out only as the looper runs, so this waits until there is one child per
        // expected text.
        Screens.waitFor(() -> list.getChildCount() == TALKING_POINTS.size(), 5000);
        return list;
    }

    @Test
    public void talkingPointsShowTheSyncedOnesOnTheTabAndFromTheCanvassScreen() throws Exception {
        MainActivity main = Screens.mainScreen();
        main.findViewById(R.id.action_talkingPoint).performClick();
        RecyclerView list = talkingPoints(main);
        assertEquals(TALKING_POINTS, Screens.texts(list));
        // Child 5 holds the sixth text, the link.
        list.getChildAt(5).performClick();
        assertEquals(TALKING_POINTS.get(5), shadowOf(main).getNextStartedActivity().getDataString());

        main.findViewById(R.id.action_canvass).performClick();
        // With an always-true condition and no timeout this makes exactly one pass: one idle of
        // the main looper and one run of started services, then it returns without sleeping.
        Screens.waitFor(() -> true, 0);
        shadowOf(main).clickMenuItem(R.id.view);
        // The view menu opens a popup window; its houses entry switches the canvass tab to the
        // house list.
        shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.houses).performClick();
        ListView houses = main.findViewById(R.id.house_listview);
        Screens.waitFor(() -> houses.getChildCount() > 0, 5000);
        houses.performItemClick(houses.getChildAt(0), 0, 0);
        SingleCanvassActivity canvass = Screens.next(main, SingleCanvassActivity.class);
        shadowOf(canvass).clickMenuItem(R.id.talking_points);
        TalkingPointsActivity screen = Screens.next(canvass, TalkingPointsActivity.class);
        assertEquals(TALKING_POINTS, Screens.texts(talkingPoints(screen)));
    }

    private static ListView settings(MainActivity main) throws InterruptedException {
        main.findViewById(R.id.action_settings).performClick();
        // Settings live in fragments[3]; their list is filled through the looper, so the wait is
        // for all 14 rows.
        ListView list = main.fragments[3].getView().findViewById(R.id.setting_list);
        Screens.waitFor(() -> list.getChildCount() == 14, 5000);
        return list;
    }

    private static void tap(ListView list, int row) {
        // The row index doubles as the position, and the id is always 0.
        list.performItemClick(list.getChildAt(row), row, 0);
    }

    private static String summary(ListView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.summary)).getText().toString();
    }

    @Test
    public void settingsShowTheUserAndSyncNowShowsTheTimeOfThatSync() throws Exception {
        MainActivity main = Screens.mainScreen();
        SharedPreferences prefs = main.getSharedPreferences("MyPrefsFile", 0);
        ListView list = settings(main);
        // The 14 rows show 15 texts, since some rows add a summary; the rows tapped below are 0–5,
        // 8, 11 and 12. The sync time is read from preferences so the expectation does not depend
        // on when the login sync ran.
        assertEquals(List.of("Name", "Dana Whitfield (demo@example.org)", "My volunteer page", "Sync now", "Last synced: " + prefs.getString("lastReceived", null),
                "Auto sync", "Campaign", "Riverton Community Survey", "Change effort", "Spring Door Knock", "Help",
                "Log out", "Leave campaign", "Build info", "1.0 - 1 - 1"), Screens.texts(list));

        tap(list, 0);
        ProfileActivity profile = Screens.next(main, ProfileActivity.class);
        ((TextView) profile.findViewById(R.id.profile_last_name)).setText("Whitfield-Shaw");
        profile.findViewById(R.id.mobile_button).performClick();
        Screens.waitFor(profile::isFinishing, 10000);
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_CANCELED, null);
        Screens.waitFor(() -> true, 0);
        assertEquals("Dana Whitfield-Shaw (demo@example.org)", summary(list, 0));
        // The edit must also reach the server's user table.
        assertEquals("Whitfield-Shaw", Screens.server().rows("user").get(0).get("ulname").getAsString());

        tap(list, 1);
        assertEquals("https://example.org/volunteers/demo@example.org", shadowOf(main).getNextStartedActivity().getDataString());
        tap(list, 3);
        // The default passed is true, so false proves the tap stored false.
        assertFalse(prefs.getBoolean("auto_sync", true));
        assertFalse(((android.widget.CompoundButton) list.getChildAt(3).findViewById(R.id.toggle)).isChecked());
        tap(list, 4);
        assertEquals("settings", Screens.next(main, CampaignActivityOld.class).getIntent().getStringExtra("activity"));
        tap(list, 5);
        assertEquals(1, Screens.next(main, EffortActivity.class).getIntent().getIntExtra("campaignid", -1));
        tap(list, 8);
        assertEquals(main.getString(R.string.quick_start), shadowOf(main).getNextStartedActivity().getDataString());

        // Zero-padded fields from year down to second make string order match time order; >=
        // accepts a sync within the same second.
        String before = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        tap(list, 2);
        // The determinate dialog is cleared when the sync ends; one more pass lets the list redraw
        // its summary.
        Screens.waitFor(() -> main.getDeterminateDialog() == null, 60000);
        Screens.waitFor(() -> true, 0);
        String synced = prefs.getString("lastReceived", "");
        assertTrue(synced.compareTo(before) >= 0);
        assertEquals("Last synced: " + synced, summary(list, 2));
    }

    /**
     * Taps a row, checks the confirmation's question, confirms, then waits up to 20 s for the
     * login to start. peek leaves the intent in place, so the get that follows still returns it.
     * The login intent must carry logout=true.
     */
    private static Intent confirmAndGo(MainActivity main, ListView list, int row, String question) throws InterruptedException {
        tap(list, row);
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(d.getWindow().getDecorView()).contains(question));
        Screens.positive(d);
        Screens.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null, 20000);
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("logout", false));
        return login;
    }

    /**
     * Compared as a whole string, so any wording change to the dialog breaks the leave tests.
     */
    private static final String LEAVE = "Are you sure you want to leave Riverton Community Survey? You will lose access to this campaign and be logged out; its data stays on this device.";

    @Test
    public void leavingTheCampaignEndsAtTheLoginWithTheSeatRevoked() throws Exception {
        MainActivity main = Screens.mainScreen();
        Intent login = confirmAndGo(main, settings(main), 12, LEAVE);
        assertTrue(main.isFinishing());
        // Exact equality: the intent must carry these two flags and no others.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, login.getFlags());
        SharedPreferences prefs = main.getSharedPreferences("MyPrefsFile", 0);
        assertFalse(prefs.contains("token"));
        // The default is 0, so -1 must have been written.
        assertEquals(-1, prefs.getInt("campaignid", 0));
        // The server is expected to hold a campaignuser row for user 1 on campaign 1 with
        // permissionid 7.
        assertTrue(Screens.server().rows("campaignuser").stream().anyMatch(m -> m.get("userid").getAsInt() == 1
                && m.get("campaignid").getAsInt() == 1 && m.get("permissionid").getAsInt() == 7));
        com.brivilin.ecanvasser.us.database.Campaign campaigns = new com.brivilin.ecanvasser.us.database.Campaign(main, main.getApplication());
        // After leaving, the local Campaign queries for user 1 give Lakeside Residents Forum and a
        // single campaign.
        assertEquals("Lakeside Residents Forum", campaigns.getActiveCampaignName(1));
        assertEquals(1, campaigns.myCampaigns(1).size());
        LoginActivity screen = org.robolectric.Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.log_in_button).getVisibility());
    }

    @Test
    public void leavingWhileTheServerIsUnreachableStillGoesToTheLoginButKeepsTheCampaign() throws Exception {
        MainActivity main = Screens.mainScreen();
        ListView list = settings(main);
        // Stopped after the list is open, so only the leave request fails, not the loading of
        // settings.
        Screens.server().stop();
        Intent login = confirmAndGo(main, list, 12, LEAVE);
        // When the request fails, the login still starts, but without flags, main stays open and
        // campaignid keeps 1; token and effortid are still removed.
        assertFalse(main.isFinishing());
        assertEquals(0, login.getFlags());
        SharedPreferences prefs = main.getSharedPreferences("MyPrefsFile", 0);
        assertFalse(prefs.contains("token") || prefs.contains("effortid"));
        assertEquals(1, prefs.getInt("campaignid", 0));
    }

    @Test
    public void loggingOutUnsetsTheDeviceAndEndsAtTheLogin() throws Exception {
        MainActivity main = Screens.mainScreen();
        Intent login = confirmAndGo(main, settings(main), 11, "Are you sure you want to log out?");
        assertTrue(main.isFinishing());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, login.getFlags());
        SharedPreferences prefs = main.getSharedPreferences("MyPrefsFile", 0);
        assertFalse(prefs.contains("token") || prefs.contains("effortid"));
        assertEquals(-1, prefs.getInt("campaignid", 0));
        apiserver.ApiServer server = Screens.server();
        // The device's Inactive status can reach the server after the login intent starts, so this
        // polls the server's rows for up to 10 s.
        Screens.waitFor(() -> server.rows("device").stream().anyMatch(d -> d.has("status") && "Inactive".equals(d.get("status").getAsString())), 10000);
        LoginActivity screen = org.robolectric.Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        assertFalse(screen.isFinishing());
    }

    @Test
    public void fiveTapsOnTheCreatorCopyTheCampaignDatabaseIntoTheAppsOwnStorage() throws Exception {
        MainActivity main = Screens.mainScreen();
        ListView list = settings(main);
        // Row 4 is Campaign, which opens the campaign list with activity=settings.
        tap(list, 4);
        CampaignActivityOld campaigns = Screens.next(main, CampaignActivityOld.class);
        ListView rows = campaigns.findViewById(R.id.listview);
        // Each campaign row shows two texts, so halving the text index gives the row.
        int row = Screens.texts(rows).indexOf("Riverton Community Survey") / 2;
        rows.performItemClick(rows.getChildAt(row), row, row);
        CampaignInfoActivity info = Screens.next(campaigns, CampaignInfoActivity.class);
        shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Five taps bring up a MaterialDialog, whose positive action starts the copy.
        for (int i = 0; i < 5; i++) info.findViewById(R.id.creator_layout).performClick();
        ((com.afollestad.materialdialogs.MaterialDialog) ShadowDialog.getLatestDialog())
                .getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick();
        String name = ((MyApplication) main.getApplication()).dbh.getDatabaseName();
        java.io.File copy = new java.io.File(info.getCacheDir(), name);
        // Equal lengths are taken to show a full copy of the open database file.
        assertEquals(new java.io.File(((MyApplication) main.getApplication()).db.getPath()).length(), copy.length());
        assertFalse(new java.io.File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS), name).exists());
    }

    @Test
    public void aFlexibleUpdateDownloadsAndRestartsWithAutoSyncKept() throws Exception {
        // The fake store is set up before the main screen exists, so the check made when it opens
        // sees an update 3 days stale.
        FakeAppUpdateManager store = PlayStore.answer();
        store.setUpdateAvailable(2);
        store.setClientVersionStalenessDays(3);
        MainActivity main = Screens.mainScreen();
        // At 3 days the flexible flow's confirmation appears, and auto sync is off while it is
        // pending.
        Screens.waitFor(store::isConfirmationDialogVisible, 5000);
        SharedPreferences prefs = main.getSharedPreferences("MyPrefsFile", 0);
        assertFalse(prefs.getBoolean("auto_sync", true));
        store.userAcceptsUpdate();
        store.downloadStarts();
        store.downloadCompletes();
        // The snackbar appears only after the download completes; its action restarts into the
        // install and turns auto sync back on.
        Screens.waitFor(() -> main.findViewById(com.google.android.material.R.id.snackbar_action) != null, 5000);
        assertEquals("An update has been downloaded.", ((TextView) main.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        main.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertTrue(prefs.getBoolean("auto_sync", false));
        assertTrue(store.isInstallSplashScreenVisible());
    }

    /** Opens the main screen again, as the launcher does, and lets the update check answer. */
    private static void reopen(MainActivity main) throws InterruptedException {
        // Builds a second MainActivity from the same intent, which runs the update check again;
        // the first one stays as it is.
        org.robolectric.Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup();
        // One looper pass lets the store's answer arrive.
        Screens.waitFor(() -> true, 0);
    }

    @Test
    public void theUpdateCheckFollowsTheStoresAnswer() throws Exception {
        MainActivity main = Screens.mainScreen();
        FakeAppUpdateManager store = PlayStore.answer();
        assertFalse(store.isConfirmationDialogVisible() || store.isImmediateFlowVisible());
        SharedPreferences prefs = main.getSharedPreferences("MyPrefsFile", 0);
        store.setUpdateAvailable(2);
        // Together with the previous test: 1 day shows no flow and keeps auto sync, 3 days shows
        // the flexible confirmation, and 7 days shows the immediate flow.
        store.setClientVersionStalenessDays(1);
        reopen(main);
        assertFalse(store.isConfirmationDialogVisible() || store.isImmediateFlowVisible());
        assertTrue(prefs.getBoolean("auto_sync", true));
        store.setClientVersionStalenessDays(7);
        reopen(main);
        assertTrue(store.isImmediateFlowVisible());
        // The immediate flow turns auto sync off until a later check finds no update.
        assertFalse(prefs.getBoolean("auto_sync", true));
        store.setUpdateNotAvailable(); // the update installed and the app restarted
        reopen(main);
        assertTrue(prefs.getBoolean("auto_sync", false));
    }
}
