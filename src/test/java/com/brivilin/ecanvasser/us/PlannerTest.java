/*
 * Checks the planner tab of the main screen. The calendar page groups items under day headers, the
 * overdue page holds only the late appointment, and the filter form can drop events. Tapping an
 * appointment opens it with its id. The static helpers page, names, position and tap read the two
 * pages' sticky-header lists through their adapters, and other tests reuse them. The filter form
 * is built from the intent the menu item started, and its result is handed back with
 * receiveResult.
 */
package com.brivilin.ecanvasser.us;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.brivilin.ecanvasser.us.fragments.PlannerSubFragment;
import com.brivilin.ecanvasser.us.model.AppointmentModel;
import com.brivilin.ecanvasser.us.model.EventModel;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** J21: the planner lists appointments and events by day, the overdue ones, filtered; a tap opens one. */
@RunWith(RobolectricTestRunner.class)
public class PlannerTest {

    @Test
    public void plannerShowsAppointmentsByDayOverdueAndFiltered() throws Exception {
        MainActivity main = Screens.mainScreen();
        showPlanner(main);
        StickyListHeadersListView days = page(main, 0).requireView().findViewById(R.id.listview);
        int at = position(days, "Return visit");
        // The header is compared with the appointment time formatted by the same pattern, trailing
        // space included.
        String day = com.brivilin.ecanvasser.us.util.Utilities.extractDate(((AppointmentModel) days.getAdapter().getItem(at)).getAppointmenttime(), "E dd MMMM ");
        assertEquals(day, ((TextView) days.getAdapter().getHeaderView(at, null, days).findViewById(R.id.title)).getText().toString());
        assertTrue(names(days).containsAll(List.of("Call back about the streetlight", "Saturday Door-Knocking Session", "Volunteer Training Evening")));

        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // Idling the main looper lets the tab switch bring up the overdue page before it is read.
        ShadowLooper.idleMainLooper();
        // The overdue page must hold only the one appointment that is past due.
        assertEquals(List.of("Call back about the streetlight"), names(page(main, 1).requireView().findViewById(R.id.listview)));

        shadowOf(main).clickMenuItem(R.id.sort_filter);
        IntentForResult filter = shadowOf(main).getNextStartedActivityForResult();
        PlannerFilterActivity form = Robolectric.buildActivity(PlannerFilterActivity.class, filter.intent).setup().get();
        androidx.recyclerview.widget.RecyclerView rows = form.findViewById(R.id.filter_recycler_view);
        // The second filter row is the events switch, as the saved events:false below shows. The
        // fab saves the choice.
        rows.getChildAt(1).performClick();
        form.findViewById(R.id.fab).performClick();
        shadowOf(main).receiveResult(filter.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        // After the result comes back, the calendar list keeps only the two appointments, and the
        // events are gone.
        assertEquals(List.of("Call back about the streetlight", "Return visit"), names(days));
        // The filter is saved as JSON text under planner_filter.
        assertTrue(main.getSharedPreferences("MyPrefsFile", 0).getString("planner_filter", "").contains("\"events\":false"));

        tap(page(main, 0), "Return visit");
        // The appointment opens for a result and must carry the tapped item's id in the id extra,
        // with -1 as the sign it is absent.
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(AppointmentActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(((AppointmentModel) days.getAdapter().getItem(position(days, "Return visit"))).getId(), (Integer) open.getIntExtra("id", -1));
    }

    static void showPlanner(MainActivity main) {
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_events);
        // Idling the main looper lets the pending fragment work run, so the Planner fragment and
        // its pages exist before they are looked up.
        ShadowLooper.idleMainLooper();
    }

    /** The planner's page: 0 the calendar, 1 the overdue list. */
    static PlannerSubFragment page(MainActivity main, int position) {
        // Pages live in the Planner fragment's child manager under tag f plus the position, so the
        // overdue page is f1.
        return (PlannerSubFragment) main.getSupportFragmentManager().findFragmentByTag("Planner").getChildFragmentManager().findFragmentByTag("f" + position);
    }

    /** Names of the appointments and events that a planner list shows, in order. */
    static List<String> names(StickyListHeadersListView list) {
        List<String> out = new ArrayList<>();
        // Items that are neither appointments nor events add nothing, so the result can be shorter
        // than the adapter count.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            if (o instanceof AppointmentModel) out.add(((AppointmentModel) o).getName());
            if (o instanceof EventModel) out.add(((EventModel) o).getName());
        }
        return out;
    }

    static int position(StickyListHeadersListView list, String name) {
        // Only appointments can match. -1 means none has that name.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (list.getAdapter().getItem(i) instanceof AppointmentModel && name.equals(((AppointmentModel) list.getAdapter().getItem(i)).getName())) return i;
        return -1;
    }

    static void tap(PlannerSubFragment page, String name) {
        StickyListHeadersListView list = page.requireView().findViewById(R.id.listview);
        int at = position(list, name);
        // The click goes to the wrapped ListView so its item listener fires; the index serves as
        // both position and id.
        list.getWrappedList().performItemClick(null, at, at);
    }
}
