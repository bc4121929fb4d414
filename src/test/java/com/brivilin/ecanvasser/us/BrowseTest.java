/*
 * Robolectric tests of the main screen after Screens.mainScreen, with fine location granted before
 * each one. Tests switch the Canvass tab's view through the "view as" popup with viewAs, which
 * waits for an exact row count. until runs every wait inside Screens.waitFor while advancing the
 * main looper's clock in 50 ms steps, so animations and delayed posts can fire. filter drives
 * FilterActivity from main's menu, answers one dialog, and hands the result back to main by hand.
 * The map test turns coordinates into screen points, dispatches touches on the map surface, and
 * reads the bottom sheets that open through sheetTexts.
 */
package com.brivilin.ecanvasser.us;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brivilin.ecanvasser.us.fragments.GMapFragment;
import com.brivilin.ecanvasser.us.fragments.SearchFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/** The main screen after a full sync: the Canvass tab's lists, filters and map, and the Search tab. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    /**
     * Set afresh by start before each test; canvass is the main screen's first fragment, and its
     * activeFragment is whichever list the "view as" choice shows.
     */
    MainActivity main;
    CanvassFragment canvass;

    @Before
    public void start() throws Exception {
        // Granted before the main screen is built, so code that checks the permission while
        // starting already sees it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        main = Screens.mainScreen();
        canvass = (CanvassFragment) main.fragments[0];
    }

    @Test
    public void eachViewListsTheTerritoryAndAGroupFilterNarrowsItForGood() throws Exception {
        // viewAs waits for exactly the given count, so each view's row count is itself an
        // assertion: any other number ends in a timeout.
        ListView groups = viewAs(R.id.groups, 2);
        assertTrue(texts(groups).containsAll(List.of("Elm Road", "Oak Avenue")));
        // The first group row opens GroupsActivity, which lists that group's houses page by page.
        groups.performItemClick(groups.getChildAt(0), 0, 0);
        GroupsActivity group = Screens.next(main, GroupsActivity.class);
        until(() -> Screens.texts(group.getWindow().getDecorView()).containsAll(List.of("2 Elm Road", "4 Elm Road", "6 Elm Road")));
        until(() -> group.groupHousesFragment.getSortFilter().previous != null && !group.groupHousesFragment.getLoading()); // the next page was sought
        assertEquals(4, group.groupHousesFragment.getAdapter().getCount()); // and brought no more: Riverside Court, the last row, stays one row
        // No location is known: the streets page on by address, so the list ends at three.
        ListView streets = viewAs(R.id.streets, 3);
        // Opens the third street row, expected to be Oak Avenue from the houses it lists.
        streets.performItemClick(streets.getChildAt(2), 2, 2);
        StreetsActivity street = Screens.next(main, StreetsActivity.class);
        until(() -> Screens.texts(street.getWindow().getDecorView()).containsAll(List.of("1 Oak Avenue", "5 Oak Avenue")));
        // The info menu opens a dialog that must name these two statuses.
        shadowOf(main).clickMenuItem(R.id.info);
        ShadowLooper.idleMainLooper();
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).containsAll(List.of("Not Home", "Moved Away")));
        viewAs(R.id.people, 11);
        ListView houses = viewAs(R.id.houses, 7);

        filter(4, pick -> pick.getListView().performItemClick(null, 0, 0)); // Groups: Elm Road
        shows(houses, 4); // the three Elm Road houses and Riverside Court, once, whose flats' people are in that group
        assertTrue(texts(houses).containsAll(List.of("2 Elm Road", "4 Elm Road", "6 Elm Road")));

        // A second MainActivity built from the same intent must show the Elm Road filter still
        // applied, proving the filter outlives the activity that set it.
        MainActivity reopened = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup().get();
        ListView again = list(((CanvassFragment) reopened.fragments[0]).activeFragment.getView());
        until(() -> again.getAdapter() != null && again.getAdapter().getCount() > 0);
        assertTrue(texts(again).containsAll(List.of("2 Elm Road", "4 Elm Road", "6 Elm Road")) && !texts(again).contains("1 Oak Avenue"));
    }

    @Test
    public void theMapPinsEveryHouseAndOpensATappedPinOrGroup() throws Exception {
        GMapFragment map = canvass.mapFragment;
        // The map arrives asynchronously, so the looper is run until getMap is no longer null.
        until(() -> map.getMap() != null);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(53.4805);
        here.setLongitude(-2.2405);
        LocationManager locations = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        // The simulated fix is the point the my-location button is expected to centre on below.
        shadowOf(locations).simulateLocation(here);
        // Read from a private field by reflection, so renaming that field breaks this test.
        ClusterManager<?> pins = ReflectionHelpers.getField(map, "mClusterManager");
        until(() -> pins.getMarkerCollection().getMarkers().size() == 7); // six houses and the building
        tap(map, new LatLng(53.4804, -2.2414)); // 6 Elm Road
        until(() -> sheetTexts(map.getChildFragmentManager()).contains("6 Elm Road"));
        tap(map, new LatLng(53.48095, -2.2393)); // inside Oak Avenue's outline, off its pins
        // The group's sheet opens in the activity's fragment manager, unlike the pin's sheet in
        // the map fragment's own manager.
        until(() -> sheetTexts(main.getSupportFragmentManager()).contains("Oak Avenue"));

        // Moving the camera away first makes the recentring observable; the check allows a
        // latitude error below 1e-6 degrees.
        map.getMap().moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(new LatLng(53.49, -2.25)));
        map.getView().findViewById(R.id.my_location_fab).performClick();
        until(() -> Math.abs(map.getMap().getCameraPosition().target.latitude - 53.4805) < 1e-6);
        // The style button shows the choices; satellite must give MAP_TYPE_HYBRID and be stored as
        // "satellite" under "map_style" in "MyPrefsFile".
        map.getView().findViewById(R.id.map_style_fab).performClick();
        map.getView().findViewById(R.id.satelliteButtonLayout).performClick();
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.getMap().getMapType());
        assertEquals("satellite", main.getSharedPreferences("MyPrefsFile", 0).getString("map_style", null));
    }

    @Test
    public void searchingASurnameListsThatPersonAndNothingMatchingShowsNoResults() throws Exception {
        main.bottomNavigation.findViewById(R.id.action_search).performClick();
        // Choosing the search item makes the second fragment the SearchFragment used below.
        SearchFragment search = (SearchFragment) main.fragments[1];
        search.getSearchEditText().setText("Hartley");
        until(() -> texts(search.getView()).contains("Alice Hartley"));
        RecyclerView results = search.getView().findViewById(R.id.search_recycler_view);
        // Exactly one result for the surname.
        assertEquals(1, results.getAdapter().getItemCount());
        // Tapping the result must start SingleCanvassActivity; only the class name of the started
        // intent is checked.
        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(SingleCanvassActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        search.getSearchEditText().setText("Zzyzx");
        // Text that matches nothing shows the no-results view, and the clear button must bring
        // back the initial view.
        until(() -> search.getView().findViewById(R.id.search_no_results).isShown());
        search.getView().findViewById(R.id.calc_clear_txt_Prise).performClick();
        assertTrue(search.getView().findViewById(R.id.search_inital).isShown());
    }

    @Test
    public void aFilterThatMatchesNothingSaysSo() throws Exception {
        viewAs(R.id.houses, 7);
        filter(5, pick -> ((ViewGroup) pick.findViewById(R.id.container)).getChildAt(2).findViewById(R.id.unvisited_check).performClick()); // Statuses: Refused, which no house has
        // The houses list shows this message instead of rows when the filter leaves it empty.
        until(() -> texts(canvass.housesFragment.getView()).contains("No houses match your filter."));
    }

    @Test
    public void housesSortedAToZEndAtTheLastStreetEachOnce() throws Exception {
        ListView houses = viewAs(R.id.houses, 7);
        filter(3, pick -> pick.getListView().performItemClick(null, 0, 0)); // Sort: A-Z
        shows(houses, 7); // 6 Elm Road, numbered past the last row (5 Oak Avenue), is not paged in again
        // Index 6 is the last of the seven rows; its street address must be the last street in A-Z
        // order.
        assertEquals("Oak Avenue", ((com.brivilin.ecanvasser.us.model.HouseModel) houses.getAdapter().getItem(6)).getHaddress());
    }

    /** Opens the list's filter screen, ticks in the dialog of the given row, and hands the filter back. */
    void filter(int row, java.util.function.Consumer<AlertDialog> tick) {
        // Robolectric only records the started intent, so FilterActivity is built from it here.
        shadowOf(main).clickMenuItem(R.id.sort_filter_streets);
        Intent request = shadowOf(main).getNextStartedActivity();
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, request).setup().get();
        RecyclerView rows = filter.findViewById(R.id.filter_recycler_view);
        // row picks which filter's dialog opens; the tests use 3 for sort, 4 for groups and 5 for
        // statuses.
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        AlertDialog pick = (AlertDialog) ShadowDialog.getLatestDialog();
        tick.accept(pick);
        Screens.positive(pick);
        // Idling applies the dialog's choice before the floating button takes the filter.
        ShadowLooper.idleMainLooper();
        filter.findViewById(R.id.fab).performClick();
        // The result is delivered by hand with RESULT_OK; without this step main never sees the
        // chosen filter.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
    }

    /** Picks a view in the "view as" popup and returns its list once it shows that many rows. */
    ListView viewAs(int id, int rows) throws Exception {
        shadowOf(main).clickMenuItem(R.id.view);
        // The popup is the latest one the application recorded; tapping one of its ids switches
        // canvass.activeFragment to that list.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
        return shows(list(canvass.activeFragment.getView()), rows);
    }

    static ListView shows(ListView list, int rows) throws Exception {
        // Compares the adapter's count, not the laid-out children, so rows off screen count too;
        // the list must also be shown.
        until(() -> list.isShown() && list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return list;
    }

    static ListView list(View v) {
        // Depth-first, returning the first ListView found, or null when there is none.
        if (v instanceof ListView) return (ListView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = list(((ViewGroup) v).getChildAt(i));
            if (l != null) return l;
        }
        return null;
    }

    /** The texts a view shows once laid out (lists make their rows in a layout pass). */
    static List<String> texts(View v) {
        // Measure and layout at the view's current size make the list build its row views, so
        // their texts can be read.
        v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(v.getHeight(), View.MeasureSpec.EXACTLY));
        v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
        return Screens.texts(v);
    }

    /** A finger tap just above the point, where a map pin's icon sits. */
    static void tap(GMapFragment map, LatLng at) {
        // Projection turns the point into pixels on the map; child 0 of the map container is the
        // surface that takes the touches.
        Point p = map.getMap().getProjection().toScreenLocation(at);
        View surface = ((ViewGroup) map.getView().findViewById(R.id.map)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point, 5 px above it, read as one tap.
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 5, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y - 5, 0));
    }

    /** The texts of the sheets (bottom sheet dialogs) that a fragment manager shows. */
    static List<String> sheetTexts(androidx.fragment.app.FragmentManager fragments) {
        // Only DialogFragments that currently have a dialog count, and the texts of all such
        // sheets are joined into one list.
        return fragments.getFragments().stream()
                .filter(f -> f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null)
                .flatMap(f -> Screens.texts(((DialogFragment) f).getDialog().getWindow().getDecorView()).stream())
                .collect(Collectors.toList());
    }

    /** Like Screens.waitFor, but the main looper's clock runs too (animations, delayed posts). */
    static void until(BooleanSupplier done) throws InterruptedException {
        Screens.waitFor(() -> {
            // Each check first advances the main looper's clock by 50 ms, within an overall limit
            // of 20 s.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            return done.getAsBoolean();
        }, 20000);
    }
}
