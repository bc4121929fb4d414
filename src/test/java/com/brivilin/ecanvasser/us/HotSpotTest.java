/*
 * Runs HotSpotActivity's canvass on a fixed 360 by 760 dp screen. hotSpot marks three tutorials as
 * seen in MyPrefsFile and starts the activity. The thumbs-up and thumbs-down buttons act on the
 * top card, and the tile helpers open one GridFragment tile at a time inside HomeFragment so it
 * can be filled and saved. The whole canvass is then saved from the menu, and the tests wait for
 * the local ApiServer's rows before reading the last row of a table.
 */
package com.brivilin.ecanvasser.us;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * The hotspot ("Go") canvass: HotSpotActivity, which nothing in the app starts, started by an
 * intent after the campaign start. Its tutorials are taken as seen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class HotSpotTest {

    @Test
    public void aCanvassMadeOnTheTilesIsSavedSentAndShownInHistory() throws Exception {
        HotSpotActivity hot = hotSpot();
        HomeFragment home = (HomeFragment) hot.activeFragment;
        // Thumbs-up first, because the tiles exist only once GridFragment is the active child.
        grid(hot, home);
        // A rating of 4 on the third tile is what later shows up as the canvass's csreception.
        tile(home, R.id.grid_three).<android.widget.RatingBar>findViewById(R.id.ratingBar).setRating(4);
        save(home);
        tile(home, R.id.grid_one).<android.widget.EditText>findViewById(R.id.voterquery_edittext).setText("Potholes on Elm Road");
        save(home);
        // The survey tile lists questions; tapping this row opens a list dialog, whose first
        // choice is then picked.
        tap(row(tile(home, R.id.grid_four).findViewById(R.id.survey_listview), "Which local issue matters most to you?"));
        pick(0);
        save(home);
        // The second tile is opened and saved unchanged, giving the default person name "Voter".
        tile(home, R.id.grid_two);
        save(home);
        Shadows.shadowOf(hot).clickMenuItem(R.id.action_save);
        apiserver.ApiServer server = Screens.server();
        // the issue goes up after its canvass
        Screens.waitFor(() -> server.rows("canvass").size() == 3 && server.rows("canvassquery").size() == 2, 30000);

        // The last canvass row carries the values checked in order as cssid, csreception and sid;
        // csreception 4 comes from the rating.
        JsonObject sent = last("canvass");
        assertEquals("[7, 4, 1]", List.of(sent.get("cssid").getAsInt(), sent.get("csreception").getAsInt(), sent.get("sid").getAsInt()).toString());
        assertEquals("Voter", last("houseoccupant").get("hofname").getAsString());
        assertEquals("Potholes on Elm Road", last("canvassquery").get("csqdetails").getAsString());
        // Switching to the history tab replaces activeFragment, which is then read for its texts.
        hot.<BottomNavigationView>findViewById(R.id.bottom_navigation).setSelectedItemId(R.id.action_history);
        ShadowLooper.idleMainLooper();
        List<String> history = Screens.texts(hot.activeFragment.getView());
        System.out.println("History shows: " + history);
        // The first eleven texts must match in order: the counters, then the entry for this
        // canvass.
        assertEquals(List.of("History", "1", "Canvasses", "1", "Survey", "1", "Issues", "0", "Not interested", "Voter 1", "Go canvass"), history.subList(0, 11));
        assertTrue(history.containsAll(List.of("Housing", "Potholes on Elm Road")));
    }

    /** The thumbs-down button saves a not-interested canvass for a person not yet stored. */
    @Test
    public void aLeftSwipeIsSavedAsNotInterested() throws Exception {
        HotSpotActivity hot = hotSpot();
        // Thumbs-down saves straight away, with no tiles opened.
        hot.findViewById(R.id.fab2).performClick();
        apiserver.ApiServer server = Screens.server();
        Screens.waitFor(() -> server.rows("canvass").size() == 3, 30000);

        // A not-interested canvass is stored with cssid 8, where the full canvass above got 7.
        assertEquals(8, last("canvass").get("cssid").getAsInt());
        // The inner fragment returns to the swipe card after the save.
        assertEquals(List.of("Go canvass", "1", "0"), Screens.texts(((HomeFragment) hot.activeFragment).activeFragment.getView()));
    }

    /** Consent ticked in the dialog that the save opens for a person with an email is kept. */
    @Test
    public void consentGivenAtTheSaveIsSentWithThePerson() throws Exception {
        HotSpotActivity hot = hotSpot();
        HomeFragment home = (HomeFragment) hot.activeFragment;
        grid(hot, home);
        // Tapping the Email row opens an input dialog that takes the address.
        tap(row(tile(home, R.id.grid_two).findViewById(R.id.demographic_personal_list), "Email"));
        MaterialDialog email = (MaterialDialog) ShadowDialog.getLatestDialog();
        email.getInputEditText().setText("voter@example.org");
        email.getActionButton(DialogAction.POSITIVE).performClick();
        save(home);
        tile(home, R.id.grid_three).<android.widget.RatingBar>findViewById(R.id.ratingBar).setRating(3);
        save(home);
        Shadows.shadowOf(hot).clickMenuItem(R.id.action_save);
        ShadowLooper.idleMainLooper();
        // The menu save shows a list dialog first; its first choice is picked before the confirm
        // and the signature.
        pick(0);
        Screens.confirmDialog();
        Screens.signSummary(hot); // the campaign's consent feature asks for a signature
        apiserver.ApiServer server = Screens.server();
        Screens.waitFor(() -> server.rows("canvass").size() == 3, 30000);

        JsonObject person = last("houseoccupant"), given = last("houseoccupantconsenttype");
        assertEquals("voter@example.org", person.get("hoemail").getAsString());
        // hoid is compared as a JSON element, so the consent row must point at the stored person;
        // consenttypeid must be 1.
        assertEquals(List.of(person.get("hoid"), 1), List.of(given.get("hoid"), given.get("consenttypeid").getAsInt()));
    }

    /** HotSpotActivity as an intent starts it once the campaign is started; tutorials seen. */
    private static HotSpotActivity hotSpot() throws Exception {
        MainActivity main = Screens.mainScreen();
        // These flags must be stored before the activity is built, or a tutorial would cover the
        // screen.
        main.getSharedPreferences("MyPrefsFile", 0).edit().putBoolean("SwipeFragment", true)
                .putBoolean("GridFragment", true).putBoolean("HistoryFragment", true).apply();
        // Nothing in the app starts this activity, so it is built from a plain explicit intent.
        return Robolectric.buildActivity(HotSpotActivity.class, new Intent(main, HotSpotActivity.class)).setup().get();
    }

    /** The thumbs-up button swipes the top card right, which opens the tiles. */
    private static void grid(HotSpotActivity hot, HomeFragment home) throws InterruptedException {
        hot.findViewById(R.id.fab1).performClick();
        Screens.waitFor(() -> home.activeFragment instanceof GridFragment, 5000);
    }

    private static void tap(View v) {
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Taps a tile, then returns the view of whatever fragment is active afterwards, which is that
     * tile's editor.
     */
    private static View tile(HomeFragment home, int id) {
        tap(home.activeFragment.getView().findViewById(id));
        return home.activeFragment.getView();
    }

    private static void save(HomeFragment home) {
        tap(home.activeFragment.getView().findViewById(R.id.save));
    }

    /** The shown row of a list that holds the text. */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++)
            if (Screens.texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        throw new AssertionError(text + " not in " + Screens.texts(list));
    }

    /** Picks the choice at index in the list dialog shown last. */
    private static AlertDialog pick(int index) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView choices = dialog.getListView();
        choices.performItemClick(choices.getChildAt(index), index, index);
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    /**
     * Assumes the newest row is last in the server's list; throws on an empty table.
     */
    private static JsonObject last(String table) throws Exception {
        List<JsonObject> rows = Screens.server().rows(table);
        return rows.get(rows.size() - 1);
    }
}
