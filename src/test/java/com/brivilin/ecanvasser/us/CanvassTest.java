/*
 * Robolectric tests of canvassing a house on the second row of the houses list. One test saves a
 * quick status from the row's sheet. Another walks the full canvass screen through survey, note,
 * appointment, consent, summary and signature. A third opens the full screen for statuses that
 * need it and checks that a missing rating blocks the save. Each checks the mock server's rows
 * and, where something is saved, the house page's history. The static helpers here (housesList,
 * statusSheet, tapStatus, person, tapGroup, last) are also used by AppointmentTest, so changes to
 * them affect that class too.
 */
package com.brivilin.ecanvasser.us;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.database.DatabaseUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.brivilin.ecanvasser.us.items.AppointmentItem;
import com.brivilin.ecanvasser.us.items.NoteItem;
import com.brivilin.ecanvasser.us.model.SurveyModel;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import apiserver.ApiServer;

/** Canvass a house: a quick status from the house sheet, and the full canvass screen. */
@RunWith(RobolectricTestRunner.class)
public class CanvassTest {

    @Test
    public void quickCanvassFromTheHouseSheetReachesTheServerAndTheHouseHistory() throws Exception {
        MainActivity main = Screens.mainScreen();
        ListView houses = housesList(main);
        statusSheet(houses, 1);
        tapStatus("Not Home");
        ApiServer server = Screens.server();
        // The third canvass row is the new one; its cssid of 2 is the status id tied here to "Not
        // Home".
        Screens.waitFor(() -> server.rows("canvass").size() == 3, 10000);
        JsonObject canvass = server.rows("canvass").get(2);
        assertEquals(2, canvass.get("cssid").getAsInt());
        // ANON_CANVASSING is on: the quick canvass goes to a new anonymous person of 4 Elm Road
        JsonObject person = last(server.rows("houseoccupant"));
        assertEquals(canvass.get("hoid"), person.get("hoid"));
        assertEquals("Anonymous", person.get("hostatus").getAsString());
        assertEquals(2, person.get("hid").getAsInt());
        // The house page opened by a long press must list the new status.
        assertTrue(history(main, houses, 1).contains("Not Home"));
    }

