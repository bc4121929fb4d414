/*
 * Robolectric tests that book an appointment through the canvass flow and follow it to the mock
 * API server and the planner, plus a test that the date picker keeps the shown day in a zone west
 * of UTC. The booking test reuses helpers from CanvassTest, PlannerTest and Screens to reach the
 * appointment form. It then finds the stored row by id through row at each later step.
 * pickLastDayOfMonth and find reach into the picker's view tree and turn the picker's UTC-midnight
 * millis into a local calendar day, so that later assertions compare the same day. The zone test
 * changes the default time zone, and restoreZone sets it back after each test.
 */
package com.brivilin.ecanvasser.us;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.google.android.material.timepicker.MaterialTimePicker;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import apiserver.ApiServer;

/** J20: book an appointment in a canvass with the date and time pickers; view, edit, mark done and delete it. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentTest {
    /**
     * The default zone as the class first saw it, kept so restoreZone can undo the zone a test
     * sets; otherwise later tests would run in the changed zone.
     */
    private static final TimeZone ZONE = TimeZone.getDefault();

    @After
    public void restoreZone() {
        // JUnit runs this after each test, including one that fails, so a failed assertion cannot
        // leave the zone changed.
        TimeZone.setDefault(ZONE);
    }

    @Test
    public void bookInACanvassThenViewEditMarkDoneAndDeleteFromThePlanner() throws Exception {
        MainActivity main = Screens.mainScreen();
        ApiServer server = Screens.server();
        android.widget.ListView houses = CanvassTest.housesList(main);
        // Row 1's quick sheet with the "Appointment" status leads to the full canvass screen
        // rather than saving, and the appointment group there opens the form.
        CanvassTest.statusSheet(houses, 1);
        CanvassTest.tapStatus("Appointment");
        SingleCanvassActivity canvass = Screens.next(main, SingleCanvassActivity.class);
        CanvassTest.person(canvass, 0);
        CanvassTest.tapGroup(canvass, com.brivilin.ecanvasser.us.items.AppointmentItem.class);
        EditAppointmentActivity form = Screens.next(canvass, EditAppointmentActivity.class);
        // Comes back as local midnight of the picked day; the hour and minute are filled in below
        // to match what the time picker stores.
        Calendar day = pickLastDayOfMonth(form);
        form.findViewById(R.id.time_container).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // Idling first lets the fragment transaction that shows the picker commit, so the lookup
        // by the "TIME_PICKER" tag finds it.
        MaterialTimePicker clock = (MaterialTimePicker) form.getSupportFragmentManager().findFragmentByTag("TIME_PICKER");
        clock.setHour(10);
        clock.setMinute(32);
        day.set(Calendar.HOUR_OF_DAY, clock.getHour()); // 10 or 22, as the picker's AM/PM stands
        day.set(Calendar.MINUTE, 30); // rounded to five minutes
        clock.requireView().findViewById(R.id.material_timepicker_ok_button).performClick();
        shadowOf(form).clickMenuItem(R.id.action_save);
        // Saving the form hands its result to the canvass screen, and saving the canvass returns
        // to main, after which the test waits for the server rows.
        Screens.returnTo(canvass, form);
        shadowOf(canvass).clickMenuItem(R.id.action_save);
        Screens.returnTo(main, canvass);
        // On the server in UTC, with the canvass it was booked in
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The minute-resolution pattern is 16 characters long, which is why the server value is
        // cut to its first 16 characters before comparing.
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        // A third appointment row is taken as the booking having arrived; last then takes the row
        // at the end of the list.
        Screens.waitFor(() -> server.rows("appointment").size() == 3, 10000);
        JsonObject booked = CanvassTest.last(server.rows("appointment"));
        assertEquals(utc.format(day.getTime()), booked.get("appointmenttime").getAsString().substring(0, 16));
        // Ties the appointment to the canvass it was booked in: its csid must equal that of the
        // newest canvass row.
        assertEquals(CanvassTest.last(server.rows("canvass")).get("csid"), booked.get("csid"));
        // The test never sets the name while booking, so the form's own value is read back here
        // and used to find the row in the planner.
        String name = booked.get("name").getAsString();

        // In the planner on its day; opened, renamed, marked done, deleted
        PlannerTest.showPlanner(main);
        se.emilsjolander.stickylistheaders.StickyListHeadersListView days = PlannerTest.page(main, 0).requireView().findViewById(R.id.listview);
        int at = PlannerTest.position(days, name);
        // The header above the appointment's row shows the day in the local zone as weekday,
        // two-digit day and full month name, followed by the space that the pattern ends with.
        assertEquals(new SimpleDateFormat("E dd MMMM ").format(day.getTime()), Screens.texts(days.getAdapter().getHeaderView(at, null, days)).get(0));
        PlannerTest.tap(PlannerTest.page(main, 0), name);
        // Robolectric only records the started intent, so the activity is built from that intent
        // to see what the tap opened.
        AppointmentActivity view = Robolectric.buildActivity(AppointmentActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        // The view must show the new name together with the person and the house that were chosen
        // when booking.
        assertTrue(Screens.texts(view.getWindow().getDecorView()).containsAll(java.util.List.of(name, "Carla Moreno", "4 Elm Road")));
        // Read now because the name changes below, so later lookups go by id through row.
        int id = booked.get("id").getAsInt();
        shadowOf(view).clickMenuItem(R.id.edit);
        IntentForResult edit = shadowOf(view).getNextStartedActivityForResult();
        form = Robolectric.buildActivity(EditAppointmentActivity.class, edit.intent).setup().get();
        // The name row opens a dialog with an edit text; its positive button applies the text, and
        // idling lets that reach the form before saving.
        form.findViewById(R.id.name_container).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edittext)).setText("Leaflet drop");
        Screens.positive(ShadowDialog.getLatestDialog());
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        shadowOf(form).clickMenuItem(R.id.action_save);
        // The form's result is delivered to the view by hand because the two activities were built
        // separately; the server check then confirms the rename.
        shadowOf(view).receiveResult(edit.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        Screens.waitFor(() -> "Leaflet drop".equals(row(server, id).get("name").getAsString()), 10000);

        view.findViewById(R.id.fab).performClick();
        Screens.waitFor(() -> "Done".equals(row(server, id).get("status").getAsString()), 10000);
        // The calendar intent's "title" extra must already carry the edited name, not the one
        // booked.
        view.findViewById(R.id.calendarButtonLayout).performClick();
        assertEquals("Leaflet drop", shadowOf(view).getNextStartedActivityForResult().intent.getStringExtra("title"));
        // After the confirm dialog, the server keeps the row with status "Deleted", and the view's
        // result intent reports the same status.
        shadowOf(view).clickMenuItem(R.id.delete);
        Screens.positive(ShadowDialog.getLatestDialog());
        Screens.waitFor(() -> "Deleted".equals(row(server, id).get("status").getAsString()), 10000);
        assertEquals("Deleted", shadowOf(view).getResultIntent().getStringExtra("status"));
    }

    /**
     * The date picker works in UTC days: the day confirmed must be the day the appointment is on,
     * here west of UTC, where a UTC midnight read in local time falls on the day before.
     */
    @Test
    public void confirmingTheDatePickerKeepsTheAppointmentsDay() {
        // Gives the form a campaign and a loaded database without going through the main screen.
        MyApplication app = (MyApplication) org.robolectric.RuntimeEnvironment.getApplication();
        app.campaignid = 1;
        app.reloadDatabase();
        // Set before the form is built, so the form formats its date in this zone; restoreZone
        // undoes it.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        Intent booking = new Intent(app, EditAppointmentActivity.class).putExtra("hid", 4).putExtra("hoid", 5);
        EditAppointmentActivity form = Robolectric.buildActivity(EditAppointmentActivity.class, booking).setup().get();
        // The date text the form shows before the picker opens, read as the container's second
        // text.
        String tomorrow = Screens.texts(form.findViewById(R.id.date_container)).get(1);
        form.findViewById(R.id.date_container).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        androidx.fragment.app.DialogFragment picker = (androidx.fragment.app.DialogFragment) form.getSupportFragmentManager().findFragmentByTag("DATE_PICKER");
        // Confirming without choosing a day must leave that text as it was.
        picker.requireView().findViewById(R.id.confirm_button).performClick();
        assertEquals(tomorrow, Screens.texts(form.findViewById(R.id.date_container)).get(1));
    }

    /** Picks the last day of the shown month in the form's date picker and returns it (local). */
    static Calendar pickLastDayOfMonth(EditAppointmentActivity form) {
        form.findViewById(R.id.date_container).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        androidx.fragment.app.DialogFragment picker = (androidx.fragment.app.DialogFragment) form.getSupportFragmentManager().findFragmentByTag("DATE_PICKER");
        // Picks the grid whose item at index 7 is a Long, the type that day cells hold here; other
        // grids in the picker do not match.
        GridView month = find(picker.requireView(), v -> v instanceof GridView && ((GridView) v).getAdapter().getItem(7) instanceof Long);
        int last = -1;
        // last ends at the index of the final Long item, the month's last day; it stays -1 if the
        // grid holds none.
        for (int i = 0; i < month.getAdapter().getCount(); i++) if (month.getAdapter().getItem(i) instanceof Long) last = i;
        // getChildAt counts only laid-out children, so the adapter index is shifted by the first
        // visible position.
        month.performItemClick(month.getChildAt(last - month.getFirstVisiblePosition()), last, month.getAdapter().getItemId(last));
        // The cell's millis are read in UTC, where they fall on the day itself; read in a zone
        // west of UTC they would give the day before.
        Calendar utcDay = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utcDay.setTimeInMillis((Long) month.getAdapter().getItem(last));
        picker.requireView().findViewById(R.id.confirm_button).performClick();
        Calendar day = Calendar.getInstance();
        // clear() drops the current time from the fresh calendar, so the result is local midnight
        // of the same year, month and day.
        day.clear();
        day.set(utcDay.get(Calendar.YEAR), utcDay.get(Calendar.MONTH), utcDay.get(Calendar.DAY_OF_MONTH));
        return day;
    }

    @SuppressWarnings("unchecked")
    static <T extends android.view.View> T find(android.view.View v, java.util.function.Predicate<android.view.View> match) {
        if (match.test(v)) return (T) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                T t = find(((android.view.ViewGroup) v).getChildAt(i), match);
                if (t != null) return t;
            }
        return null;
    }

    static JsonObject row(ApiServer server, int id) {
        // A linear scan by id; an id with no row fails the test instead of returning null.
        for (JsonObject r : server.rows("appointment")) if (r.get("id").getAsInt() == id) return r;
        throw new AssertionError("no appointment " + id);
    }
}
