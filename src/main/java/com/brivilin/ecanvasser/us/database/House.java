/*
 * Reads and writes the local SQLite house table to feed map markers, street lists, house and
 * building lists and building floor summaries, and stores house records received from the server.
 * Most query methods build SQL text from fixed joins, fragments supplied by the passed filter, and
 * helpers inherited from ListSQLHelper. They bind a few placeholders, map each cursor row into a
 * model or a JSON object, and report exceptions through app.sendException instead of throwing. The
 * small string builders each return either an empty string or a clause starting with AND or ORDER
 * BY, so allHousesModel can join any combination of them. The sync methods insert rows keyed by
 * the server id shid and, when the insert fails, update the row that already has that shid.
 */
package com.brivilin.ecanvasser.us.database;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.location.Location;
import android.util.Log;

import com.google.android.gms.maps.model.LatLngBounds;
import com.brivilin.ecanvasser.us.MyApplication;
import com.brivilin.ecanvasser.us.enums.QueryType;
import com.brivilin.ecanvasser.us.filters.BaseFilter;
import com.brivilin.ecanvasser.us.filters.MapSortFilter;
import com.brivilin.ecanvasser.us.filters.StreetSortFilter;
import com.brivilin.ecanvasser.us.filters.StreetSubSortFilter;
import com.brivilin.ecanvasser.us.model.BuildingFloorModel;
import com.brivilin.ecanvasser.us.model.CanvassStatusModel;
import com.brivilin.ecanvasser.us.model.HouseModel;
import com.brivilin.ecanvasser.us.model.StreetModel;
import com.brivilin.ecanvasser.us.sync.HttpRequests;
import com.brivilin.ecanvasser.us.util.Utilities;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.text.WordUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Uses the db, act and app members and the SQL helpers canvassStatusColumns,
 * generateGroupAndTeamJoins and generateDistanceSelect, none of which are declared here, so they
 * come from ListSQLHelper.
 */
public class House extends ListSQLHelper {

    private static final String TABLE = "house";
    /**
     * update matches rows with this clause on the local id hid, while the sync methods match on
     * the server id shid.
     */
    private static final String WHERE = "hid = ?";
    private static final String CLASS = "House";

    /**
     * Takes the database from the application object, so app must be a MyApplication or the cast
     * throws ClassCastException.
     */
    public House(Context act, Application app) {
        super(act, app);
        db = ((MyApplication) app).db;
    }

    /**
     * Uses the given database instead of the application's shared one; createUpdateSingle is also
     * handed a database explicitly.
     */
    public House(Context act, Application app, SQLiteDatabase db) {
        super(act, app);
        this.db = db;
    }

    /**
     * Spherical law of cosines on degree inputs, rounded to two places; a null unit throws
     * NullPointerException at unit.equals.
     */
    public static double distance(double lat1, double lon1, double lat2, double lon2, String unit) {
        double theta = lon1 - lon2;
        double dist = Math.sin(Utilities.deg2rad(lat1)) * Math.sin(Utilities.deg2rad(lat2)) + Math.cos(Utilities.deg2rad(lat1)) * Math.cos(Utilities.deg2rad(lat2)) * Math.cos(Utilities.deg2rad(theta));
        // acos gives the central angle in radians; for two equator points one degree of longitude
        // apart the sum is cos(1°), so the angle becomes exactly 1 degree after rad2deg.
        dist = Math.acos(dist);
        dist = rad2deg(dist);
        // Each degree becomes 60 * 1.1515 = 69.09 base units, so the one-degree example gives
        // 69.09 when the unit is neither "km" nor "m".
        dist = dist * 60 * 1.1515;
        if (unit.equals("km")) {
            // Continuing the example, "km" gives 69.09 * 1.609344 = 111.189..., which is then
            // rounded to 111.19.
            dist = dist * 1.609344;
        } else if (unit.equals("m")) {
            // "m" scales by 0.8684 instead, so the example gives about 60.00; any other unit
            // string leaves the base value unchanged.
            dist = dist * 0.8684;
        }
        dist = round(dist, 2);
        return dist;
    }

    private static double rad2deg(double rad) {
        return (rad * 180.0 / Math.PI);
    }

