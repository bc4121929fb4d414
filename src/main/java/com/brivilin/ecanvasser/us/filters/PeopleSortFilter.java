/*
 * Builds SQL WHERE and ORDER BY fragments for listing house occupants, sorted by name (sort 0 or
 * 1) or by distance from a location (sort 2). generateOrderBy fixes the row order. generateWhere
 * pages through that order by keyset: when previous holds the last row already shown, it keeps
 * only rows that come after it. Both methods must therefore read the same sort, direction and
 * location. Direction 0 pairs ">" with ASC, and direction 1 pairs "<" with DESC. For sort 2 with a
 * location, generateWhere also limits houses to a box of range metres around the location.
 */
package com.brivilin.ecanvasser.us.filters;

import android.app.Activity;
import android.database.DatabaseUtils;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;
import com.brivilin.ecanvasser.us.model.HouseOccupantModel;

import java.util.ArrayList;

import org.json.JSONObject;

public class PeopleSortFilter extends BaseFilter implements Cloneable{
    private static final String CLASS = "PeopleSortFilter";
    @Override
    public String getClassName () {
        return CLASS;
    }

    public PeopleSortFilter (Activity act) {
        super(act, null);
        constructor(act);
    }

    public PeopleSortFilter (Activity act, JSONObject obj) {
        super(act, obj);
    }

