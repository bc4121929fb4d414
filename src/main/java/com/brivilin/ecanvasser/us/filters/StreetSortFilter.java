/*
 * Builds SQL fragments for listing streets by address or by distance from a location, paging after
 * the previous street shown. generateOrderBy sets the order, and generateWhere and generateHaving
 * together keep only rows after previous in it. Address paging goes into WHERE, while distance
 * paging goes into HAVING on the distance column. For sort 2 with a location, WHERE also limits
 * houses to a box of range metres. generateJoin adds a join on group rows whenever a list
 * condition exists.
 */
package com.brivilin.ecanvasser.us.filters;

import android.app.Activity;
import android.database.DatabaseUtils;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;
import com.brivilin.ecanvasser.us.model.StreetModel;

import java.util.ArrayList;

import org.json.JSONObject;

public class StreetSortFilter extends BaseFilter {
    private static final String CLASS = "StreetSortFilter";

    @Override
    public String getClassName() {
        return CLASS;
    }

    public StreetSortFilter(Activity act) {
        super(act, null);
        constructor(act);
    }

    public StreetSortFilter(Activity act, JSONObject obj) {
        super(act, obj);
    }

    /**
     * Fields are assigned straight from o except checks, which is rebuilt through outputChecks
     * from o's list.
     */
    public StreetSortFilter(StreetSortFilter o) {
        super(o.act, null);

        act = o.act;
        sort = o.sort;
        unvisited = o.unvisited;
        location = o.location;
        direction = o.direction;
        previous = o.previous;
        range = o.range;
        checks = outputChecks(o.checks, act);
        groups = o.groups;
    }

    /**
     * Last street of the page already shown; null means the first page. Whether its distance is
     * set decides if paging goes into WHERE or HAVING.
     */
    public StreetModel previous;

    /**
     * Defaults for the one-argument constructor: distance sort, ascending, no location and a 1000
     * m range. Without a location, sort 2 falls back to address order.
     */
    public void constructor(Activity a) {
        act = a;
        sort = 2;
        direction = 0;
        unvisited = false;
        location = null;
        range = 1000; // 1 Km default
        checks = outputChecks(new ArrayList<>(), act);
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
            switch (this.sort) {
                case 2:
                    // Without a location sort 2 orders by address (generateOrderBy), so it pages
                    // by address as well. Rows without a distance sort last, by address.
                    if (location != null && previous.distance != null) break;
                // Here the address condition also serves sort 2 when the previous street has no
                // distance. With a location, generateHaving then adds "distance IS NULL", so only
                // the trailing distanceless rows are paged by address.
                case 0:
                case 1:
                    ret = " AND " + afterPreviousByAddress(direction);
                    break;
            }
        }
        else {
            switch (sort) {
                case 2:
                    if (location != null) {
                        // On the first page with a location there is no paging condition yet; only
                        // the range box below applies.
                        ret = " ";
                    }
                    break;
            }
        }


        if (sort == 2 && location != null) {

            // Bounds come from computeOffset moving range metres west, east, south and north of
            // the location. With 1000 m, the latitude limits sit roughly 0.009 degrees either
            // side.
            if (range != 0) {
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                ret += " AND CAST(house.hlongitude as decimal) > " + SphericalUtil.computeOffset(latLng, range, 270.0).longitude;
                ret += " AND CAST(house.hlongitude as decimal) < " + SphericalUtil.computeOffset(latLng, range, 90.0).longitude;
                ret += " AND CAST(house.hlatitude as decimal) > " + SphericalUtil.computeOffset(latLng, range, 180.0).latitude;
                ret += " AND CAST(house.hlatitude as decimal) < " + SphericalUtil.computeOffset(latLng, range, 0.0).latitude;
            }
            else {
                // With range 0 every offset is the location itself. This keeps houses not at that
                // exact point, plus houses without a latitude.
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                ret += " AND ((CAST(house.hlongitude as decimal) < " + SphericalUtil.computeOffset(latLng, range, 270.0).longitude;
                ret += " OR CAST(house.hlongitude as decimal) > " + SphericalUtil.computeOffset(latLng, range, 90.0).longitude;
                ret += " OR CAST(house.hlatitude as decimal) < " + SphericalUtil.computeOffset(latLng, range, 180.0).latitude;
                ret += " OR CAST(house.hlatitude as decimal) > " + SphericalUtil.computeOffset(latLng, range, 0.0).latitude+") ";
                ret += " OR house.hlatitude IS NULL ) ";
            }
        }

