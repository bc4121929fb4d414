package com.brivilin.ecanvasser.us;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import android.database.DatabaseUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Choose a campaign, start it (seat, privacy notice, full sync), choose an effort. */
@RunWith(RobolectricTestRunner.class)
public class CampaignStartTest {

    @Test
    public void startingACampaignSyncsItAndReachesTheMainScreen() throws Exception {
        MainActivity main = Screens.mainScreen();
        MyApplication app = (MyApplication) main.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("MyPrefsFile", 0);
        assertEquals(1, prefs.getInt("campaignid", -1));
        assertEquals(1, prefs.getInt("effortid", -1));
        assertEquals(9, DatabaseUtils.queryNumEntries(app.db, "house"));
        assertEquals(11, DatabaseUtils.queryNumEntries(app.db, "houseoccupant"));
        assertEquals(1, Screens.server().rows("privacyack").size());
    }
}