    /**
     * new BigDecimal(double) keeps the exact binary value, which is then rounded HALF_UP, so
     * round(3.14159, 2) returns 3.14.
     */
    public static double round(double number, int decimalPlaces) {
        // Negative places are rejected before any rounding happens.
        if (decimalPlaces < 0) {
            throw new IllegalArgumentException();
        }
        BigDecimal bd = new BigDecimal(number);
        bd = bd.setScale(decimalPlaces, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    /**
     * Returns every row with hsyncstatus 2, as full HouseModels; rows written by
     * createUpdateSingle get hsyncstatus 1 and therefore never appear here.
     */
    public List<HouseModel> newHouses() {
        List<HouseModel> newHouses = new ArrayList<>();
        String sql = " SELECT *" +
                " FROM house" +
                " WHERE hsyncstatus = 2";
        try {
            Cursor newHousesCursor = db.rawQuery(sql, new String[]{});
            while (newHousesCursor.moveToNext()) {
                HouseModel model = new HouseModel(newHousesCursor, act, app);
                newHouses.add(model);
            }
            newHousesCursor.close();
        } catch (Exception e) {
            // On failure the rows collected so far are returned instead of an exception.
            app.sendException(e);
        }
        return newHouses;
    }

    public List<BuildingFloorModel> floors(int bid, BaseFilter filter, int effortId) {
        // A null floor adds no floor condition, so the summary covers every floor of the building.
        return floors(bid, filter, effortId, null);
    }

    /**
     * Builds one BuildingFloorModel per distinct floor of building bid, with house counts and
     * per-status counts for the given effort, sorted by the digits in the floor name. When floor
     * is given, only that floor is summarised.
     */
    public List<BuildingFloorModel> floors(int bid, BaseFilter filter, int effortId, String floor) {
        List<BuildingFloorModel> floors = new ArrayList<>();
        CanvassStatus canvassStatus = new CanvassStatus(act, app);
        List<CanvassStatusModel> canvassStatuses = canvassStatus.canvassStatuses();
        // The same color list fixes which status count columns the SQL produces and how
        // BuildingFloorModel reads them, so both must come from this single list.
        List<String> colors = CanvassStatusModel.getColorsFromList(canvassStatuses);
        SharedPreferences settings = act.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        // The stored user id binds the appointment join; when none is stored, "-1" is used.
        String uid = settings.getString("uid", "-1");
        String floorWhereClause = "";
        // The argument order must follow the placeholders in the SQL text: the appointment uid
        // comes first, then bid, then the optional floor.
        String[] args = new String[]{uid, Integer.toString(bid)};
        if (floor != null) {
            floorWhereClause = " AND hfloor = ? \n";
            args = new String[]{uid, Integer.toString(bid), floor};
        }
        Cursor floorsCursor = null;
        String sql = "";
        try {
            // Per-status count columns keyed on house.hid, one for each color in the list.
            String canvassStatusCols = canvassStatusColumns(colors, "house.hid");
            // GROUP BY on the upper-cased floor merges "2nd" and "2ND" into one row and puts NULL
            // and empty floors together under ''. The filter fragments are added with no extra
            // bound arguments.
            sql = "SELECT bid, hfloor, COUNT(DISTINCT(house.hid)) as numHouses , houseoccupant.hoid," + canvassStatusCols + " \n" +
                    " FROM house \n " +
                    " LEFT JOIN houselastcanvass ON houselastcanvass.hid = house.hid AND houselastcanvass.effortid = " + effortId + " \n" +
                    " LEFT JOIN canvass ON canvass.csid = houselastcanvass.csid " +
                    " LEFT JOIN effort ON canvass.effortid = effort.id " +
                    " LEFT JOIN canvassstatus ON canvass.cssid = canvassstatus.cssid\n " +
                    " LEFT JOIN appointment ON appointment.hid = house.hid AND appointment.uid = ? AND appointment.status != 'Deleted' " +
                    " LEFT JOIN houseoccupant ON " +
                    " houseoccupant.hid = house.hid AND houseoccupant.hostatus != 'Deleted' " +
                    generateGroupAndTeamJoins(true) +
                    " WHERE bid = ? " +
                    " AND house.hstatus = 'Active' \n" +
                    floorWhereClause +
                    filter.generateWhere() + "\n " +
                    filter.canvassWhere() +
                    "\n GROUP BY CASE WHEN hfloor IS NULL OR hfloor = '' THEN '' ELSE upper(hfloor) END";

            Log.i("floors_sql", sql);

            floorsCursor = db.rawQuery(sql, args);
            while (floorsCursor.moveToNext()) {
                BuildingFloorModel buildingFloor = new BuildingFloorModel(floorsCursor, app, colors);
                // Floor names are lower-cased and then word-capitalised, so "2ND FLOOR" is shown
                // as "2nd Floor".
                if (buildingFloor.getName() != null) {
                    String floorName = buildingFloor.getName().toLowerCase();
                    floorName = WordUtils.capitalize(floorName);
                    buildingFloor.setName(floorName);
                }
                floors.add(buildingFloor);
            }

            // Sorts by the number formed from every digit in the name: "Floor 3" comes before
            // "Floor 12", and a blank name (0) comes first.
            Collections.sort(floors, new Comparator<BuildingFloorModel>() {
                @Override
                public int compare(BuildingFloorModel f1, BuildingFloorModel f2) {
                    return extractInt(f1.getName()) - extractInt(f2.getName());
                }

                int extractInt(String s) {
                    // NULL or empty names count as 0, so the group of houses with no floor sorts
                    // ahead of every numbered floor.
                    if (s == null || Objects.equals(s, "")) {
                        return 0;
                    }
                    // All digits are joined, so "B2 Level 3" sorts as 23. Names with too many
                    // digits for an int make parseInt throw, which the outer catch handles.
                    String num = s.replaceAll("\\D", "");

                    // names without digits sort after numbered floors
                    return num.isEmpty() ? 1000000 : Integer.parseInt(num);
                }
            });
        } catch (Exception e) {
            // Any failure, including one raised inside the sort, discards the partial list and
            // returns an empty one.
            floors = new ArrayList<>();
            app.sendException(e);
        } finally {
            if (floorsCursor != null) {
                floorsCursor.close();
            }
        }
        return floors;
    }

    /**
     * Returns up to 50 distinct floor labels for the floor picker, capitalised and sorted the same
     * way as floors.
     */
    public ArrayList<String> getFloorValues() {
        // Only Deleted houses are excluded here (NULL status is kept), unlike the other queries,
        // which require hstatus = 'Active'. LIMIT 50 applies before the Java sort.
        String sql = " SELECT DISTINCT hfloor" +
                " FROM house" +
                " WHERE (house.hstatus IS NULL OR house.hstatus != 'Deleted') " +
                " AND hfloor != '' AND hfloor IS NOT NULL " +
                " GROUP BY upper(hfloor) " +
                " LIMIT 50 ";
        ArrayList<String> floors = new ArrayList<>();
        try {
            Cursor floorsCursor = db.rawQuery(sql, new String[]{});
            while (floorsCursor.moveToNext()) {
                String floor = floorsCursor.getString(0);
                // Each label is lower-cased and then word-capitalised, matching the names floors
                // produces.
                if (floor != null) {
                    String floorCapitalized = floor.toLowerCase();
                    floorCapitalized = WordUtils.capitalize(floorCapitalized);
                    floor = floorCapitalized;
                }
                floors.add(floor);
            }

            // Uses the same digit ordering as floors; labels without digits go last with the value
            // 1000000.
            Collections.sort(floors, new Comparator<String>() {
                @Override
                public int compare(String f1, String f2) {
                    return extractInt(f1) - extractInt(f2);
                }

                int extractInt(String s) {
                    if (s == null || Objects.equals(s, "")) {
                        return 0;
                    }
                    String num = s.replaceAll("\\D", "");

                    // names without digits sort after numbered floors
                    return num.isEmpty() ? 1000000 : Integer.parseInt(num);
                }
            });

            floorsCursor.close();
        } catch (Exception e) {
            // On failure, the labels collected so far are returned.
            app.sendException(e);
        }
        return floors;
    }

    /**
     * Runs floors restricted to one floor label and returns the first summary, or null when
     * nothing matches or an error occurs.
     */
    public BuildingFloorModel floor(int bid, BaseFilter filter, int effortId, String floor) {
        try {
            List<BuildingFloorModel> houses = floors(bid, filter, effortId, floor);
            if (houses.size() > 0) {
                return houses.get(0);
            }
        } catch (Exception e) {
            app.sendException(e);
        }
        return null;
    }

    /**
     * Lists the houses at one exact address, city and state for the given effort. Each building
     * collapses to one row, and rows are ordered by the filter.
     */
    public ArrayList<HouseModel> allHousesWithAddress(String address, String city, String state, int effortId, StreetSubSortFilter filter) {
        ArrayList<HouseModel> list = new ArrayList<HouseModel>();
        String sql = " SELECT canvass.*," +
                " house.*, canvassstatus.*, effort.*," +
                " COUNT(DISTINCT(case WHEN (houseoccupant.hostatus IS NOT NULL AND houseoccupant.hostatus = 'Active') THEN houseoccupant.hoid END)) as count, " +
                " COUNT(DISTINCT house.hid) as numHouses, " +
                generateDistanceSelect("hdistance", filter.location) +
                ", \n building.id AS bid " +
                " FROM house\n" +
                " LEFT JOIN building ON building.id = house.bid AND building.status = 'Active' " +
                " LEFT JOIN houselastcanvass ON house.hid = houselastcanvass.hid AND houselastcanvass.effortid = " + effortId +
                " LEFT JOIN canvass ON houselastcanvass.csid = canvass.csid" +
                "\n LEFT JOIN canvassstatus ON canvass.cssid = canvassstatus.cssid" +
                "\n LEFT JOIN effort ON canvass.effortid = effort.id" +
                "\n LEFT JOIN houseoccupant ON " +
                " houseoccupant.hid = house.hid AND houseoccupant.hostatus != 'Deleted' \n" +
                generateGroupAndTeamJoins(true) +
                " WHERE COALESCE(house.haddress,'') = COALESCE(?,'') \n" +
                " AND COALESCE(house.hcity,'') = COALESCE(?,'') \n" +
                " AND COALESCE(house.hstate,'') = COALESCE(?,'') \n" +
                " AND hstatus = 'Active' \n" +
                filter.canvassWhere() + "\n " +
                filter.generateWhere() +
                "\n  GROUP BY CASE WHEN `house`.bid IS NULL THEN `house`.hid ELSE `house`.bid END " +
                " \n  ORDER BY " + filter.generateOrderBy() + "\n";
        List<String> wheres = new ArrayList<>();
        // Null arguments become "" so the COALESCE comparisons above still match.
        wheres.add(address == null ? "" : address);
        wheres.add(city == null ? "" : city);
        wheres.add(state == null ? "" : state);

        try {
            // Only SQLiteException is caught here; other runtime errors reach the caller.
            Cursor cursor = db.rawQuery(sql, wheres.toArray(new String[0]));
            while (cursor.moveToNext()) {
                // The filter's location is passed so each model can measure its own distance.
                HouseModel house = new HouseModel(cursor, act, app, filter.location);
                list.add(house);
            }
            cursor.close();
        } catch (SQLiteException e) {
            app.sendException(e);
        }

        return list;
    }

    public JSONArray allHouses(int effortId, LatLngBounds bounds, MapSortFilter filter) {
        // A null id list means the map bounds decide which houses are returned.
        return allHouses(effortId, bounds, filter, null);
    }

    /**
     * Builds map markers as JSON. An inner query selects up to 2000 rows (one per house, or one
     * per appointment when view is not 0). The outer query groups them by coordinate into at most
     * 1000 markers, and each marker carries every id and status at that point.
     */
    public JSONArray allHouses(int effortId, LatLngBounds bounds, MapSortFilter filter, ArrayList<Integer> hids) {
        JSONArray houses = new JSONArray();
        String sql = "";
        ArrayList<String> args = new ArrayList<>();
        // Sets location on the caller's own filter object to null, so later use of that filter
        // sees no location.
        filter.location = null;
        String canvasWhere = "";
        String hidString = hidsString(hids);
        SharedPreferences settings = act.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        String uid = settings.getString("uid", "-1");
        // uid must be the first argument because the appointment join placeholder precedes any
        // placeholder in the WHERE fragments.
        args.add(uid);

        if (hids == null) {
            // mapBoundsSQl receives the argument list after uid has been added, so any values it
            // binds follow uid. With explicit ids the bounds are skipped entirely.
            canvasWhere = filter.mapBoundsSQl(bounds, args);
        }

        if (filter.view == 0) {
            // Building coordinates replace house coordinates when present, so every unit in a
            // building collapses into one marker. GROUP_CONCAT lists each house's status id, using
            // 0 for houses that have not been canvassed.
            sql = " SELECT *, GROUP_CONCAT(COALESCE(cssid,0)) as cssids, GROUP_CONCAT(COALESCE(DISTINCT hid,0)) as hids " +
                    " FROM (SELECT " +
                    " DISTINCT(house.hid) as hid, house.hunit, " +
                    " CASE WHEN `building`.hlatitude IS NULL OR `building`.hlatitude = '' THEN `house`.hlatitude ELSE building.hlatitude END as hlatitude, " +
                    " CASE WHEN `building`.hlongitude IS NULL OR `building`.hlongitude = '' THEN `house`.hlongitude ELSE building.hlongitude END as hlongitude, " +
                    " house.hname, house.hnumber, house.haddress, house.hcity, house.hstate,canvass.csreception, " +
                    " canvass.csid, canvass.cssid, canvass.csstatus, building.id as bid " +
                    " FROM house" +
                    "\n LEFT JOIN appointment ON appointment.hid = house.hid AND appointment.uid = ? AND appointment.status != 'Deleted' " +
                    " LEFT JOIN houseoccupant ON houseoccupant.hid = house.hid AND houseoccupant.hostatus != 'Deleted' \n" +
                    " LEFT JOIN building ON building.id = house.bid AND building.status = 'Active' \n " +
                    " LEFT JOIN houselastcanvass ON house.hid = houselastcanvass.hid AND houselastcanvass.effortid = " + effortId + " \n" +
                    " LEFT JOIN canvass ON canvass.csid = houselastcanvass.csid AND (canvass.csstatus IS NULL OR canvass.csstatus != 'Deleted') \n" +
                    " LEFT JOIN canvassstatus ON canvass.cssid = canvassstatus.cssid\n" +
                    generateGroupAndTeamJoins(true) +
                    " WHERE house.hstatus = 'Active' \n" +
                    filter.generateWhere(true) + canvasWhere +
                    " \n" +
                    filter.canvassWhere() +
                    hidString +
                    " GROUP BY house.hid \n" +
                    " LIMIT 2000" +
                    ") \n" +
                    " GROUP BY hlatitude, hlongitude" +
                    " LIMIT 1000 ";
        } else {
            // Only houses with a non-deleted appointment for this user are included. An Active
            // appointment whose time is already past is reported as 'Overdue' in the statuses
            // list.
            sql = " SELECT *, GROUP_CONCAT(CASE WHEN status = 'Active' AND appointmenttime < DATETIME('now') THEN 'Overdue' ELSE status END) as statuses, GROUP_CONCAT(COALESCE(DISTINCT hid,0)) as hids " +
                    " FROM  (SELECT " +
                    " DISTINCT(house.hid) as hid, house.hunit, " +
                    " CASE WHEN `building`.hlatitude IS NULL OR `building`.hlatitude = '' THEN `house`.hlatitude ELSE building.hlatitude END as hlatitude, " +
                    " CASE WHEN `building`.hlongitude IS NULL OR `building`.hlongitude = '' THEN `house`.hlongitude ELSE building.hlongitude END as hlongitude, " +
                    " house.hname, house.hnumber, house.haddress, house.hcity, house.hstate,canvass.csreception, " +
                    " canvass.csid, canvass.cssid, canvass.csstatus, building.id as bid, " +
                    " appointment.id, appointment.status, appointment.appointmenttime " +
                    " FROM house" +
                    " \n JOIN appointment ON house.hid = appointment.hid AND appointment.status != 'Deleted' AND appointment.uid = ? " +
                    " \n LEFT JOIN houseoccupant ON houseoccupant.hid = house.hid AND houseoccupant.hostatus != 'Deleted' \n" +
                    " LEFT JOIN building ON building.id = house.bid AND building.status = 'Active' \n " +
                    " LEFT JOIN houselastcanvass ON house.hid = houselastcanvass.hid AND houselastcanvass.effortid = " + effortId + " \n" +
                    " LEFT JOIN canvass ON canvass.csid = houselastcanvass.csid AND (canvass.csstatus IS NULL OR canvass.csstatus != 'Deleted') \n" +
                    " LEFT JOIN canvassstatus ON canvass.cssid = canvassstatus.cssid\n" +
                    generateGroupAndTeamJoins(true) +
                    " WHERE house.hstatus = 'Active' \n" +
                    filter.generateWhere(true) + canvasWhere +
                    " \n" +
                    filter.canvassWhere() +
                    filter.appointmentWhere() +
                    hidString +
                    " GROUP BY appointment.id \n" +
                    " LIMIT 2000) " +
                    " \n" +
                    " GROUP BY hlatitude, hlongitude " +
                    " LIMIT 1000 ";
        }
        try {
            Log.i("map_house_sql", sql);
            Log.i("map_house_sql_bounds", bounds.toString());
            // The outer SELECT * keeps the inner column order, so the fixed indexes below depend
            // on that order: 0 hid, 1 hunit, 2 and 3 coordinates, 4 to 8 name and address fields,
            // 9 to 12 canvass columns, 13 bid.
            Cursor cursor = db.rawQuery(sql, args.toArray(new String[0]));
            while (cursor.moveToNext()) {
                JSONObject hse = new JSONObject();
                // Columns that are not grouped, such as the address fields, come from one row of
                // the coordinate group, so a multi-house marker shows the details of one of its
                // houses.
                String haddress = cursor.getString(6);
                String hnumber = cursor.getString(5);
                String hname = cursor.getString(4);
                String hunit = cursor.getString(1);
                String hcity = cursor.getString(7);
                String hstate = cursor.getString(8);
                String hlatitude = cursor.getString(2);
                String hlongitude = cursor.getString(3);
                int hid = cursor.getInt(0);
                if (filter.view == 0) {
                    // With view 0 the cssids list sits at index 14. Its length is the number of
                    // houses merged into the marker, for example "3,0,0" gives a count of 3.
                    String[] cssids = cursor.getString(14).split("\\,");
                    JSONArray cssidsJSON = Utilities.toJSONArray(cssids);
                    hse.put("cssids", cssidsJSON);
                    hse.put("count", cssids.length);
                } else {
                    // Otherwise the three appointment columns occupy indexes 14 to 16, which puts
                    // statuses at index 17.
                    String[] statuses = cursor.getString(17).split("\\,");
                    JSONArray statusesJSON = Utilities.toJSONArray(statuses);
                    hse.put("statuses", statusesJSON);
                    hse.put("count", statuses.length);
                }
                // NULL-able columns are read as null instead of 0, so a house that was never
                // canvassed reports csid, cssid and csstatus as null.
                Integer csid = cursor.isNull(10) ? null : cursor.getInt(10);
                String csstatus = cursor.isNull(12) ? null : cursor.getString(12);
                Integer cssid = cursor.isNull(11) ? null : cursor.getInt(11);
                Integer bid = cursor.isNull(13) ? null : cursor.getInt(13);
                // canvassed is true only when csreception is present in the chosen row.
                Boolean canvassed = !cursor.isNull(9);
                hse.put("haddress", haddress);
                hse.put("hname", hname);
                hse.put("hnumber", hnumber);
                hse.put("hunit", hunit);
                hse.put("hcity", hcity);
                hse.put("hstate", hstate);
                hse.put("hlongitude", hlongitude);
                hse.put("hlatitude", hlatitude);
                hse.put("hid", hid);
                hse.put("canvassed", canvassed);
                hse.put("csid", csid);
                hse.put("csstatus", csstatus);
                hse.put("cssid", cssid);
                hse.put("bid", bid);
                houses.put(hse);
            }
            Log.i("map_house_sql", String.valueOf(houses.length()));
            cursor.close();
            return houses;
        } catch (Exception e) {
            app.sendException(e);
        }
        return houses;
    }

    public ArrayList<HouseModel> allHousesModel(int effortId, BaseFilter filter) {
        // An empty search adds no search condition.
        return allHousesModel(effortId, filter, "");
    }

    public ArrayList<HouseModel> allHousesModel(int effortId, BaseFilter filter, String search) {
        return allHousesModel(effortId, filter, search, null);
    }

    public ArrayList<HouseModel> allHousesModel(int effortId, BaseFilter filter, String search, Integer groupId) {
        // An empty id list lets the filter's own WHERE apply, and no explicit ordering is used.
        ArrayList<Integer> hids = new ArrayList<>();
        Boolean useSyncId = false;
        Boolean ordered = false;

        return allHousesModel(effortId, filter, search, groupId, null, null, hids, useSyncId, ordered);
    }

    /**
     * Used to list the houses of one building (bid) and, optionally, one floor within it.
     */
    public ArrayList<HouseModel> allHousesModel(int effortId, BaseFilter filter, String search, Integer groupId, Integer bid, String floor) {
        ArrayList<Integer> hids = new ArrayList<>();
        Boolean useSyncId = false;
        Boolean ordered = false;

        return allHousesModel(effortId, filter, search, groupId, bid, floor, hids, useSyncId, ordered);
    }

    /**
     * Central house-list query. It joins each house to its last canvass for the effort, to
     * occupant counts and to building data, then adds the search, group, building, floor, id and
     * filter conditions. The result holds one row per house, or one per building when bid is null.
     */
    public ArrayList<HouseModel> allHousesModel(int effortId, BaseFilter filter, String search, Integer groupId, Integer bid, String floor, ArrayList<Integer> hids, Boolean useSyncId, Boolean ordered) {
        String searchString = houseSearchString(search);
        String groupString = houseGroupString(groupId);
        // Default page of 50 rows, reduced to 20 while a search is active.
        String limit = " LIMIT 50";
        String limitLoadMore = "LIMIT 20";
        if (!searchString.equals("")) {
            limit = limitLoadMore;
        }
        // a single floor is listed without a limit
        if (floor != null) {
            limit = "";
        }
        // Inside a building each unit is its own row; otherwise every house of a building merges
        // into a single row keyed by bid.
        String group = " GROUP BY house.hid ";
        String orderBy = "";
        String bidOrder = buildingString(bid);
        String floorString = floorString(floor);
        String hidString = hidsString(hids, useSyncId);
        Cursor houseCursor = null;
        if (bid == null) {
            group = " GROUP BY CASE WHEN `house`.bid IS NULL THEN `house`.hid ELSE `house`.bid END ";
        }
        String canvassString = filter.canvassWhere();
        String sql = "";
        orderBy = " ORDER BY " + filter.generateOrderBy() + "\n";
        // An ordered id list keeps rows in the list's order. A floor listing orders by unit
        // instead, and everything else uses the filter's order.
        if (hids != null && hids.size() > 0 && ordered) {
            orderBy = hidOrderBy(hids, useSyncId);
        } else if (floor != null) {
            // Casting the unit to a numeric type makes unit 10 sort after unit 9 rather than
            // between 1 and 2.
            orderBy = " ORDER BY cast(hunit AS unsigned), LOWER(hunit_string) DESC, house.hid \n ";
        }
        String where = "";
        where += searchString;
        where += groupString;
        where += bidOrder;
        where += floorString;
        where += hidString;
        where += canvassString;
        // hids must not be null, because isEmpty is called on it. With explicit ids the filter's
        // own WHERE is skipped so those houses are returned regardless of it.
        if (hids.isEmpty()) {
            where += filter.generateWhere();
        }
        try {
            sql =
                    " SELECT house.hid, canvass.*, canvassstatus.*, house.*, effort.*, " +
                            " COUNT(DISTINCT(case WHEN (houseoccupant.hostatus IS NOT NULL AND houseoccupant.hostatus = 'Active') THEN houseoccupant.hoid END)) as count," +
                            " COUNT(DISTINCT house.hid) as numHouses," +
                            " building.id as bid, building.name as buildingName, " +
                            generateDistanceSelect("hdistance", filter.location) +
                            " \n FROM house " +
                            " LEFT JOIN building ON building.id = house.bid AND building.status = 'Active' \n" +
                            " LEFT JOIN houselastcanvass ON houselastcanvass.hid = house.hid AND houselastcanvass.effortid = " + effortId + " \n" +
                            " LEFT JOIN canvass ON canvass.csid = houselastcanvass.csid \n" +
                            " LEFT JOIN effort ON canvass.effortid = effort.id \n" +
                            " LEFT JOIN canvassstatus ON canvass.cssid = canvassstatus.cssid\n" +
                            " LEFT JOIN houseoccupant ON " +
                            " houseoccupant.hid = house.hid AND houseoccupant.hostatus != 'Deleted' \n" +
                            generateGroupAndTeamJoins(true) +
                            " \n WHERE hstatus = 'Active' \n" +
                            where +
                            group +
                            " \n" +
                            orderBy +
                            " \n" +
                            limit;

            Log.i("house_sql", sql);

            // No arguments are bound, since every value has already been written into the SQL
            // text.
            houseCursor = db.rawQuery(sql, new String[]{});
            ArrayList<HouseModel> list1 = new ArrayList<>();
            while (houseCursor.moveToNext()) {
                HouseModel house = new HouseModel(houseCursor, act, app, filter.location);
                // Each building id seen is recorded in the filter's previousBids list when that
                // list exists.
                if (filter.getPreviousBids() != null && house.getBid() != null) {
                    filter.getPreviousBids().add(house.getBid());
                }
                list1.add(house);
            }
            houseCursor.close();
            return list1;
        } catch (Exception e) {
            app.sendException(e);
        } finally {
            if (houseCursor != null) {
                houseCursor.close();
            }
        }
        // Reached only after a failure, which yields an empty list.
        return new ArrayList<>();
    }

    /**
     * Builds a LIKE condition on "address city state" joined by single spaces, so "main st spring"
     * can match across the address and city fields.
     */
    private String streetSearchString(String search) {
        String searchString = "";
        if (!Objects.equals(search, "")) {
            // The search text is passed through Utilities.escapeString before being written inside
            // the quoted pattern.
            search = Utilities.escapeString(search);
            searchString = " AND " +
                    "(IFNULL(haddress,'') || ' ' || IFNULL(hcity,'') || ' ' || IFNULL(hstate,'') LIKE " +
                    "'%" + search + "%' ) ";
        }
        return searchString;
    }

    /**
     * Builds a space-insensitive LIKE condition over the concatenated unit, number, name, address,
     * city and state. A second alternative leaves out the name, so a search can also match number
     * and address with no name in between.
     */
    String houseSearchString(String search) {
        String searchString = "";
        if ((search != null && !Objects.equals(search, ""))) {
            // Spaces are removed from the search text as well as from the columns, so "12 Main"
            // matches a house stored with number "12" and address "Main St".
            String searchSingleQuotes = Utilities.escapeString(search).replace(" ", "");
            searchString = " AND( " +
                    "\n(replace(IFNULL(house.hunit,'') || IFNULL(house.hnumber,'') || IFNULL(house.hname,'') || IFNULL(house.haddress,'') || IFNULL(house.hcity,'') || IFNULL(house.hstate,''), ' ', '') " +
                    " LIKE " +
                    "'%" + searchSingleQuotes + "%' ) " +
                    "\nOR \n" +
                    "(replace(IFNULL(house.hunit,'') || IFNULL(house.hnumber,'') || IFNULL(house.haddress,'') || IFNULL(house.hcity,'') || IFNULL(house.hstate,''), ' ', '') " +
                    "LIKE '%" + searchSingleQuotes + "%' ) \n" +
                    ") \n";
        }
        return searchString;
    }

    String houseGroupString(Integer groupId) {
        String groupString = "";
        if (groupId != null) {
            // Refers to the `group` table, so the query must include the joins from
            // generateGroupAndTeamJoins for this clause to resolve.
            groupString = " AND `group`.gid = " + groupId + " \n";
        }
        return groupString;
    }

    String buildingString(Integer bid) {
        String bidOrder = "";
        if (bid != null) {
            bidOrder = " AND `house`.bid = " + bid + " \n";
        }
        return bidOrder;
    }

    /**
     * Case-insensitive floor match. Single quotes are doubled for the SQL literal, so "O'Neil"
     * becomes 'o''neil'.
     */
    String floorString(String floor) {
        String floorString = "";
        if (floor != null) {
            floorString = " AND (LOWER(`house`.hfloor) = '" + floor.toLowerCase().replace("'", "''") + "'";
            // An empty floor label also matches houses whose floor is NULL, in line with floors
            // grouping NULL and '' together.
            if (floor.equals("")) {
                floorString += " OR `house`.hfloor IS NULL";
            }
            floorString += ") \n";
        }
        return floorString;
    }

    String hidsString(ArrayList<Integer> hids) {
        return hidsString(hids, false);
    }

    /**
     * Builds " AND house.hid IN (4,9) " for the list [4, 9], or the same clause on shid when
     * useSyncId is set. A null or empty list gives "".
     */
    String hidsString(ArrayList<Integer> hids, Boolean useSyncId) {
        StringBuilder builder = new StringBuilder();
        String hidOrder = useSyncId ? "shid" : "hid";

        if (hids != null && hids.size() > 0) {
            builder.append(" AND house.");
            builder.append(hidOrder);
            builder.append(" IN (");
            for (Integer i : hids) {
                builder.append(i);
                builder.append(",");
            }

            // Drops the trailing comma left by the loop before closing the parenthesis.
            String hidString = builder.substring(0, builder.length() - 1);

            builder = new StringBuilder(hidString);
            builder.append(") ");
        }
        return builder.toString();
    }

    /**
     * Builds "ORDER BY CASE house.hid WHEN 4 THEN 0 WHEN 9 THEN 1 END" so rows keep the list's
     * order. Ids missing from the list would get NULL, which sorts first in SQLite.
     */
    String hidOrderBy(ArrayList<Integer> hids, Boolean useSyncId) {
        StringBuilder builder = new StringBuilder();
        String hidOrder = useSyncId ? "shid" : "hid";

        if (hids != null && hids.size() > 0) {
            builder.append(" ORDER BY \n CASE house.");
            builder.append(hidOrder);
            builder.append(" \n");

            int i = 0;
            for (Integer hid : hids) {
                builder.append(" WHEN ");
                builder.append(hid);
                builder.append(" THEN ");
                builder.append(i);
                builder.append(" \n");
                i++;
            }

            builder.append(" END \n");
        }
        return builder.toString();
    }

    /**
     * An empty search keeps the default page of 50 streets.
     */
    public synchronized ArrayList<StreetModel> streets(int effortId, StreetSortFilter filter) {
        return streets(effortId, filter, "");
    }

    /**
     * Lists streets, one row per haddress, hcity and hstate, each with its house count, distance
     * and per-status counts for the effort. The row layout must match what formatStreet reads.
     */
    public synchronized ArrayList<StreetModel> streets(int effortId, StreetSortFilter filter, String search) {
        // Works on a copy built from the caller's filter, and all filter calls below use that
        // copy.
        filter = new StreetSortFilter(filter);
        ArrayList<StreetModel> houses = new ArrayList<StreetModel>();
        String searchString = streetSearchString(search);
        // 50 rows by default, 20 while a search is active.
        String limit = "LIMIT 50";
        String limitLoadMore = "LIMIT 20";
        String where = "";
        Cursor cursor = null;
        if (!searchString.equals("")) {
            limit = limitLoadMore;
        }
        String sql = "";

        try {
            CanvassStatus canvassStatus = new CanvassStatus(act, app);
            List<CanvassStatusModel> canvassStatuses = canvassStatus.canvassStatuses();
            List<String> colors = CanvassStatusModel.getColorsFromList(canvassStatuses);
            where += searchString;
            String statusFields = canvassStatusColumns(colors, "house.hid");
            String addHouses = filter.generateWhere();
            String canvassWhere = filter.canvassWhere();
            // formatStreet reads status counts from index 8 onward, which relies on the seven
            // fixed columns plus exactly one distance column coming first.
            sql = " SELECT haddress,hcity,hstate,hlatitude,hlongitude,hlocationtype, COUNT(DISTINCT house.hid) as numHouses, " +
                    " \n " +
                    generateDistanceSelect("distance", filter.location) +
                    (statusFields.equals("") ? "" : ", ") +
                    statusFields +
                    " FROM house " +
                    " \n LEFT JOIN houselastcanvass ON house.hid = houselastcanvass.hid AND houselastcanvass.effortid = " + effortId + " \n " +
                    " LEFT JOIN canvass ON houselastcanvass.csid = canvass.csid \n " +
                    " LEFT JOIN effort ON effort.id = canvass.effortid \n " +
                    " LEFT JOIN canvassstatus ON canvass.cssid = canvassstatus.cssid \n" +
                    " LEFT JOIN houseoccupant ON house.hid = houseoccupant.hid AND houseoccupant.hostatus != 'Deleted'  \n" +
                    generateGroupAndTeamJoins(true) +
                    " WHERE hstatus = 'Active' \n" +
                    addHouses +
                    canvassWhere +
                    where +
                    " GROUP BY haddress, hcity, hstate \n" +
                    filter.generateHaving() +
                    " ORDER BY " + filter.generateOrderBy() + "\n" +
                    limit;

            Log.i("streets_sql", sql);

            cursor = db.rawQuery(sql, new String[]{});
            while (cursor.moveToNext()) {
                // The copy's location is passed so formatStreet can compute the real distance.
                StreetModel street = formatStreet(cursor, filter.location, colors);
                houses.add(street);
            }

        } catch (Exception e) {
            app.sendException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return houses;
    }

    /**
     * Looks up a single street by address, city and state, with the same columns as streets, or
     * returns null when none matches or an error occurs.
     */
    public StreetModel street(int effortId, StreetSortFilter filter, String address, String city, String state) {

        StreetSortFilter clone = new StreetSortFilter(filter);
        // previous is cleared on the copy, so the caller's filter keeps its value.
        clone.previous = null;
        Cursor cursor = null;

        try {
            CanvassStatus canvassStatus = new CanvassStatus(act, app);
            List<CanvassStatusModel> canvassStatuses = canvassStatus.canvassStatuses();
            List<String> colors = CanvassStatusModel.getColorsFromList(canvassStatuses);
            String statusFields = canvassStatusColumns(colors, "house.hid");
            String addHouses = clone.generateWhere();
            String canvassWhere = clone.canvassWhere();
            String sql = " SELECT haddress,hcity,hstate,hlatitude,hlongitude,hlocationtype, COUNT(DISTINCT house.hid) as numHouses, " +
                    " \n " +
                    generateDistanceSelect("distance", clone.location) +
                    (statusFields.equals("") ? "" : ", ") +
                    statusFields +
                    " FROM house " +
                    " \n LEFT JOIN houselastcanvass ON house.hid = houselastcanvass.hid AND houselastcanvass.effortid = " + effortId + " \n " +
                    " LEFT JOIN canvass ON houselastcanvass.csid = canvass.csid \n " +
                    " LEFT JOIN effort ON effort.id = canvass.effortid \n " +
                    " LEFT JOIN canvassstatus ON canvass.cssid = canvassstatus.cssid \n" +
                    " LEFT JOIN houseoccupant ON house.hid = houseoccupant.hid AND houseoccupant.hostatus != 'Deleted'  \n" +
                    generateGroupAndTeamJoins(true) +
                    " WHERE hstatus = 'Active' \n" +
                    " AND COALESCE(haddress,'') LIKE COALESCE(?,'') " +
                    " AND COALESCE(hcity,'') LIKE COALESCE(?,'') " +
                    " AND COALESCE(hstate,'') LIKE COALESCE(?,'') " +
                    addHouses +
                    canvassWhere +
                    " GROUP BY haddress, hcity, hstate " +
                    " ORDER BY haddress, hcity, hstate " +
                    " LIMIT 1";

            // These values are compared with LIKE, so '%' or '_' in them act as wildcards and
            // ASCII letters match case-insensitively. Nulls are bound as "".
            cursor = db.rawQuery(sql, new String[]{address == null ? "" : address, city == null ? "" : city, state == null ? "" : state});
            // The query is limited to one row, and the first row found is returned right away.
            while (cursor.moveToNext()) {
                return formatStreet(cursor, clone.location, colors);
            }
        } catch (Exception e) {
            app.sendException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * Turns one street row into a StreetModel. Named columns are looked up by name, while status
     * counts are read by position from index 8 to the end.
     */
    private StreetModel formatStreet(Cursor cursor, Location location, List<String> colors) {
        StreetModel street = new StreetModel();
        String hstreet = cursor.getString(cursor.getColumnIndex("haddress"));
        String hcity = cursor.getString(cursor.getColumnIndex("hcity"));
        String hstate = cursor.getString(cursor.getColumnIndex("hstate"));
        int numHouses = cursor.getInt(cursor.getColumnIndex("numHouses"));
        // columns from index 8 on hold the per-status counts
        int[] statuses = new int[cursor.getColumnCount() - 8];
        // Houses not counted under any status are uncanvassed: 10 houses with counts 3 and 2 give
        // an uncanvassed total of 5.
        int uncount = numHouses;
        for (int i = 8; i < cursor.getColumnCount(); i++) {
            int count = cursor.getInt(i);
            statuses[i - 8] = count;
            uncount -= count;
        }
        String hlatitude = cursor.getString(cursor.getColumnIndex("hlatitude"));
        String hlongitude = cursor.getString(cursor.getColumnIndex("hlongitude"));
        String fullAddress = "";
        // A missing city, either NULL or the text "null", leaves the city out of the full address.
        if (hcity == null || hcity.equals("null")) {
            fullAddress = hstreet;
        } else {
            fullAddress = hstreet + ", " + hcity;
        }
        street.fullAddress = fullAddress;
        street.houseAddress = hstreet;
        street.city = hcity;
        street.state = hstate;
        street.total = numHouses;
        street.canvasses = statuses;
        street.colors = colors;
        street.uncanvassed = uncount;
        // Coordinates that are empty or the text "null" are not parsed. A value that fails to
        // parse is reported without stopping the conversion.
        if (hlatitude != null && !hlatitude.equals("") && !hlatitude.equals("null")) {
            try {
                street.hlatitude = Float.parseFloat(hlatitude);
            } catch (NumberFormatException e) {
                app.sendException(e, false);
            }
        }
        if (hlongitude != null && !hlongitude.equals("") && !hlongitude.equals("null")) {
            try {
                street.hlongitude = Float.parseFloat(hlongitude);
            } catch (NumberFormatException e) {
                app.sendException(e, false);
            }
        }
        // Distance is computed only when a reference location exists and both coordinates hold
        // real values.
        if (location != null
                && !cursor.isNull(cursor.getColumnIndex("hlatitude"))
                && !cursor.isNull(cursor.getColumnIndex("hlongitude"))
                && !hlatitude.equals("") && !hlatitude.equals("null")
                && !hlongitude.equals("") && !hlongitude.equals("null")) {
            Location houseLocation = new Location("");
            houseLocation.setLatitude(Float.parseFloat(hlatitude));
            houseLocation.setLongitude(Float.parseFloat(hlongitude));
            // Location.distanceTo returns meters, so dividing by 1000 gives kilometers.
            street.distance = houseLocation.distanceTo(location) / 1000.0;
            // fakedistance keeps the SQL-computed distance column, which is null when the query
            // produced none.
            street.fakedistance = cursor.isNull(cursor.getColumnIndex("distance")) ? null : cursor.getDouble(cursor.getColumnIndex("distance"));
        }
        return street;
    }

    /**
     * Returns the new local row id as an int, or null when the insert throws.
     */
    public synchronized Integer create(HouseModel h) {
        try {
            return (int) db.insertOrThrow(TABLE, null, h.toContentValues(QueryType.INSERT));
        } catch (Exception e) {
            app.sendException(e);
        }
        return null;
    }

    /**
     * Overwrites the row whose hid matches the model. Failures are reported, not thrown.
     */
    public synchronized void update(HouseModel h) {
        try {
            db.update(TABLE, h.toContentValues(QueryType.UPDATE), WHERE, new String[]{Integer.toString(h.getHid())});
        } catch (Exception e) {
            app.sendException(e);
        }
    }

    /**
     * Upserts a batch of server houses inside one transaction. The server id goes into shid, and a
     * row that cannot be inserted is updated by shid instead.
     */
    public synchronized void createUpdateList(List<HttpRequests.House> houses) {
        db.beginTransaction();
        try {
            for (int i = 0; i < houses.size(); i++) {
                //Poll a single house off the list parsed from the server data
                HttpRequests.House house = houses.get(i);
                //Set all the fields for the house
                int shid = house.hid;
                String hstreet = house.hname;
                String hnumber = house.hnumber;
                String haddress = house.haddress;
                String htimestamp = house.htimestamp;
                String hunit = house.hunit;
                String hcity = house.hcity;
                String hstate = house.hstate;
                String hlongitude = house.hlongitude;
                String hlatitude = house.hlatitude;
                String hlocationtype = house.hlocationtype;
                String hstatus = house.hstatus;
                ContentValues cv = new ContentValues();
                cv.put("shid", shid);
                cv.put("hname", hstreet);
                cv.put("hnumber", hnumber);
                cv.put("haddress", haddress);
                cv.put("htimestamp", htimestamp);
                cv.put("hunit", hunit);
                cv.put("hcity", hcity);
                cv.put("hstate", hstate);
                cv.put("hlongitude", hlongitude);
                cv.put("hlatitude", hlatitude);
                cv.put("hlocationtype", hlocationtype);
                cv.put("hstatus", hstatus);
                // insert returns -1 instead of throwing when the row cannot be added, and that
                // case switches to an update.
                long result = db.insert(TABLE, null, cv);
                if (result == -1) {
                    //If insert failed then do an update
                    cv.remove("shid");
                    db.update(TABLE, cv, "shid" + " = ?", new String[]{Integer.toString(shid)});
                }
            }

            // If any step throws, this line is skipped and endTransaction rolls back the whole
            // batch without reporting the error.
            db.setTransactionSuccessful();
        } catch (Exception e2) {
        }
        db.endTransaction();
    }

    /**
     * Upserts one server house into the given database rather than the field db. It returns false
     * only when the whole operation fails, and true after either an insert or a fallback update.
     */
    public synchronized Boolean createUpdateSingle(HttpRequests.House house, SQLiteDatabase db) {
        Boolean result = true;
        try {
            //Set all the fields for the house
            int shid = house.hid;
            String hstreet = house.hname;
            String hnumber = house.hnumber;
            String haddress = house.haddress;
            String htimestamp = house.htimestamp;
            String hunit = house.hunit;
            String hcity = house.hcity;
            String hstate = house.hstate;
            String hlongitude = house.hlongitude;
            String hlatitude = house.hlatitude;
            String hlocationtype = house.hlocationtype;
            String hstatus = house.hstatus;
            String hcreationdatetime = house.hcreationdatetime;
            String hlastmodifieddatetime = house.hlastmodifieddatetime;
            String hzipcode = house.hzipcode;
            String hprecinct = house.hprecinct;
            String notes = house.notes;
            String htype = house.htype;
            String hunit_string = house.hunit_string;
            String hunit_int = house.hunit_int;
            Integer bid = house.bid;
            String hfloor = house.hfloor;
            String hdirections = house.hdirections;

            ContentValues cv = new ContentValues();
            cv.put("shid", shid);
            cv.put("hname", hstreet);
            cv.put("hnumber", hnumber);
            cv.put("haddress", haddress);
            cv.put("htimestamp", htimestamp);
            cv.put("hunit", hunit);
            cv.put("hcity", hcity);
            cv.put("hstate", hstate);
            // Coordinates and location type are written only when they hold real values, so an
            // update keeps the stored ones when the server sends blanks or "null".
            if (hlongitude != null && !hlongitude.equals("") && !hlongitude.equals("null")) {
                cv.put("hlongitude", Utilities.round(hlongitude));
            }
            if (hlatitude != null && !hlatitude.equals("") && !hlatitude.equals("null")) {
                cv.put("hlatitude", Utilities.round(hlatitude));
            }
            if (hlocationtype != null && !hlocationtype.equals("") && !hlocationtype.equals("null")) {
                cv.put("hlocationtype", hlocationtype);
            }
            cv.put("hstatus", hstatus);
            // Marks the row with sync status 1, which keeps it out of newHouses.
            cv.put("hsyncstatus", 1);
            cv.put("hcreationdatetime", hcreationdatetime);
            cv.put("hlastmodifieddatetime", hlastmodifieddatetime);
            cv.put("hzipcode", hzipcode);
            cv.put("hprecinct", hprecinct);
            cv.put("htype", htype);
            cv.put("notes", notes);
            cv.put("hunit_string", hunit_string);
            cv.put("hunit_int", hunit_int);
            cv.put("bid", bid);
            cv.put("hfloor", hfloor);
            cv.put("hdirections", hdirections);
            // insertOrThrow reports a failed insert as an exception, and that path falls back to
            // updating the row with the same shid. A failed update reaches the outer catch and
            // returns false.
            try {
                db.insertOrThrow(TABLE, null, cv);
            } catch (Exception e) {
                //If insert failed then do an update
                cv.remove("shid");
                db.update(TABLE, cv, "shid" + " = ?", new String[]{Integer.toString(shid)});
            }
        } catch (Exception e2) {
            app.sendException(e2);
            result = false;
        }
        return result;
    }

    //return the timestamp for the last house create
    public synchronized String lastReceivedHouse() {
        String dateAgo = "2000-01-01 00:00:00";
        try {
            // Text sorts descending, which matches time order only while every stored timestamp
            // uses the same zero-padded format.
            String lastHouseTimeStampSQL = "SELECT htimestamp FROM house ORDER BY htimestamp DESC LIMIT 1";
            Cursor topCount = db.rawQuery(lastHouseTimeStampSQL, new String[]{});
            if (topCount.moveToNext()) {
                // NULL or empty top timestamps fall back to the same fixed default used when the
                // table is empty.
                if (topCount.isNull(0) || topCount.getString(0).equals("")) {
                    dateAgo = "2000-01-01 00:00:00";
                } else {
                    dateAgo = topCount.getString(0);
                }
            }
            topCount.close();
        } catch (SQLiteException e) {
            app.sendException(e);
        }
        return dateAgo;
    }

    /**
     * Returns the house of an occupant, taking the newest by htimestamp if several rows match, or
     * null when the occupant is unknown.
     */
    public HouseModel getHouseForHOID(int hoid) {
        HouseModel house = null;
        try {
            Cursor topCount = db.rawQuery("SELECT * FROM house, houseoccupant WHERE house.hid = houseoccupant.hid AND houseoccupant.hoid = ? ORDER BY htimestamp DESC",
                    new String[]{Integer.toString(hoid)});
            if (topCount.moveToNext()) {
                house = new HouseModel(topCount, act, app);
            }
            topCount.close();
        } catch (SQLiteException e) {
            app.sendException(e);
        }
        return house;

    }

    /**
     * Translates a server id into the local hid. Unlike most lookups here, errors are not caught,
     * and null is returned when no row matches.
     */
    public Integer getHID(int SHID) {
        Cursor cursor = db.rawQuery("SELECT hid FROM house WHERE shid = ?", new String[]{Integer.toString(SHID)});
        if (cursor.moveToNext()) {
            Integer hid = cursor.getInt(cursor.getColumnIndex("hid"));
            cursor.close();
            return hid;
        }
        cursor.close();
        return null;
    }

    /**
     * Translates a local hid into the server id, returning null both when no row matches and when
     * the stored shid is NULL.
     */
    public Integer getSHID(int houseID) {
        Cursor cursor = db.rawQuery("SELECT shid FROM house WHERE hid = ?", new String[]{Integer.toString(houseID)});
        if (cursor.moveToNext()) {
            Integer shid = cursor.isNull(cursor.getColumnIndex("shid")) ? null : cursor.getInt(cursor.getColumnIndex("shid"));
            cursor.close();
            return shid;
        }
        cursor.close();
        return null;
    }

    /**
     * Loads one house with its active occupant count and building name, then attaches its canvass
     * data.
     */
    public HouseModel getHouseForHID(int hid) {
        HouseModel house = null;
        try {
            // COUNT without GROUP BY always yields exactly one row, even for an unknown hid, with
            // the house columns NULL in that case.
            String sql = "SELECT house.*, COUNT(DISTINCT(case WHEN (houseoccupant.hostatus IS NOT NULL AND houseoccupant.hostatus = 'Active') THEN houseoccupant.hoid END)) as count, building.name as buildingName, building.id as bid \n" +
                    " FROM house \n" +
                    " LEFT JOIN houseoccupant ON houseoccupant.hid = house.hid AND houseoccupant.hostatus != 'Deleted' \n" +
                    " LEFT JOIN building ON building.id = house.bid AND building.status = 'Active' \n" +
                    " WHERE house.hid = ? \n" +
                    " ORDER BY htimestamp DESC";
            Cursor topCount = db.rawQuery(sql,
                    new String[]{Integer.toString(hid)});
            if (topCount.moveToNext()) {
                house = new HouseModel(topCount, act, app, db);
                // A null hid means the aggregate row matched no house, so canvass loading is
                // skipped and an empty model is returned.
                if (house.getHid() != null) {
                    house.getCanvass(act, app, db);
                }
            }
            topCount.close();
        } catch (SQLiteException e) {
            app.sendException(e);
        }
        return house;
    }

    /**
     * Returns up to 200 houses, or merged buildings, whose stored coordinates equal the given
     * point, ordered numerically by house number and then by unit. It serves the list behind one
     * map marker.
     */
    public List<HouseModel> getHousesForCoordinates(double lat, double lon, int effortId, MapSortFilter filter) {
        List<HouseModel> houses = new ArrayList<>();

        String sql = " SELECT canvass.*," +
                " house.*, canvassstatus.*, effort.*, " +
                " COUNT(DISTINCT(case WHEN (houseoccupant.hostatus IS NOT NULL AND houseoccupant.hostatus = 'Active') THEN houseoccupant.hoid END)) as count, " +
                " COUNT(DISTINCT(house.hid)) as numHouses " + "\n" +
                " FROM house" +
                "\n LEFT JOIN appointment ON appointment.hid = house.hid AND appointment.uid = ? AND appointment.status != 'Deleted' " +
                " LEFT JOIN houseoccupant ON houseoccupant.hid = house.hid AND houseoccupant.hostatus != 'Deleted' \n" +
                " LEFT JOIN houselastcanvass ON house.hid = houselastcanvass.hid AND houselastcanvass.effortid = " + effortId + " \n" +
                " LEFT JOIN canvass ON canvass.csid = houselastcanvass.csid AND (canvass.csstatus IS NULL OR canvass.csstatus != 'Deleted') \n" +
                " LEFT JOIN canvassstatus ON canvass.cssid = canvassstatus.cssid\n" +
                " LEFT JOIN effort ON canvass.effortid = effort.id \n" +
                generateGroupAndTeamJoins(true) +
                " WHERE house.hstatus = 'Active' \n" +
                " AND hlatitude = ? \n" +
                " AND hlongitude = ? \n " +
                filter.canvassWhere() +
                filter.generateWhere() +
                " GROUP BY CASE WHEN `house`.bid IS NULL THEN `house`.hid ELSE `house`.bid END \n" +
                " ORDER BY CAST(hnumber AS NUMERIC), hunit_string, CAST(hunit_int AS NUMERIC), hname, haddress, hcity, hstate \n" +
                " LIMIT 200;";

        SharedPreferences settings = act.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        String uid = settings.getString("uid", "-1");
        // The stored uid must be numeric: a non-numeric value throws NumberFormatException here,
        // and this method catches nothing.
        int u = Integer.parseInt(uid);
        Cursor housesCursor = db.rawQuery(sql, new String[]{Integer.toString(u), Double.toString(lat), Double.toString(lon)});
        while (housesCursor.moveToNext()) {
            HouseModel h = new HouseModel(housesCursor, act, app);
            houses.add(h);
        }
        housesCursor.close();

        return houses;
    }

    /**
     * Reports whether any house at the exact coordinates has a canvass created after
     * routeStartDateTime, compared as text.
     */
    public Boolean houseOnCoordsCanvassedDuringRoute(double lat, double lon, MapSortFilter filter, String routeStartDateTime) {

        String sql = " SELECT canvass.* " +
                " FROM house" +
                "\n LEFT JOIN appointment ON appointment.hid = house.hid AND appointment.uid = ? AND appointment.status != 'Deleted' " +
                " LEFT JOIN houseoccupant ON houseoccupant.hid = house.hid AND houseoccupant.hostatus != 'Deleted' \n" +
                " JOIN canvass ON canvass.hoid = houseoccupant.hoid AND (canvass.csstatus IS NULL OR canvass.csstatus != 'Deleted') \n" +
                " LEFT JOIN canvassstatus ON canvass.cssid = canvassstatus.cssid\n" +
                " LEFT JOIN effort ON canvass.effortid = effort.id \n" +
                generateGroupAndTeamJoins(true) +
                " WHERE house.hstatus = 'Active' \n" +
                " AND hlatitude = ? \n" +
                " AND hlongitude = ? \n " +
                " AND canvass.cscreationdatetime > ? \n " +
                filter.canvassWhere() +
                filter.generateWhere(true) +
                " LIMIT 1;";
        Log.i("houseOnCoordsCanvass", sql);

        SharedPreferences settings = act.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        String uid = settings.getString("uid", "-1");
        int u = Integer.parseInt(uid);
        // Arguments follow the placeholder order: uid, latitude, longitude, then the route start
        // time.
        Cursor housesCursor = db.rawQuery(sql, new String[]{Integer.toString(u), Double.toString(lat), Double.toString(lon), routeStartDateTime});
        if (housesCursor.moveToNext()) {
            housesCursor.close();
            return true;
        }
        housesCursor.close();

        return false;
    }

    /**
     * Rounds every stored coordinate to five decimal places, so 40.7127753 becomes 40.71278. This
     * keeps stored values consistent with the exact-match lookups by coordinate.
     */
    public void roundCoordinates() {
        String sql = "UPDATE house " +
                "SET hlatitude = ROUND(hlatitude, 5), hlongitude = ROUND(hlongitude, 5)";
        db.execSQL(sql);
    }
}
