/*
 * Drives the events screens under Robolectric against the local ApiServer. startTheRunningEvent
 * takes the running event from the events-on-now list through two Start taps into MainActivity,
 * and openPushed hands a RemoteMessage built by push to MyFirebaseMessagingService, then follows
 * the posted notification through ManageNotificationActivity to EventActivity. Several tests build
 * on one or both of these. The static server field is set by startTheRunningEvent or by the
 * pushed-reminder test and read by rsvp, so rsvp works only after one of them has run. The checks
 * read the "MyPrefsFile" preferences, scheduled alarms, posted notifications and the server's rsvp
 * rows.
 */
package com.brivilin.ecanvasser.us;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivilin.ecanvasser.us.database.Event;
import com.brivilin.ecanvasser.us.model.EventModel;
import com.brivilin.ecanvasser.us.services.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import apiserver.ApiServer;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** Events: the running event listed at the start, started and left; its end reminder; pushes. */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {
    /**
     * Title of the seeded event under way; helpers wait for it to be on screen before tapping.
     */
    static final String RUNNING = "Saturday Door-Knocking Session";
    /**
     * Static, so it is shared across tests; rsvp dereferences it and throws if no earlier step in
     * the test assigned it.
     */
    static ApiServer server;

    @Test
    public void theRunningEventIsListedStartedWithAnRsvpAndLeft() throws Exception {
        MainActivity main = startTheRunningEvent();
        // Starting the event is expected to record attendance upstream, so the test polls the
        // server's rsvp row 1 until its status reads "Attending".
        Screens.waitFor(() -> "Attending".equals(rsvp(1)), 20000);
        SharedPreferences prefs = main.getSharedPreferences("MyPrefsFile", 0);
        Screens.waitFor(() -> main.getDeterminateDialog() == null, 60000); // the sync that starting the event began has ended
        // The seeded running event and its effort both have id 1, so both stored ids must be 1
        // after the start.
        assertEquals(1, prefs.getInt("eventid", -1));
        assertEquals(1, prefs.getInt("effortid", -1));
        // The events tab shows the running event's page, which carries the Leave event button.
        main.bottomNavigation.setSelectedItemId(R.id.action_events);
        View root = main.getWindow().getDecorView();
        Screens.waitFor(() -> Screens.texts(root).contains(RUNNING), 20000);
        // tap searches for a shown button with this text, so the second tap goes through only if
        // another "Leave event" button is on screen after the first.
        tap(root, "Leave event");
        tap(root, "Leave event");
        assertFalse(prefs.contains("eventid"));
        // Leaving has to cancel the end reminder, so no alarm may remain scheduled.
        assertTrue(shadowOf(alarms(main)).getScheduledAlarms().isEmpty());
    }

    @Test
    public void theEndReminderFiresAtTheEventsEndAndClearsTheEvent() throws Exception {
        // With auto-scheduling on, advancing the main looper fires alarms whose trigger time has
        // passed, which the two idle steps below rely on.
        ShadowAlarmManager.setAutoSchedule(true);
        MainActivity main = startTheRunningEvent();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms(main)).peekNextScheduledAlarm();
        // The stored end timestamp is parsed as UTC wall time to get epoch milliseconds comparable
        // with System.currentTimeMillis.
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        long end = utc.parse(new Event(main, main.getApplication()).get(1).getEndtimestamp()).getTime();
        // The alarm is on the elapsed-realtime clock, so its delay is the trigger minus the
        // current elapsedRealtime. For an end two hours away, inMs is about 7,200,000 and must
        // agree with end minus now to within 60000 ms.
        long inMs = alarm.getTriggerAtMs() - SystemClock.elapsedRealtime();
        assertEquals(AlarmManager.ELAPSED_REALTIME, alarm.getType());
        assertEquals(end - System.currentTimeMillis(), inMs, 60000);

        // The clock is advanced to one minute short of the trigger, so no notification may exist
        // yet.
        ShadowLooper.idleMainLooper(inMs - 60000, TimeUnit.MILLISECONDS);
        assertTrue(shadowOf(notifications(main)).getAllNotifications().isEmpty());
        // The last minute reaches the trigger, so the reminder's notification must now be posted.
        ShadowLooper.idleMainLooper(60000, TimeUnit.MILLISECONDS);
        Notification n = shadowOf(notifications(main)).getAllNotifications().get(0);
        assertEquals(main.getString(R.string.action_ended), n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Events", n.getChannelId());
        // The tap target is read from the PendingIntent's saved intent, which must open
        // ManageNotificationActivity marked EVENT_ENDED.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(ManageNotificationActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("EVENT_ENDED", tap.getStringExtra("notificationType"));
        // The reminder also clears the stored event and removes the events tab badge.
        assertFalse(main.getSharedPreferences("MyPrefsFile", 0).contains("eventid"));
        assertNull(main.bottomNavigation.getBadge(R.id.action_events));
    }

    @Test
    public void aPushedEventReminderOpensThatEventToAnswer() throws Exception {
        MainActivity main = Screens.mainScreen();
        server = Screens.server();
        // Campaign 1, event 2 as a reminder; event 2 is the upcoming event, not the running one.
        EventActivity event = openPushed(main, push("1", "2", "EVENT_REMINDER"));
        View root = event.getWindow().getDecorView();
        Screens.waitFor(() -> Screens.texts(root).contains("Volunteer Training Evening"), 20000);
        tap(root, "Attending");
        // The answer must land in rsvp row 3, which belongs to the upcoming event.
        Screens.waitFor(() -> "Attending".equals(rsvp(3)), 20000);
    }

    @Test
    public void aTrayTapOnTheLauncherIsForwardedLikeANotificationTap() {
        Intent tray = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        // Copies the push's data payload into the launcher intent's extras, as string values,
        // which is how a tap from the tray reaches LoginActivity.
        push("1", "2", "EVENT_REMINDER").getData().forEach(tray::putExtra);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, tray).create().get();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ManageNotificationActivity.class.getName(), next.getComponent().getClassName());
        // The extras arrive as the strings "1" and "2" but are read back as ints, so LoginActivity
        // must convert them when it forwards.
        assertEquals(1, next.getIntExtra("campaignid", 0));
        assertEquals(2, next.getIntExtra("id", 0));
        assertEquals("EVENT_REMINDER", next.getStringExtra("notificationType"));
        // The launcher has to finish after forwarding so that it does not stay behind the
        // notification screen.
        assertTrue(login.isFinishing());
    }

    /** Fault: leaving from an event page outside MainActivity cast its host to MainActivity. */
    @Test
    public void theEventInProgressCanBeLeftFromItsPageOpenedByAPush() throws Exception {
        MainActivity main = startTheRunningEvent();
        // An EVENT_UPDATE for event 1 opens the running event's page in EventActivity rather than
        // inside MainActivity.
        EventActivity event = openPushed(main, push("1", "1", "EVENT_UPDATE"));
        View root = event.getWindow().getDecorView();
        tap(root, "Leave event");
        tap(root, "Leave event");
        assertFalse(main.getSharedPreferences("MyPrefsFile", 0).contains("eventid"));
        assertTrue(shadowOf(alarms(main)).getScheduledAlarms().isEmpty());
        // After leaving, the page closes itself.
        assertTrue(event.isFinishing());
    }

    /** Fault: the page of an event tied to no effort (seeded event 3) crashed on opening and on resuming. */
    @Test
    public void anEventTiedToNoEffortOpensFromThePlannerAndOnResume() throws Exception {
        String name = "Market Day Street Stall";
        EventsOnNowListActivity events = Screens.eventsOnNow();
        // The menu skips straight to the efforts list instead of picking an event.
        shadowOf(events).clickMenuItem(R.id.skip_to_efforts);
        EffortActivity efforts = Screens.next(events, EffortActivity.class);
        ((ListView) efforts.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        // MainActivity is built from the intent the effort list started and run through setup,
        // which takes it to resumed.
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class, shadowOf(efforts).getNextStartedActivity()).setup();
        MainActivity main = app.get();
        PlannerTest.showPlanner(main);
        // The first planner page lists days, with other items mixed in among the event rows.
        StickyListHeadersListView days = PlannerTest.page(main, 0).requireView().findViewById(R.id.listview);
        int at = 0;
        while (!(days.getAdapter().getItem(at) instanceof EventModel && name.equals(((EventModel) days.getAdapter().getItem(at)).getName()))) at++;
        days.getWrappedList().performItemClick(null, at, at);
        View root = main.getWindow().getDecorView();
        Screens.waitFor(() -> Screens.texts(root).contains(name), 20000);
        // Pausing then resuming puts the open event page through the resume path a second time.
        app.pause().resume();
        Screens.waitFor(() -> Screens.texts(root).contains(name), 20000);
    }

    /** Delivers the message to the service, as Firebase does, and taps the notification it posts. */
    static EventActivity openPushed(Context c, RemoteMessage message) throws Exception {
        // The service is created and called directly, the way Firebase would deliver the message.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(message);
        // Takes the first posted notification, so this must be the first notification of the test.
        Notification n = shadowOf(notifications(c)).getAllNotifications().get(0);
        assertEquals(message.getNotification().getTitle(), n.extras.getString(Notification.EXTRA_TITLE));
        // setup runs create, start and resume, so the activity has handled its intent when it
        // returns.
        ManageNotificationActivity manage = Robolectric.buildActivity(ManageNotificationActivity.class,
                shadowOf(n.contentIntent).getSavedIntent()).setup().get();
        // Forwarding happens after setup returns, so the test waits until the activity has started
        // something before reading it.
        Screens.waitFor(() -> shadowOf(manage).peekNextStartedActivity() != null, 10000);
        return Screens.next(manage, EventActivity.class);
    }

    /** From the start: the running event listed at the start, opened and checked in to. */
    static MainActivity startTheRunningEvent() throws Exception {
        EventsOnNowListActivity events = Screens.eventsOnNow();
        server = Screens.server();
        View root = events.getWindow().getDecorView();
        Screens.waitFor(() -> Screens.texts(root).contains(RUNNING), 20000);
        RecyclerView list = events.findViewById(R.id.recyclerView_main);
        // Opens the first card in the list, so the running event has to be at position 0.
        list.getChildAt(0).findViewById(R.id.eventCard).performClick();
        // Start is tapped twice, each time on the next shown button with that text.
        tap(root, "Start");
        tap(root, "Start");
        return Screens.next(events, MainActivity.class);
    }

    /** Waits for the shown button with this text and taps it. */
    static void tap(View root, String text) throws InterruptedException {
        // A one-element array lets the polling lambda store the button it finds, because a lambda
        // cannot assign a local variable.
        Button[] b = new Button[1];
        Screens.waitFor(() -> (b[0] = button(root, text)) != null, 20000);
        b[0].performClick();
        // Idling the main looper runs the work the click posted before the caller's next step.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first search in child order that skips any subtree not shown and returns the first
     * Button whose text matches, or null. contentEquals compares the text as a CharSequence, so
     * styled text still matches.
     */
    static Button button(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof Button && text.contentEquals(((Button) v).getText())) return (Button) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                Button b = button(((android.view.ViewGroup) v).getChildAt(i), text);
                if (b != null) return b;
            }
        return null;
    }

    /** A message as Firebase hands it to the service: notification title and body, data payload. */
    static RemoteMessage push(String campaignid, String eventid, String type) {
        Bundle b = new Bundle();
        b.putString("gcm.n.e", "1");
        b.putString("gcm.n.title", "Event reminder");
        b.putString("gcm.n.body", "An event you are invited to is coming up.");
        b.putString("campaignid", campaignid);
        b.putString("id", eventid);
        b.putString("type", type);
        // Names the "Events" notification channel, the same channel the end reminder is posted on.
        b.putString("channel", "Events");
        return new RemoteMessage(b);
    }

    /** The status of the server's rsvp row with this id (1: running event, 3: upcoming one). */
    static String rsvp(int id) {
        return server.rows("rsvp").stream().filter(r -> r.get("id").getAsInt() == id).findFirst().get().get("status").getAsString();
    }

    static AlarmManager alarms(Context c) {
        return (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
    }

    static NotificationManager notifications(Context c) {
        return (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
