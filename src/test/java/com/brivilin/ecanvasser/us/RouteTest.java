package com.brivilin.ecanvasser.us;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.brivilin.ecanvasser.us.fragments.GMapFragment;
import com.brivilin.ecanvasser.us.fragments.HousesInBoundsKt;
import com.brivilin.ecanvasser.us.model.RouteStopModel;
import com.brivilin.ecanvasser.us.sync.RouteSync;
import com.woxthebox.draglistview.DragListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * J22: the houses inside a polygon drawn on the map become a route's stops; the user drops one,
 * picks the end and the travel mode, and the planned route comes back for the map.
 * The map itself is not ready under test (no Play services), so the polygon is confirmed through
 * the confirm button's own hand-over, GMapFragment.loadHousesInBounds, with the points it sends.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteTest {
    /** Around the three Elm Road houses of the seed. */
    private static final String ELM_ROAD = "[{latitude:53.4799,longitude:-2.2421},{latitude:53.4806,longitude:-2.2421},"
            + "{latitude:53.4806,longitude:-2.2412},{latitude:53.4799,longitude:-2.2412}]";

    @Test
    public void aRouteOverTheHousesInAPolygonIsPlanned() throws Exception {
        MainActivity main = Screens.mainScreen();
        IntentForResult opened = confirmPolygon(main, map(main));
        RouteActivity route = Robolectric.buildActivity(RouteActivity.class, opened.intent).setup().get();
        DragListView list = route.findViewById(R.id.stops_list);
        Screens.waitFor(() -> list.getAdapter() != null && list.getRecyclerView().getChildCount() > 1, 5000);
        assertEquals(List.of("2 Elm Road", "4 Elm Road", "6 Elm Road"), stops(list));

        list.getRecyclerView().getChildAt(1).findViewById(R.id.delete_icon).performClick();
        Screens.positive(ShadowDialog.getLatestDialog());
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(List.of("2 Elm Road", "6 Elm Road"), stops(list));

        shadowOf(route).clickMenuItem(R.id.action_settings);
        RouteSettingsActivity settings = Robolectric.buildActivity(RouteSettingsActivity.class, shadowOf(route).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.radio_walking).performClick();
        route.findViewById(R.id.end_location_container).performClick();
        IntentForResult pick = shadowOf(route).getNextStartedActivityForResult();
        RouteStartEndActivity end = Robolectric.buildActivity(RouteStartEndActivity.class, pick.intent).setup().get();
        end.findViewById(R.id.confirm_button).performClick();
        shadowOf(route).receiveResult(pick.intent, shadowOf(end).getResultCode(), shadowOf(end).getResultIntent());

        route.findViewById(R.id.startRouteButton).performClick();
        Screens.waitFor(route::isFinishing, 10000);
        Intent result = shadowOf(route).getResultIntent();
        assertEquals("[1, 3]", result.getStringExtra("hids"));
        JSONArray legs = new JSONObject(result.getStringExtra("route")).getJSONArray("routes").getJSONObject(0).getJSONArray("legs");
        assertEquals(3, legs.length());
        JSONObject first = legs.getJSONObject(0);
        assertEquals(53.4795, first.getJSONObject("start_location").getDouble("lat"), 1e-6);
        // walking: 1.4 m/s
        assertEquals(Math.round(first.getJSONObject("distance").getInt("value") / 1.4), first.getJSONObject("duration").getLong("value"));
    }

    /** The map's canvass-status filter goes with the polygon: only houses last canvassed so are stops. */
    @Test
    public void theMapsFilterLimitsTheHousesInThePolygon() throws Exception {
        MainActivity main = Screens.mainScreen();
        GMapFragment map = map(main);
        map.getSortFilter().checks.stream().filter(c -> c.getKey().cssid == 1).forEach(c -> c.setValue(true));
        assertEquals("[1]", confirmPolygon(main, map).intent.getStringExtra("hids"));
    }

    /** The device is at the library; the map fragment of the canvass tab. */
    static GMapFragment map(MainActivity main) {
        shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(53.4795);
        here.setLongitude(-2.2425);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) main.getSystemService(android.content.Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        return (GMapFragment) main.getSupportFragmentManager().findFragmentByTag("Canvass").getChildFragmentManager().findFragmentByTag("Map");
    }

    /** What the confirm button does with the drawn points (GMapFragment's confirm listener). */
    static IntentForResult confirmPolygon(MainActivity main, GMapFragment map) throws Exception {
        Intent intent = new Intent(main, RouteActivity.class)
                .putExtra("map_filter", map.getSortFilter().toJSONObject().toString()).putExtra("polygonPoints", new JSONArray(ELM_ROAD).toString());
        JSONObject json = new JSONObject().put("filters", new JSONObject().put("efforts", "{}").put("group", "[]")).put("points", new JSONArray(ELM_ROAD));
        HousesInBoundsKt.loadHousesInBounds(map, new RouteSync(main, main.getApplication()), json, 1, map, intent);
        IntentForResult[] route = new IntentForResult[1];
        Screens.waitFor(() -> { // the main screen's own restarts are passed over
            IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent().getClassName().equals(RouteActivity.class.getName())) route[0] = next;
            return route[0] != null;
        }, 10000);
        return route[0];
    }

    static List<String> stops(DragListView list) {
        List<String> out = new ArrayList<>();
        for (Object s : list.getAdapter().getItemList()) out.add(((RouteStopModel) s).makeFirstLine());
        return out;
    }
}