    @Test
    public void fullCanvassWithSurveyNoteAndAppointmentIsSignedAndSent() throws Exception {
        MainActivity main = Screens.mainScreen();
        ListView houses = housesList(main);
        // Tapping the row itself, not its shortcut, opens the full canvass screen.
        houses.performItemClick(houses.getChildAt(1), 1, 1);
        SingleCanvassActivity canvass = Screens.next(main, SingleCanvassActivity.class);
        person(canvass, 0);
        ((android.widget.RatingBar) canvass.findViewById(R.id.ratingBar)).setRating(4);

        tapGroup(canvass, SurveyModel.class);
        SurveyActivity survey = Screens.next(canvass, SurveyActivity.class);
        ((RecyclerView) survey.findViewById(R.id.survey_listview)).getChildAt(0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        survey.findViewById(R.id.save).performClick();
        Screens.returnTo(canvass, survey);

        tapGroup(canvass, NoteItem.class);
        NotesActivity notes = Screens.next(canvass, NotesActivity.class);
        ((android.widget.EditText) notes.findViewById(R.id.notes_edittext)).setText("Dog in the garden");
        shadowOf(notes).clickMenuItem(R.id.action_save);
        Screens.returnTo(canvass, notes);

        tapGroup(canvass, AppointmentItem.class);
        EditAppointmentActivity appointment = Screens.next(canvass, EditAppointmentActivity.class);
        // The appointment is saved with the form's defaults, without setting a date or a name.
        shadowOf(appointment).clickMenuItem(R.id.action_save);
        Screens.returnTo(canvass, appointment);

        // Save: consent (tick "Email updates"), then the summary and the signature the feature asks for
        shadowOf(canvass).clickMenuItem(R.id.action_save);
        ShadowLooper.idleMainLooper();
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(consent.getWindow().getDecorView()).contains("Email updates"));
        // Ticks the first consent item; the last server consent row must then belong to the same
        // person.
        consent.getListView().performItemClick(null, 0, 0);
        Screens.positive(consent);
        ShadowLooper.idleMainLooper();
        CanvassSummaryActivity summary = Screens.next(canvass, CanvassSummaryActivity.class);
        assertTrue(Screens.texts(summary.getWindow().getDecorView()).contains("carla.moreno@example.org"));
        summary.findViewById(R.id.continueButton).performClick();
        signatureActivity sign = Screens.next(summary, signatureActivity.class);
        View pad = sign.findViewById(R.id.signature_pad);
        // Down, two moves and up make one stroke; each event is timed 50 ms after the one before,
        // so the pad holds a signature to save.
        int[][] stroke = {{MotionEvent.ACTION_DOWN, 20, 20}, {MotionEvent.ACTION_MOVE, 60, 40}, {MotionEvent.ACTION_MOVE, 120, 30}, {MotionEvent.ACTION_UP, 120, 30}};
        for (int i = 0; i < stroke.length; i++)
            pad.dispatchTouchEvent(MotionEvent.obtain(0, i * 50L, stroke[i][0], stroke[i][1], stroke[i][2], 0));
        shadowOf(sign).clickMenuItem(R.id.action_save);
        Screens.returnTo(summary, sign);
        Screens.returnTo(canvass, summary);
        assertTrue(canvass.isFinishing());

        ApiServer server = Screens.server();
        // The test waits for the appointment because it is the last part of the canvass to be
        // stored, so the other rows are there by then.
        Screens.waitFor(() -> server.rows("appointment").size() == 3, 10000); // the last part of the canvass stored
        JsonObject sent = server.rows("canvass").get(2);
        int csid = sent.get("csid").getAsInt();
        assertEquals(3, sent.get("hoid").getAsInt()); // Carla Moreno
        assertEquals(4, sent.get("csreception").getAsInt());
        assertEquals("Housing", answerOf(server, csid));
        assertEquals(csid, last(server.rows("appointment")).get("csid").getAsInt());
        // notes is read as JSON, so the string comes back with quotes.
        Screens.waitFor(() -> server.rows("house").get(1).get("notes").toString().equals("\"Dog in the garden\""), 10000);
        JsonObject carla = server.rows("houseoccupant").get(2);
        // The signature drawn on the pad must reach the person's server row as a non-null value.
        assertFalse(carla.get("signature").isJsonNull());
        assertEquals(3, last(server.rows("houseoccupantconsenttype")).get("hoid").getAsInt());

        Screens.returnTo(main, canvass);
        List<String> history = history(main, houses, 1);
        assertTrue(history.toString(), history.containsAll(List.of("Carla Moreno", "Canvassed", "Community Priorities", "Housing")));
    }

    @Test
    public void statusesThatNeedMoreOpenTheFullCanvassWhichSavesNothingWithoutItsRequiredRating() throws Exception {
        MainActivity main = Screens.mainScreen();
        ListView houses = housesList(main);
        MyApplication app = (MyApplication) main.getApplication();
        // The local canvass count before, to show below that nothing was saved.
        long before = DatabaseUtils.queryNumEntries(app.db, "canvass");

        // "Appointment" (its workflow asks for one) and "Canvassed" are not saved from the sheet
        statusSheet(houses, 1);
        tapStatus("Appointment");
        SingleCanvassActivity appointment = Screens.next(main, SingleCanvassActivity.class);
        // The sheet opens the full screen, already set to each status's cssid: 4 for "Appointment"
        // and 1 for "Canvassed".
        assertEquals(4, (int) appointment.canvass.cssid);
        statusSheet(houses, 1);
        tapStatus("Canvassed");
        SingleCanvassActivity canvass = Screens.next(main, SingleCanvassActivity.class);
        assertEquals(1, (int) canvass.canvass.cssid);

        // RECEPTION is on, so a canvass without a rating is refused with the code's own message
        person(canvass, 0);
        shadowOf(canvass).clickMenuItem(R.id.action_save);
        assertEquals(canvass.getString(R.string.required_reception), ShadowToast.getTextOfLatestToast());
        assertFalse(canvass.isFinishing());
        // Both the local and the server counts must be unchanged by the refused save.
        assertEquals(before, DatabaseUtils.queryNumEntries(app.db, "canvass"));
        assertEquals(2, Screens.server().rows("canvass").size());
    }

