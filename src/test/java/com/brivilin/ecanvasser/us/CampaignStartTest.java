/*
 * Two tests of starting a campaign from its info screen. In the first, the screen is paused during
 * the full sync, and the sync's end is caught through a broadcast receiver. After resume, the
 * screen must finish on its own and lead through EventsOnNowListActivity to the main screen.
 * Stored preferences, the installed snapshot, local row counts and the server's privacy
 * acknowledgement are then checked. The second test shows that an inactive seat sends an access
 * request and leaves the info screen open with no database opened.
 */
package com.brivilin.ecanvasser.us;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;

import androidx.core.content.ContextCompat;
import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Choose a campaign, start it (seat, privacy notice, snapshot and full sync), choose an effort. */
@RunWith(RobolectricTestRunner.class)
public class CampaignStartTest {

    @Test
    public void startingACampaignSyncsItAndReachesTheMainScreen() throws Exception {
        CampaignInfoActivity info = Screens.startCampaign();
        // Home pressed during the full sync: it ends while the screen is paused, which goes on once back
        boolean[] ended = {false};
        // Listens for the action named by R.string.notification; ContextCompat.registerReceiver
        // needs an explicit exported flag.
        ContextCompat.registerReceiver(info, new BroadcastReceiver() {
            @Override public void onReceive(Context c, Intent i) { ended[0] = true; }
        }, new IntentFilter(info.getString(R.string.notification)), ContextCompat.RECEIVER_EXPORTED);
        // Pausing through the instrumentation stands for pressing Home, so the sync's end arrives
        // while the screen is paused.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(info);
        Screens.waitFor(() -> ended[0], 60000);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(info);
        // Once resumed, the info screen must finish within five seconds.
        Screens.waitFor(info::isFinishing, 5000);
        MainActivity main = Screens.mainScreen(Screens.next(info, EventsOnNowListActivity.class));
        MyApplication app = (MyApplication) main.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("MyPrefsFile", 0);
        // Campaign and effort ids are both stored as 1 once the main screen is reached.
        assertEquals(1, prefs.getInt("campaignid", -1));
        assertEquals(1, prefs.getInt("effortid", -1));
        // installed from the snapshot that the seed names for this campaign
        assertEquals(1, new com.brivilin.ecanvasser.us.database.Snapshot(app, app).lastReceivedSnapshot());
        // 9 houses and 11 occupants are expected locally after the snapshot and the sync.
        assertEquals(9, DatabaseUtils.queryNumEntries(app.db, "house"));
        assertEquals(11, DatabaseUtils.queryNumEntries(app.db, "houseoccupant"));
        assertEquals(1, Screens.server().rows("privacyack").size());
    }

    @Test
    public void anInactiveSeatAsksForAccessAndDoesNotStart() throws Exception {
        CampaignInfoActivity info = Screens.campaignInfo("Lakeside Residents Forum");
        info.findViewById(R.id.start).performClick();
        // The first confirmation agrees to start; a second dialog then offers to send a request,
        // and confirming it sends the access request.
        Screens.confirmDialog();
        Screens.waitFor(() -> Screens.dialogTexts().contains(info.getString(R.string.send_request)), 30000);
        Screens.confirmDialog();
        apiserver.ApiServer server = Screens.server();
        Screens.waitFor(() -> server.rows("accessrequest").size() == 1, 30000);
        assertFalse(info.isFinishing());
        // no campaign database was opened for a sync
        assertEquals(null, ((MyApplication) info.getApplication()).db);
    }
}
