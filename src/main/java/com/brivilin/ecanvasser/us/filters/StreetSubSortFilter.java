/*
 * Builds ORDER BY and WHERE fragments for a house list sorted by address (0, 1), distance (2) or
 * odd/even house number (5, 6), plus the label for each sort. Both constructors add the two parity
 * labels to sortArray when it holds exactly three entries. generateWhere pages after previous by
 * address or distance, while sorts 5 and 6 get no paging condition.
 */
package com.brivilin.ecanvasser.us.filters;

import android.app.Activity;
import android.database.DatabaseUtils;

import com.brivilin.ecanvasser.us.R;
import com.brivilin.ecanvasser.us.model.StreetModel;

import java.util.ArrayList;

import org.json.JSONObject;

public class StreetSubSortFilter extends BaseFilter {

    public StreetSubSortFilter (Activity act) {
        super(act, null);
        constructor(act);
    }

    public StreetSubSortFilter (Activity act, JSONObject obj) {
        super(act, obj);
        // Adds the same odd/even strings that getSortBySummary shows for sorts 5 and 6. The size
        // check stops them being added again once the list has grown past three.
        if (sortArray.size() == 3) {
            sortArray.add(act.getString(R.string.odd_even));
            sortArray.add(act.getString(R.string.even_odd));
        }
    }

    public StreetModel previous;

    @Override
    public String getClassName () {
        return "StreetSubSortFilter";
    }

    /**
     * Defaults for the one-argument constructor: distance sort, ascending, unvisited off and no
     * location.
     */
    public void constructor(Activity a) {
        act = a;
        sort = 2;
        unvisited = false;
        direction = 0;
        location = null;
        checks = outputChecks(new ArrayList<>(), act);
        if (sortArray.size() == 3) {
            sortArray.add(act.getString(R.string.odd_even));
            sortArray.add(act.getString(R.string.even_odd));
        }
    }

    @Override
    public String generateWhere() {
        String ret = "";
        String direction = "";
        switch (this.direction) {
            case 0:
                direction = " > ";
                break;
            case 1:
                direction = " < ";
                break;
        }

        if (previous != null) {
            // Sorts 5 and 6 have no case here or in the else branch, so they return only the
            // generateAllWhere part.
            switch (this.sort) {
                case 0:
                case 1:
                    if (previous.houseAddress != null) {
                        ret = " AND haddress "+direction+" "+DatabaseUtils.sqlEscapeString(previous.houseAddress) + " ";
                    }
                    break;
                case 2:
                    if (previous.distance != null) {
                        // Example: with direction 0 and a previous distance of 250, this yields
                        // "distance > 250 OR distance IS NULL". Rows without a distance sort last,
                        // so they stay in later pages.
                        ret = " AND (distance " + direction + " " + previous.distance + " OR distance IS NULL) ";
                    }
                    else if (previous.houseAddress != null) {
                        // The previous house had no distance. With a location, only distanceless
                        // houses after its address remain; without one, this is plain address
                        // paging.
                        ret = " AND " + (location != null ? "distance IS NULL AND " : "") + "haddress "+direction+" "+DatabaseUtils.sqlEscapeString(previous.houseAddress) + " ";
                    }
                    break;
            }
        }
        else {
            switch (sort) {
                case 2:
                    if (location != null) ret = " ";
                    break;
            }
        }

        return ret + " "+generateAllWhere(false, "houses");
    }

    @Override
    public String generateOrderBy() {
        String ret = "";
        String direction = "";
        // These strings have no trailing space because each is appended directly after a column
        // name and before a comma.
        switch (this.direction) {
            case 0:
                direction = " ASC";
                break;
            case 1:
                direction = " DESC";
                break;
        }

        switch (sort) {
            case 0:
            case 1:
                // Sorts 0 and 1 share these keys; direction alone decides the order.
                ret = "house.haddress" + direction + ", hunit_string" + direction + ", CAST(hunit_int AS NUMERIC)" + direction + ", CAST(house.hnumber AS NUMERIC)" + direction + ", house.hname" + direction + ", house.haddress" + direction + ", house.hid" + direction;
                break;
            case 2:
                if (location != null) {
                    ret = "hdistance IS NULL, hdistance" + direction + ", house.haddress" + direction + ", CAST(house.hnumber AS NUMERIC)" + direction + ", house.hunit_string" + direction + ", CAST(house.hunit_int AS NUMERIC)" + direction + ", house.hid" + direction;
                }
                else {
                    ret = "house.haddress" + direction + ", hunit_string" + direction + ", CAST(hunit_int AS NUMERIC)" + direction + ", CAST(house.hnumber AS NUMERIC)" + direction + ", house.hname" + direction + ", house.haddress" + direction + ", house.hid" + direction;
                }
                break;
            case 5:
                // For hnumber 17, 17 % 2 = 0 is false (0), and for 18 it is true (1), so odd
                // numbers lead. This key has no direction, so that holds for ASC and DESC alike.
                // Case 6 tests % 2 = 1 to lead with even numbers.
                ret = "CAST(house.hnumber AS NUMERIC) % 2 = 0, house.haddress" + direction + ",  CAST(house.hnumber AS NUMERIC)" + direction + ", hunit_string" + direction + ", CAST(hunit_int AS NUMERIC)" + direction + ", house.hid" + direction;// odd numbers first
                break;
            case 6:
                ret = "CAST(house.hnumber AS NUMERIC) % 2 = 1, house.haddress" + direction + ",  CAST(house.hnumber AS NUMERIC)" + direction + ", hunit_string" + direction + ", CAST(hunit_int AS NUMERIC)" + direction + ", house.hid" + direction; // even numbers first
                break;
        }

        return ret;
    }

    @Override
    protected String getSortBySummary() {
        // Maps sort to its label; any sort value without a case returns an empty string.
        String ret = "";
        switch (sort) {
            case 0:
                ret = act.getString(R.string.a_z);
                break;
            case 1:
                ret = act.getString(R.string.z_a);
                break;
            case 2:
                ret = act.getString(R.string.distance);
                break;
            case 5:
                ret = act.getString(R.string.odd_even);
                break;
            case 6:
                ret = act.getString(R.string.even_odd);
                break;
        }
        return ret;
    }
}