    /**
     * Every field is assigned straight from o except checks, which is rebuilt through outputChecks
     * from o's list. Reassigning sort, direction or previous on the copy leaves o's own fields as
     * they were.
     */
    public PeopleSortFilter (PeopleSortFilter o) {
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
     * Last row of the page already shown. When it is null, generateWhere adds no paging condition.
     */
    public HouseOccupantModel previous;

    /**
     * Defaults used only by the one-argument constructor: distance sort, ascending, unvisited off,
     * no previous row and a 1000 m range.
     */
    public void constructor(Activity a) {
        act = a;
        sort = 2;
        direction = 0;
        unvisited = false;
        previous = null;
        range = 1000; // 1 Km default
        checks = outputChecks(new ArrayList<>(), act);
    }

    /**
     * When ignore is true the range box is skipped, leaving only the paging condition and
     * generateAllWhere.
     */
    public String generateWhere(boolean ignore) {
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
            // A null first or last name is compared as '' so the condition never contains the bare
            // word null.
            String hofname = "''";
            String holname = "''";
            // sqlEscapeString wraps the value in single quotes and doubles any quote inside it, so
            // O'Neil becomes 'O''Neil'.
            if (previous.hofname != null) {
                hofname = DatabaseUtils.sqlEscapeString(previous.hofname);
            }
            if (previous.holname != null) {
                holname = DatabaseUtils.sqlEscapeString(previous.holname);
            }

            switch (this.sort) {
                case 0:
                case 1:
                    if (previous.hoid != null) {
                        // Mirrors the hofname, holname, hoid keys of generateOrderBy. For example,
                        // with direction 0 and a previous row Ann Lee with hoid 7, it keeps three
                        // kinds of rows: hofname after 'Ann'; 'Ann' with holname after 'Lee'; or
                        // 'Ann' 'Lee' with hoid above 7.
                        ret = " AND ((hofname = "+hofname+" AND holname = "+holname+" AND houseoccupant.hoid "+direction+" "+previous.hoid + ")"
                                +" OR (hofname = "+hofname+" AND holname "+direction+" "+holname+")"
                                +" OR hofname "+direction+" "+hofname
                                +") ";
                    }
                    break;
                case 2:
                    if (location != null)
                    {
                        // Distance paging compares hdistance with the previous house's
                        // getHfakedistance. Ties at that distance are broken on hoid, matching
                        // ORDER BY hdistance, hoid.
                        if (previous.hoid != null && previous.getHouse() != null && previous.getHouse().getHfakedistance() != null) {
                            if (range != 0) {
                                ret = " AND ((hdistance = "+previous.getHouse().getHfakedistance() + " AND houseoccupant.hoid "+direction+" " + previous.hoid + ")"
                                        + " OR hdistance " + direction + " (" + previous.getHouse().getHfakedistance() + " + " + "0.0000000000000001E-8 )" // Need to critically know epsilon of distance query token
                                        + ") ";
                            } else {
                                // With range 0, rows without a distance are also kept, because
                                // generateOrderBy puts them after every row that has one.
                                ret = " AND ((hdistance = "+previous.getHouse().getHfakedistance() + " AND houseoccupant.hoid "+direction+" " + previous.hoid + ")" +
                                        " OR hdistance " + direction + " (" + previous.getHouse().getHfakedistance()+ " + " + "0.0000000000000001E-8 )" + // Need to critically know epsilon of distance query token
                                        " OR hdistance IS NULL) ";
                            }
                        } else {
                            // Otherwise the previous row is treated as one without a distance, so
                            // only rows without a distance and with a later hoid remain.
                            ret = " AND (hdistance IS NULL AND houseoccupant.hoid "+direction+" " + previous.hoid + ") ";
                        }
                    }
                    else if (previous.hoid != null) {
                        ret = " AND ((hofname = "+hofname+" AND holname = "+holname+" AND houseoccupant.hoid "+direction+" "+previous.hoid + ")"
                                +" OR (hofname = "+hofname+" AND holname "+direction+" "+holname+")"
                                +" OR hofname "+direction+" "+hofname
                                +") ";
                    }
                    break;
            }
        }
        else {
            switch (sort) {
                case 2:
                    ret = " ";
                    break;
            }
        }

        // The box comes from SphericalUtil.computeOffset, moving range metres west (270), east
        // (90), south (180) and north (0) from the location. With the default 1000 m, the latitude
        // bounds lie about 0.009 degrees either side.
        if (!ignore && sort == 2 && location != null) {
            if (range != 0) {
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                ret += " AND CAST(house.hlongitude as decimal) > " + SphericalUtil.computeOffset(latLng, range, 270.0).longitude;
                ret += " AND CAST(house.hlongitude as decimal) < " + SphericalUtil.computeOffset(latLng, range, 90.0).longitude;
                ret += " AND CAST(house.hlatitude as decimal) > " + SphericalUtil.computeOffset(latLng, range, 180.0).latitude;
                ret += " AND CAST(house.hlatitude as decimal) < " + SphericalUtil.computeOffset(latLng, range, 0.0).latitude;
            }
            else {
                // With range 0 every offset equals the location itself. This keeps houses not at
                // that exact point, plus houses without a latitude.
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                ret += " AND ((CAST(house.hlongitude as decimal) < " + SphericalUtil.computeOffset(latLng, range, 270.0).longitude;
                ret += " OR CAST(house.hlongitude as decimal) > " + SphericalUtil.computeOffset(latLng, range, 90.0).longitude;
                ret += " OR CAST(house.hlatitude as decimal) < " + SphericalUtil.computeOffset(latLng, range, 180.0).latitude;
                ret += " OR CAST(house.hlatitude as decimal) > " + SphericalUtil.computeOffset(latLng, range, 0.0).latitude+") ";
                ret += " OR house.hlatitude IS NULL ) ";
            }
        }

        // Each fragment above begins with AND, so the result must follow an existing condition.
        // generateAllWhere is appended on every path.
        ret = ret+ " "+generateAllWhere();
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

        // Sorts 0 and 1 produce the same keys; only direction picks ascending or descending.
        switch (sort) {
            case 0:
            case 1:
                ret = " hofname "+direction+" ,holname "+direction+" ,houseoccupant.hoid "+direction;
                break;
            case 2:
                if (location != null) {
                    // The key "hdistance IS NULL" has no direction. Rows with a distance (false,
                    // 0) therefore come before rows without one (true, 1) even when descending,
                    // and generateWhere's paging relies on that.
                    ret = " hdistance IS NULL, hdistance " + direction + " ,houseoccupant.hoid " + direction;
                }
                else {
                    ret = " hofname " + direction + " ,holname " + direction + " ,houseoccupant.hoid " + direction;
                }
                break;
        }

        return ret;
    }
}