    /** The canvass tab switched to the houses list through its "view as" menu. */
    static ListView housesList(MainActivity main) throws Exception {
        shadowOf(main).clickMenuItem(R.id.view);
        shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.houses).performClick();
        ListView list = main.findViewById(R.id.house_listview);
        // More than one child means rows beyond the first have been laid out, so row 1 can be
        // tapped.
        Screens.waitFor(() -> list.isShown() && list.getChildCount() > 1, 10000);
        return list;
    }

    /** Opens the quick canvass sheet of a house row through the row's canvass shortcut. */
    static void statusSheet(ListView houses, int row) {
        houses.getChildAt(row).findViewById(R.id.house_list_row_canvass_shortcut).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps a status on the shown sheet, scrolling its list down to it. */
    static void tapStatus(String name) {
        RecyclerView statuses = null;
        // Of the shown dialogs, the last one that is showing and holds the status list wins.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && d.findViewById(R.id.my_recycler_view) != null) statuses = d.findViewById(R.id.my_recycler_view);
        // Up to ten tries, scrolling 100 px after each one and idling 100 ms before looking, so
        // rows made by the scroll are laid out; if the status never appears, the test fails.
        for (int tries = 0; tries < 10; tries++, statuses.scrollBy(0, 100)) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            for (int i = 0; i < statuses.getChildCount(); i++)
                if (Screens.texts(statuses.getChildAt(i)).contains(name)) {
                    statuses.getChildAt(i).performClick();
                    ShadowLooper.idleMainLooper();
                    return;
                }
        }
        throw new AssertionError("no status " + name);
    }

    /** Chooses a person of the house from the expanded occupant group of the canvass screen. */
    static void person(SingleCanvassActivity canvass, int child) {
        ShadowLooper.idleMainLooper();
        // Group 1 is taken as the occupants group; the packed child position is turned into the
        // flat list position that performItemClick expects.
        int flat = canvass.lv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, child));
        canvass.lv.performItemClick(canvass.lv.getChildAt(flat), flat, child);
        ShadowLooper.idleMainLooper();
    }

    /** Taps the canvass screen's row that holds an item of the given kind. */
    static void tapGroup(SingleCanvassActivity a, Class<?> kind) {
        // The first group whose item is of the given kind is tapped; a fresh group view is built
        // for the click.
        for (int g = 0; g < a.items.size(); g++)
            if (kind.isInstance(a.items.get(g))) {
                int flat = a.lv.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g));
                a.lv.performItemClick(a.lv.getExpandableListAdapter().getGroupView(g, false, null, a.lv), flat, g);
                return;
            }
        throw new AssertionError("no " + kind.getSimpleName());
    }

        /** The canvass history of the house page that a long press on the row opens. */
    static List<String> history(MainActivity main, ListView houses, int row) {
        // The long press opens HouseActivity, whose canvass recycler view supplies the texts.
        houses.getChildAt(row).performLongClick();
        HouseActivity house = Screens.next(main, HouseActivity.class);
        return Screens.texts(house.findViewById(R.id.house_canvass_activity_recycler_view));
    }

    static String answerOf(ApiServer server, int csid) {
        // Joins the canvass's surveyanswer rows to answer rows by aid and returns the first name
        // found, or null if the canvass has none.
        for (JsonObject sa : server.rows("surveyanswer"))
            if (sa.get("csid").getAsInt() == csid)
                for (JsonObject a : server.rows("answer"))
                    if (a.get("aid").equals(sa.get("aid"))) return a.get("aname").getAsString();
        return null;
    }

    static JsonObject last(List<JsonObject> rows) {
        // An empty list makes get(-1) throw.
        return rows.get(rows.size() - 1);
    }
}