        ret = ret+generateAllWhere(false, "houses");
        return ret;
    }

    @Override
    public String generateOrderBy() {
        String ret = "";
        String direction = "";
        switch (this.direction) {
            case 0:
                direction = " ASC ";
                break;
            case 1:
                direction = " DESC ";
                break;
        }

        // Sorts 0 and 1 give the same keys; direction alone sets ASC or DESC.
        switch (sort) {
            case 0:
            case 1:
                ret = " haddress "+direction+" ,hcity "+direction+" ,hstate "+direction;
                break;
            case 2:
                if (location != null) {
                    // "distance IS NULL" carries no direction, so streets without a distance
                    // always come last. generateHaving's branches that keep nulls depend on that
                    // placement.
                    ret = " distance IS NULL, distance " + direction + " ,haddress " + direction + " ,hcity " + direction + " ,hstate " + direction;
                }
                else {
                    ret = " haddress " + direction + " ,hcity " + direction + " ,hstate " + direction;
                }
                break;
        }

        return ret;
    }

    /**
     * Matches a later address, or the same address and a later city, or the same address and city
     * and a later state than previous. These are the keys generateOrderBy uses. A null address,
     * city or state is compared as ''.
     */
    private String afterPreviousByAddress(String direction) {
        // sqlEscapeString quotes each value and doubles inner quotes, so O'Neil St becomes
        // 'O''Neil St'.
        String address = previous.houseAddress == null ? "''" : DatabaseUtils.sqlEscapeString(previous.houseAddress);
        String city = previous.city == null ? "''" : DatabaseUtils.sqlEscapeString(previous.city);
        String state = previous.state == null ? "''" : DatabaseUtils.sqlEscapeString(previous.state);
        return "(haddress " + direction + " " + address
                + " OR (haddress = " + address + " AND hcity " + direction + " " + city + ")"
                + " OR (haddress = " + address + " AND hcity = " + city + " AND hstate " + direction + " " + state + ")) ";
    }

    /**
     * Produces a HAVING clause for distance paging only for sort 2 with a previous distance, or
     * one keeping rows without a distance when the previous row has none. Otherwise it returns
     * an empty string.
     */
    public String generateHaving() {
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

        // For example, with direction 0 and a previous fakedistance of 120, this keeps two kinds
        // of rows: distance = 120 and an address after previous; or distance greater than 120 plus
        // the small added amount.
        if (previous != null && sort == 2 && previous.distance != null) {
            // Streets at the previous distance follow it by address, city and state, the keys
            // generateOrderBy breaks ties with.
            String tie = "(distance = " + previous.fakedistance + " AND " + afterPreviousByAddress(direction) + ") OR ";
            if (range != 0) {
                ret = " HAVING (" + tie + "distance " + direction + " (" + previous.fakedistance + " + " + "0.0000000000000001E-8 )) \n";// Need to critically know epsilon of distance query token
            } else {
                // Range 0 also keeps streets without a distance, which sort after all others.
                ret = " HAVING (" + tie + "(distance " + direction + " (" + previous.fakedistance + " + " + "0.0000000000000001E-8 ) OR (distance IS NULL))) \n";// Need to critically know epsilon of distance query token
            }
        } else if (previous != null && sort == 2 && location != null) {
            // The previous street had no distance but a location is set, so only distanceless
            // streets remain. generateWhere supplies the address condition that pages through
            // them.
            ret = " HAVING distance IS NULL \n";
        }

        return ret;
    }

    @Override
    public String generateJoin(int event) {
        String listJoin = "";
        if (!generateListWhere(false).equals("")) listJoin = " JOIN (SELECT * FROM grouphouseoccupant JOIN houseoccupant USING(hoid) WHERE grouphouseoccupant.ghostatus = 'Active'  AND "+ generateListWhere(false) +" GROUP BY hid) as grouphouseoccupant ON grouphouseoccupant.hid = house.hid ";
        return listJoin;
    }
}
