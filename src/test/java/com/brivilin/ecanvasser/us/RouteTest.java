/*
 * Drives route planning from the canvass map to the route summary. drawAndConfirm taps the four
 * Elm Road corners onto the map and returns the RouteActivity request that the confirm starts.
 * start() fixes the device position and permission beforehand. The first test builds the route
 * screen three times from that one intent: without permission, without a fix, and with a fix. It
 * then plans a walking route, feeds the planned intent back to the main screen and walks it on the
 * map sheet. The helpers delete, numbers and stops read and change the DragListView rows, with the
 * second test checking how rows are renumbered.
 */
package com.brivilin.ecanvasser.us;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.brivilin.ecanvasser.us.fragments.GMapFragment;
import com.brivilin.ecanvasser.us.model.RouteStopModel;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterManager;
import com.woxthebox.draglistview.DragListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;

/**
 * J22: draw a polygon on the map, confirm, and the houses inside become the route's stops; drop one,
 * pick the end and the travel mode, plan it, then step through the stops on the map, canvass one
 * and end in the route summary.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteTest {
    /** Corners around the three Elm Road houses of the seed. */
    private static final LatLng[] ELM_ROAD = {new LatLng(53.4799, -2.2421), new LatLng(53.4806, -2.2421),
            new LatLng(53.4806, -2.2412), new LatLng(53.4799, -2.2412)};

    @Test
    public void aRouteOverTheHousesInADrawnPolygonIsPlannedAndWalked() throws Exception {
        MainActivity main = start();
        // The first entry of fragments is the canvass tab, whose map fragment holds the route
        // drawing.
        GMapFragment map = ((CanvassFragment) main.fragments[0]).mapFragment;
        IntentForResult opened = drawAndConfirm(map);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        // The fix that start() set is kept so it can be restored after the no-fix case.
        Location here = locations.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        DragListView unlocated = Robolectric.buildActivity(RouteActivity.class, opened.intent).setup().get().findViewById(R.id.stops_list);
        Screens.waitFor(() -> unlocated.getAdapter() != null, 5000); // the stops load without a location permission
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        // With permission granted again but no fix, tapping the start row must send the user to
        // the start and end picker.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, null); // a fresh device, no fix yet
        RouteActivity fresh = Robolectric.buildActivity(RouteActivity.class, opened.intent).setup().get();
        ShadowLooper.idleMainLooper();
        fresh.findViewById(R.id.start_location_container).performClick();
        assertEquals(RouteStartEndActivity.class.getName(), shadowOf(fresh).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // The fix is restored, so the third route screen starts from the device's position.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        RouteActivity route = Robolectric.buildActivity(RouteActivity.class, opened.intent).setup().get();
        DragListView list = route.findViewById(R.id.stops_list);
        // More than one laid-out row is needed, not just an adapter, before rows are read or
        // tapped.
        Screens.waitFor(() -> list.getAdapter() != null && list.getRecyclerView().getChildCount() > 1, 5000);
        assertEquals(List.of("2 Elm Road", "4 Elm Road", "6 Elm Road"), stops(list));

        // The middle row, 4 Elm Road, is deleted and the dialog confirmed, leaving two stops.
        list.getRecyclerView().getChildAt(1).findViewById(R.id.delete_icon).performClick();
        Screens.positive(ShadowDialog.getLatestDialog());
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("2 Elm Road", "6 Elm Road"), stops(list));
        shadowOf(route).clickMenuItem(R.id.action_settings);
        // Settings is opened from the menu and walking is picked there. No result is handed back
        // from this screen.
        RouteSettingsActivity settings = Robolectric.buildActivity(RouteSettingsActivity.class, shadowOf(route).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.radio_walking).performClick();
        route.findViewById(R.id.end_location_container).performClick();
        IntentForResult pick = shadowOf(route).getNextStartedActivityForResult();
        RouteStartEndActivity end = Robolectric.buildActivity(RouteStartEndActivity.class, pick.intent).setup().get();
        // The end picker is confirmed as it opens, and its result is delivered back by hand.
        end.findViewById(R.id.confirm_button).performClick();
        shadowOf(route).receiveResult(pick.intent, shadowOf(end).getResultCode(), shadowOf(end).getResultIntent());
        route.findViewById(R.id.startRouteButton).performClick();
        Screens.waitFor(route::isFinishing, 10000);
        Intent planned = shadowOf(route).getResultIntent();
        // The planned route comes back as JSON text in the route extra, and only its first leg is
        // checked.
        JSONObject leg = new JSONObject(planned.getStringExtra("route")).getJSONArray("routes").getJSONObject(0).getJSONArray("legs").getJSONObject(0);
        assertEquals(53.4795, leg.getJSONObject("start_location").getDouble("lat"), 1e-6); // from where the device is
        // Duration equals distance divided by 1.4, rounded: a distance value of 140 gives 100.
        assertEquals(Math.round(leg.getJSONObject("distance").getInt("value") / 1.4), leg.getJSONObject("duration").getLong("value")); // walking

        // The planned intent goes back to the main screen as the result of the request that
        // drawAndConfirm caught.
        shadowOf(main).receiveResult(opened.intent, shadowOf(route).getResultCode(), planned);
        View sheet = map.requireView().findViewById(R.id.active_route_view);
        // The cluster manager is a private field, read by reflection.
        ClusterManager<?> pins = ReflectionHelpers.getField(map, "mClusterManager");
        // Only the two kept stops' markers carry route_house in their snippet.
        BrowseTest.until(() -> pins.getMarkerCollection().getMarkers().stream().filter(m -> m.getSnippet().contains("route_house")).count() == 2); // the stops' pins drawn
        sheet.findViewById(R.id.start_route_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("2 Elm Road", ((TextView) sheet.findViewById(R.id.bottom_sheet_heading_title)).getText().toString());
        sheet.findViewById(R.id.canvassButtonLayout).performClick();
        ShadowLooper.idleMainLooper();
        Thread.sleep(1000); // a stop counts when canvassed after the route's start, to the second
        CanvassTest.tapStatus("Not Home");
        ApiServer server = Screens.server();
        // The canvass counts as stored only once the server holds three canvass rows.
        Screens.waitFor(() -> server.rows("canvass").size() == 3, 10000);
        // After the first stop is canvassed, the sheet moves on to the other kept stop.
        BrowseTest.until(() -> "6 Elm Road".equals(((TextView) sheet.findViewById(R.id.bottom_sheet_heading_title)).getText().toString()));
        sheet.findViewById(R.id.next_button).performClick();
        sheet.findViewById(R.id.finish_button).performClick();
        RouteSummaryActivity summary = Screens.next(main, RouteSummaryActivity.class);
        // The summary gets 2 stops, of which 1 was canvassed.
        assertEquals(List.of(2, 1), List.of(summary.getIntent().getIntExtra("stops", -1), summary.getIntent().getIntExtra("canvassed", -1)));
    }

    @Test
    @Config(qualifiers = "h760dp") // room for every stop's row
    public void deletingAnEarlierStopRenumbersTheRowsAndRemovesTheTappedStopNext() throws Exception {
        MainActivity main = start();
        IntentForResult opened = drawAndConfirm(((CanvassFragment) main.fragments[0]).mapFragment);
        RouteActivity route = Robolectric.buildActivity(RouteActivity.class, opened.intent).setup().get();
        DragListView list = route.findViewById(R.id.stops_list);
        Screens.waitFor(() -> list.getAdapter() != null && list.getRecyclerView().getChildCount() > 2, 5000);
        // Deleting the first of 2, 4 and 6 Elm Road leaves two rows numbered 1 and 2. Deleting the
        // new second, 6 Elm Road, leaves only 4 Elm Road.
        delete(list, 0);
        assertEquals(List.of("1", "2"), numbers(list));
        delete(list, 1);
        assertEquals(List.of("4 Elm Road"), stops(list));
    }

    /** Taps the delete icon of the row at the position and confirms. */
    static void delete(DragListView list, int position) {
        // findViewHolderForAdapterPosition gives null for a row not laid out, so the row must be
        // on screen.
        list.getRecyclerView().findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.delete_icon).performClick();
        Screens.positive(ShadowDialog.getLatestDialog());
        // Idling for a second lets delayed work after the deletion run before the rows are read.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** The stop numbers that the rows show, in list order. */
    static List<String> numbers(DragListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            out.add(((TextView) list.getRecyclerView().findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.stop_number)).getText().toString());
        return out;
    }

    /** The main screen, with the device at the library and allowed to say so. */
    static MainActivity start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The permission and a GPS fix are set before the main screen is built, so both hold from
        // its start.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        // This latitude is the one the planned route's first leg must start from.
        here.setLatitude(53.4795);
        here.setLongitude(-2.2425);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        return Screens.mainScreen();
    }

    /** Create route, tap the corners of Elm Road and the first again, confirm: the route screen it opens. */
    static IntentForResult drawAndConfirm(GMapFragment map) throws Exception {
        BrowseTest.until(() -> map.getMap() != null);
        // 53.48025, -2.24165 is the middle of the four corners. At zoom 18 each corner projects to
        // a point on screen.
        map.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(53.48025, -2.24165), 18));
        map.requireView().findViewById(R.id.create_route_fab).performClick();
        View overlay = map.requireView().findViewById(R.id.map_touch_overlay);
        // The first corner is tapped again to close the polygon. Each tap is a down, then an up 50
        // ms later, at the projected point.
        for (LatLng corner : List.of(ELM_ROAD[0], ELM_ROAD[1], ELM_ROAD[2], ELM_ROAD[3], ELM_ROAD[0])) {
            android.graphics.Point p = map.getMap().getProjection().toScreenLocation(corner);
            long t = SystemClock.uptimeMillis();
            overlay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
            overlay.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
            BrowseTest.until(() -> true);
        }
        Activity main = map.requireActivity();
        while (shadowOf(main).getNextStartedActivityForResult() != null) ;
        map.requireView().findViewById(R.id.confirm_polygon_view).findViewById(R.id.confirm_button).performClick();
        // A one-slot array lets the lambda keep the intent it finds.
        IntentForResult[] route = new IntentForResult[1];
        Screens.waitFor(() -> (route[0] = shadowOf(main).getNextStartedActivityForResult()) != null, 10000);
        assertEquals(RouteActivity.class.getName(), route[0].intent.getComponent().getClassName());
        return route[0];
    }

    static List<String> stops(DragListView list) {
        List<String> out = new ArrayList<>();
        // makeFirstLine gives each stop's address line, such as 2 Elm Road.
        for (Object s : list.getAdapter().getItemList()) out.add(((RouteStopModel) s).makeFirstLine());
        return out;
    }
}
