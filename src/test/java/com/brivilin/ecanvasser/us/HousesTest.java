/*
 * Exercises the houses, people and buildings screens reached from MainActivity's canvass tab,
 * checking each change in the local ApiServer's rows. list switches CanvassFragment to the houses
 * or people list and waits for it to fill; openHouse and openPerson long-press a seeded row found
 * by id or first name. rows, row and str read server tables as JsonObjects, with a missing or
 * JSON-null field read as null, and dialog runs pending looper work before returning the latest
 * dialog. The geocoder shadow answers every lookup from its static ANSWER list, which only the map
 * test fills.
 */
package com.brivilin.ecanvasser.us;

import static com.brivilin.ecanvasser.us.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brivilin.ecanvasser.us.fragments.AsyncFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Houses, people and buildings: add, view, edit, delete; consent; call or text. */
@RunWith(RobolectricTestRunner.class)
public class HousesTest {

    /** Stands in for the platform geocoder: answers the addresses a test gives, for any point. */
    @Implements(Geocoder.class)
    public static class ShadowAddressGeocoder {
        /**
         * Static, so the test fills it before the screen looks up an address; the coordinates and
         * max passed in are ignored.
         */
        static final List<Address> ANSWER = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) { return ANSWER; }
    }

    /** The canvass tab's list (R.id.houses or R.id.people), switched to as the "view as" popup does. */
    static ListView list(MainActivity main, int view, int listId) throws Exception {
        // Slot 0 of MainActivity's fragments is the canvass tab.
        CanvassFragment canvass = (CanvassFragment) main.fragments[0];
        canvass.switchFragment(view);
        ListView list = ((AsyncFragment) canvass.activeFragment).getView().findViewById(listId);
        // The wait passes only once the adapter has at least one row, so a list with no seeded
        // rows never passes it.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 10000);
        return list;
    }

    /** The row of the list whose item satisfies the test. */
    static int rowOf(ListView list, java.util.function.Predicate<Object> item) {
        // Returns the adapter position of the first matching item; positions follow the adapter,
        // not the rows on screen.
        for (int i = 0; i < list.getAdapter().getCount(); i++) if (item.test(list.getAdapter().getItem(i))) return i;
        throw new AssertionError("no such row");
    }

    /** HouseActivity for the seeded house, opened by a long press on its row in the houses list. */
    static HouseActivity openHouse(MainActivity main, int hid) throws Exception {
        ListView list = list(main, R.id.houses, R.id.house_listview);
        // Comparing through Integer.valueOf(hid).equals keeps a house with a null shid from
        // throwing.
        int i = rowOf(list, h -> Integer.valueOf(hid).equals(((com.brivilin.ecanvasser.us.model.HouseModel) h).getShid()));
        // The long-click listener is called directly with a null view, so it must work from the
        // position alone.
        list.getOnItemLongClickListener().onItemLongClick(list, null, i, i);
        return next(main, HouseActivity.class);
    }

    /** HouseOccupantActivity for the seeded person, opened by a long press on their row in the people list. */
    static ActivityController<HouseOccupantActivity> openPerson(MainActivity main, String firstName) throws Exception {
        ListView list = list(main, R.id.people, R.id.people_listview);
        int i = rowOf(list, p -> firstName.equals(((com.brivilin.ecanvasser.us.model.HouseOccupantModel) p).hofname));
        list.getOnItemLongClickListener().onItemLongClick(list, null, i, i);
        // The controller is returned, not the activity, so tests can recreate the screen.
        return org.robolectric.Robolectric.buildActivity(HouseOccupantActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    /** The dialog shown last, once pending fragment transactions have run. */
    static Dialog dialog() {
        // Dialog fragments are shown through posted transactions, so the looper is idled before
        // the latest dialog is read.
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    static List<JsonObject> rows(String table) {
        // The IOException is wrapped unchecked so that the lambdas passed to waitFor can call
        // this.
        try { return server().rows(table); } catch (java.io.IOException e) { throw new AssertionError(e); }
    }

    static JsonObject row(String table, String key, int id) {
        // Skips rows where the key is missing or JSON null and returns null when no row matches,
        // so a polling condition fails instead of throwing.
        return rows(table).stream().filter(r -> r.has(key) && !r.get(key).isJsonNull() && r.get(key).getAsInt() == id).findFirst().orElse(null);
    }

    /**
     * getAsString turns a numeric field into text, which is why the checks below compare ids such
     * as "1" as strings.
     */
    static String str(JsonObject o, String k) { return o == null || !o.has(k) || o.get(k).isJsonNull() ? null : o.get(k).getAsString(); }

    static void type(android.app.Activity a, int id, String text) { ((EditText) a.findViewById(id)).setText(text); }

    @Test
    @Config(shadows = ShadowAddressGeocoder.class)
    public void aHouseAddedOnTheMapGetsTheAddressLookedUpAtThePin() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Location permissions are granted so that the simulated fix reaches the app.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(53.48095);
        here.setLongitude(-2.24102);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        Address address = new Address(Locale.UK);
        address.setSubThoroughfare("8");
        address.setThoroughfare("Elm Road");
        address.setLocality("Riverton");
        address.setAdminArea("Lancashire");
        address.setPostalCode("RV1 2AF");
        ShadowAddressGeocoder.ANSWER.add(address);

        MainActivity main = mainScreen();
        // The map's add button sends the map's centre, here moved to the device's location.
        com.brivilin.ecanvasser.us.fragments.GMapFragment map = ((CanvassFragment) main.fragments[0]).mapFragment;
        waitFor(() -> map.getMap() != null, 10000);
        // The add button uses the map's centre, so the camera is moved onto the simulated point.
        map.getMap().moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(new com.google.android.gms.maps.model.LatLng(here.getLatitude(), here.getLongitude())));
        map.requireView().findViewById(R.id.create_house_fab).performClick();
        AddMapHouseActivity pin = next(main, AddMapHouseActivity.class);
        // The second line is built as locality, admin area and postal code; the first line as
        // number and street.
        waitFor(() -> "Riverton, Lancashire RV1 2AF".equals(((TextView) pin.findViewById(R.id.second_row)).getText().toString()), 10000);
        assertEquals("8 Elm Road", ((TextView) pin.findViewById(R.id.first_row)).getText().toString());
        pin.findViewById(R.id.add_house_button).performClick();
        EditHouseActivity form = next(pin, EditHouseActivity.class);
        shadowOf(form).clickMenuItem(R.id.action_save);
        assertTrue(form.isFinishing());
        waitFor(() -> rows("house").stream().anyMatch(h -> "8".equals(str(h, "hnumber")) && "Elm Road".equals(str(h, "haddress"))), 10000);
        JsonObject h = rows("house").stream().filter(x -> "8".equals(str(x, "hnumber"))).findFirst().get();
        // A pin-placed house is stored as Manual, with coordinates equal to the point to within
        // 1e-5 degrees.
        assertEquals("Manual", str(h, "hlocationtype"));
        assertEquals(53.48095, h.get("hlatitude").getAsDouble(), 1e-5);
        assertEquals(-2.24102, h.get("hlongitude").getAsDouble(), 1e-5);
    }

    @Test
    public void aHouseIsViewedEditedGivenAPersonAndDeleted() throws Exception {
        HouseActivity house = openHouse(mainScreen(), 1);
        // Seeded house 1 shows its address, its two occupants and its canvass history.
        assertTrue(texts(house.getWindow().getDecorView()).containsAll(List.of("2 Elm Road", "Alice Hartley", "Ben Okafor", "Canvass history")));

        house.findViewById(R.id.notes_click).performClick();
        Dialog notes = dialog();
        ((EditText) notes.findViewById(R.id.editText)).setText("Ring twice");
        positive(notes);
        waitFor(() -> "Ring twice".equals(str(row("house", "hid", 1), "notes")), 10000);

        shadowOf(house).clickMenuItem(R.id.action_edit_house);
        EditHouseActivity edit = next(house, EditHouseActivity.class);
        type(edit, R.id.house_name, "Rose Cottage");
        shadowOf(edit).clickMenuItem(R.id.action_save);
        assertTrue(edit.isFinishing());
        waitFor(() -> "Rose Cottage".equals(str(row("house", "hid", 1), "hname")), 10000);

        house.findViewById(R.id.add_voter_small_fab).performClick();
        MaterialDialog add = (MaterialDialog) dialog();
        ((EditText) add.findViewById(R.id.createho_fname)).setText("Iris");
        ((EditText) add.findViewById(R.id.createho_lname)).setText("Quinn");
        add.getActionButton(DialogAction.POSITIVE).performClick();
        // The new person must be stored with hid 1, the house it was added from.
        waitFor(() -> rows("houseoccupant").stream().anyMatch(p -> "Iris".equals(str(p, "hofname")) && "1".equals(str(p, "hid"))), 10000);

        shadowOf(house).clickMenuItem(R.id.action_delete_house);
        positive(dialog());
        waitFor(house::isFinishing, 5000);
        // Deleting sets hstatus to Deleted; the row stays.
        waitFor(() -> "Deleted".equals(str(row("house", "hid", 1), "hstatus")), 10000);
    }

    @Test
    public void aPersonIsEditedWithConsentAndDeleted() throws Exception {
        ActivityController<HouseOccupantActivity> screen = openPerson(mainScreen(), "Alice");
        HouseOccupantActivity person = screen.get();
        assertTrue(texts(person.getWindow().getDecorView()).contains("Alice Hartley"));

        shadowOf(person).clickMenuItem(R.id.action_edit_house_occupant);
        EditHouseOccupantActivity edit = next(person, EditHouseOccupantActivity.class);
        ListView personal = edit.getPersonalFragment().getView().findViewById(R.id.custom_fields_list_view);
        // The first personal field opens the name dialog.
        personal.performItemClick(null, 0, 0);
        MaterialDialog name = (MaterialDialog) dialog();
        ((EditText) name.findViewById(R.id.createho_fname)).setText("Alicia");
        name.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(edit).clickMenuItem(R.id.action_save);
        // Saving opens the consent list; the item at position 1 is the one stored as consenttypeid
        // 2.
        androidx.appcompat.app.AlertDialog consent = (androidx.appcompat.app.AlertDialog) dialog();
        consent.getListView().performItemClick(null, 1, 1);
        positive(consent);
        signSummary(edit);
        waitFor(edit::isFinishing, 5000);
        waitFor(() -> "Alicia".equals(str(row("houseoccupant", "hoid", 1), "hofname")), 10000);
        waitFor(() -> rows("houseoccupantconsenttype").stream().anyMatch(c -> "1".equals(str(c, "hoid")) && "2".equals(str(c, "consenttypeid"))
                && "Active".equals(str(c, "status"))), 10000);

        shadowOf(person).clickMenuItem(R.id.action_delete_house_occupant);
        // Shows the delete confirmation before the recreate, so the rebuilt screen has to bring it
        // back.
        dialog();
        person = screen.recreate().get(); // a turn of the phone rebuilds the open dialog
        positive(dialog());
        waitFor(person::isFinishing, 5000);
        waitFor(() -> "Deleted".equals(str(row("houseoccupant", "hoid", 1), "hostatus")), 10000);
    }

    @Test
    public void aPersonIsCalledOnTheChosenNumberAndTexted() throws Exception {
        ActivityController<HouseOccupantActivity> screen = openPerson(mainScreen(), "Ben");
        // The call button opens a number picker; the screen is recreated before a number is
        // chosen.
        screen.get().findViewById(R.id.callButton).performClick();
        dialog();
        HouseOccupantActivity person = screen.recreate().get();
        // Picking the mobile entry opens CallConfirmActivity, whose start button sends a tel: VIEW
        // intent with the number as stored.
        dialog().findViewById(R.id.mobilephone).performClick();
        CallConfirmActivity call = next(person, CallConfirmActivity.class);
        call.findViewById(R.id.startButton).performClick();
        Intent dial = shadowOf(call).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:07700 900102", dial.getDataString());

        person.findViewById(R.id.textButton).performClick();
        CallConfirmActivity text = next(person, CallConfirmActivity.class);
        text.findViewById(R.id.startButton).performClick();
        // The text button goes through the same confirm screen, using an smsto: address.
        assertEquals("smsto:07700 900102", shadowOf(text).getNextStartedActivity().getDataString());
    }

    @Test
    public void aBuildingKeepsNotesAndAccessAndItsFloorsGetUnits() throws Exception {
        MainActivity main = mainScreen();
        ListView list = list(main, R.id.houses, R.id.house_listview);
        // A plain click on a row with bid 12 opens the building rather than the house.
        int i = rowOf(list, h -> Integer.valueOf(12).equals(((com.brivilin.ecanvasser.us.model.HouseModel) h).getBid()));
        list.performItemClick(null, i, i);
        BuildingActivity building = next(main, BuildingActivity.class);
        assertTrue(texts(building.getWindow().getDecorView()).contains("Riverside Court - 10, Riverside Court, Mill Lane"));

        building.findViewById(R.id.notes_click).performClick();
        Dialog notes = dialog();
        ((EditText) notes.findViewById(R.id.editText)).setText("Buzzer 4 for the caretaker");
        positive(notes);
        waitFor(() -> "Buzzer 4 for the caretaker".equals(str(row("building", "id", 12), "notes")), 10000);
        ((android.widget.AutoCompleteTextView) building.findViewById(R.id.accessOptionsTextView)).setText("Locked", false);
        waitFor(() -> "locked".equals(str(row("building", "id", 12), "accessibility")), 10000);

        RecyclerView floors = building.findViewById(R.id.my_recycler_view);
        // The first floor row opens a unit list that must hold the seeded two units.
        floors.getChildAt(0).performClick();
        FloorHousesListActivity floor = next(building, FloorHousesListActivity.class);
        ListView units = floor.findViewById(R.id.streets_view);
        waitFor(() -> units.getAdapter() != null && units.getAdapter().getCount() == 2, 10000);
        floor.findViewById(R.id.fab).performClick();
        EditHouseActivity add = next(floor, EditHouseActivity.class);
        type(add, R.id.house_unit, "1C");
        shadowOf(add).clickMenuItem(R.id.action_save);
        // A unit added from floor 1 of building 12 is stored with that building and floor.
        waitFor(() -> rows("house").stream().anyMatch(h -> "1C".equals(str(h, "hunit")) && "12".equals(str(h, "bid")) && "1".equals(str(h, "hfloor"))), 10000);

        bulk(units, 0, R.id.edit); // unit 1A moves to floor 2
        Dialog move = dialog();
        ((EditText) move.findViewById(R.id.editText)).setText("2");
        positive(move);
        waitFor(() -> "2".equals(str(row("house", "hid", 9), "hfloor")), 10000);
        bulk(units, 0, R.id.delete); // unit 1B
        positive(dialog());
        waitFor(() -> "Deleted".equals(str(row("house", "hid", 10), "hstatus")), 10000);
    }

    /** Selects a row of a list with bulk actions (as a long press does) and picks the action. */
    static void bulk(ListView list, int row, int action) {
        list.setItemChecked(row, true);
        android.view.ActionMode mode = org.robolectric.util.ReflectionHelpers.getField(list, "mChoiceActionMode");
        mode.getMenu().performIdentifierAction(action, 0);
    }

    @Test
    public void aHouseFormMarksEachEmptyRequiredFieldAndSavesNothing() throws Exception {
        MainActivity main = mainScreen();
        list(main, R.id.houses, R.id.house_listview);
        ((CanvassFragment) main.fragments[0]).housesFragment.getView().findViewById(R.id.fab).performClick();
        EditHouseActivity form = next(main, EditHouseActivity.class);
        // The house rows in the app's local database are counted, so that any save that slips
        // through shows up.
        long before = android.database.DatabaseUtils.queryNumEntries(((MyApplication) form.getApplication()).db, "house");
        shadowOf(form).clickMenuItem(R.id.action_save);
        // An empty form must mark each of the street, city and state fields with the required
        // text.
        for (int id : new int[]{R.id.house_street, R.id.house_city, R.id.house_state})
            assertEquals(form.getString(R.string.required), ((EditText) form.findViewById(id)).getError().toString());
        type(form, R.id.house_street, "Mill Lane");
        type(form, R.id.house_city, "Riverton");
        shadowOf(form).clickMenuItem(R.id.action_save);
        // With state still empty, the second save keeps its error, leaves the form open and adds
        // no row.
        assertNotNull(((EditText) form.findViewById(R.id.house_state)).getError());
        assertFalse(form.isFinishing());
        assertEquals(before, android.database.DatabaseUtils.queryNumEntries(((MyApplication) form.getApplication()).db, "house"));
    }
}
