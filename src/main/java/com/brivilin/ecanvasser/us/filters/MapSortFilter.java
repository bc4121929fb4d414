/*
 * Builds the SQL pieces for houses shown on a map. generateWhere keeps houses whose location type
 * is present and not one of two excluded values and whose coordinates are non-empty. In the
 * appointment view it also keeps only appointments between the chosen dates, and it then appends
 * the shared filters. mapBoundsSQl limits the rows to the visible bounds through bind arguments.
 * generateJoin and generateGroupSubQueryCheck bring in the list conditions, and generateOrderBy
 * sorts the rows. View 1 with both dates set is the only case that adds a date condition.
 */
package com.brivilin.ecanvasser.us.filters;

import android.app.Activity;

import com.google.android.gms.maps.model.LatLngBounds;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

public class MapSortFilter extends BaseFilter {

    @Override
    public String getClassName() {
        return "MapSortFilter";
    }

    public MapSortFilter(Activity a) {
        super(a, null);
        constructor(a);
    }

    public MapSortFilter(Activity a, JSONObject object) {
        super(a, object);
    }

    /**
     * Defaults: sort 0, forward direction, a 1000 m range, numbers and turfs shown, view 0, and
     * fresh check and appointment check lists.
     */
    public void constructor(Activity a){
        this.act = a;
        sort = 0;
        direction = 0;
        unvisited = false;
        range = 1000;
        checks = outputChecks(new ArrayList<>(), a);
        appointmentChecks = outputAppointmentChecks(new ArrayList<>());
        showNumbers = true;
        showTurfs = true;
        view = 0;
    }

    @Override
    public String generateWhere() {
        return generateWhere(true);
    }

    public String generateWhere(boolean groupCheck) {
        String whereStatementFilters = "";

        // Appointments view: limit to the selected date range.
        if (view == 1 && this.startDate != null && this.endDate != null) {
            // Dates are formatted as yyyy-MM-dd with Locale.US. The window runs from 00:00:00 on
            // startDate to 23:59:59 on endDate, and both bounds are strict comparisons. Example:
            // the same day for both dates keeps times strictly inside that day.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            whereStatementFilters =
                    // Location type and coordinate checks.
                    " AND (house.hlocationtype != 'APPROXIMATE' AND house.hlocationtype != 'GEOMETRIC_CENTER') \n";

            whereStatementFilters = whereStatementFilters
                    +
                    " AND (house.hlocationtype IS NOT NULL \n"
                            + " AND house.hlocationtype != '' \n"
                            + " AND house.hlatitude IS NOT NULL AND house.hlatitude != '' \n"
                            + " AND house.hlongitude IS NOT NULL AND house.hlongitude != '')" + " \n";

            whereStatementFilters = whereStatementFilters
                    + " AND appointmenttime > '" + sdf.format(this.startDate)  + " 00:00:00' AND appointmenttime < '" + sdf.format(this.endDate)  + " 23:59:59' ";
        } else {
            whereStatementFilters =
                    // Location type and coordinate checks.
                    " AND (house.hlocationtype != 'APPROXIMATE' AND house.hlocationtype != 'GEOMETRIC_CENTER') \n";
            whereStatementFilters = whereStatementFilters
                    +
                    " AND (house.hlocationtype IS NOT NULL \n"
                            + " AND house.hlocationtype != '' \n"
                            + " AND house.hlatitude IS NOT NULL AND house.hlatitude != '' \n"
                            + " AND house.hlongitude IS NOT NULL AND house.hlongitude != '')" + " \n";
        }


        // groupCheck is passed on to generateAllWhere; the no-argument generateWhere passes true.
        return whereStatementFilters + " " + generateAllWhere(false,null, groupCheck);
    }

    public String generateJoin(int direction) {
        String join = "";
        // An empty list condition means no join. Otherwise each house is joined to its active
        // occupants that match the list condition, and GROUP BY hid collapses them to one row per
        // house.
        if (!generateListWhere(false).equals("")) {
            join = " JOIN (SELECT * FROM grouphouseoccupant JOIN houseoccupant USING(hoid) WHERE grouphouseoccupant.ghostatus = 'Active' " + " AND " + generateListWhere(false) + " GROUP BY hid) as grouphouseoccupant ON grouphouseoccupant.hid = house.hid ";
        }
        return join;
    }

    public String mapBoundsSQl(LatLngBounds bounds,ArrayList<String> queryArgs){
        String query ="";
        // Check across 180 degree boundary!
        double lngDelta = bounds.northeast.longitude - bounds.southwest.longitude;
        // When the view crosses 180 degrees, northeast is less than southwest, so 360 is added.
        // Example: southwest 170 and northeast -170 give -340 + 360 = 20, which makes the margin 2
        // degrees.
        if (lngDelta < 0) lngDelta += 360;
        // Each margin is a tenth of the span, added on both sides, so houses just outside the view
        // are loaded too.
        lngDelta = Math.abs(lngDelta/10.0);
        double latDelta = Math.abs((bounds.northeast.latitude - bounds.southwest.latitude)/10.0);
        // In the crossing case there are two ranges, each also shifted by 360. With the example,
        // the arguments are 168, 192, -168 and -192, in placeholder order.
        if(bounds.northeast.longitude < bounds.southwest.longitude){
            query = query +
                    "AND ((CAST(house.hlongitude as decimal) > ?" +
                    " AND CAST(house.hlongitude as decimal) < ?)" +
                    " OR (CAST(house.hlongitude as decimal) < ? " +
                    "AND CAST(house.hlongitude as decimal) > ?)) ";
            queryArgs.add(Double.toString(bounds.southwest.longitude - lngDelta));
            queryArgs.add(Double.toString(bounds.northeast.longitude + lngDelta + 360));
            queryArgs.add(Double.toString(bounds.northeast.longitude + lngDelta ));
            queryArgs.add(Double.toString(bounds.southwest.longitude - lngDelta - 360 ));
        }else{
            query = query +
                    "AND CAST(house.hlongitude as decimal) > ? " +
                    "AND CAST(house.hlongitude as decimal) < ? ";
            // For a view that does not cross 180 degrees, this is one longitude range widened by
            // the margin. The arguments are added in the same order as the placeholders.
            queryArgs.add(Double.toString(bounds.southwest.longitude - lngDelta));
            queryArgs.add(Double.toString(bounds.northeast.longitude + lngDelta ));
        }
        query = query +
                " AND CAST(house.hlatitude as decimal) > ? \n" +
                " AND CAST(house.hlatitude as decimal) < ? \n" ;
        // The latitude bounds come last, so queryArgs ends with these two values after the
        // longitude arguments.
        queryArgs.add(Double.toString(bounds.southwest.latitude - latDelta ));
        queryArgs.add(Double.toString(bounds.northeast.latitude + latDelta));
return query;
    }



    public String generateOrderBy() {
        String orderByDirection = "";
        switch (direction) {
            case 0:
                orderByDirection = " ASC";
                break;
            case 1:
                orderByDirection = " DESC";
                break;
        }

        String generationStatement = "";
        switch (sort) {
            case 0:
            case 1:
                // The address sort orders by street, numeric house number, unit text, numeric
                // unit, and finally hid as the tie-break.
                generationStatement = "house.haddress" + orderByDirection + ", CAST(house.hnumber AS NUMERIC)" + orderByDirection + ", hunit_string" + orderByDirection + ", CAST(hunit_int AS NUMERIC)" + orderByDirection + ", house.hid" + orderByDirection;
                break;
            case 2:
                if (this.location != null){

                    // Houses without a distance go last. Equal distances then fall back to the
                    // full address order.
                    generationStatement = "hdistance IS NULL, hdistance" + orderByDirection + ", house.haddress" + orderByDirection + ", CAST(house.hnumber AS NUMERIC)" + orderByDirection + ", hunit_string" + orderByDirection + ", CAST(hunit_int AS NUMERIC)" + orderByDirection + ", house.hid" + orderByDirection;
                } else {
                    generationStatement = "house.hid" + orderByDirection;
                }
                break;
        }
        return generationStatement;
    }

    public String generateGroupSubQueryCheck(){
        String gCheck = "";
        String listWhere = generateListWhere(true);
        if (!listWhere.equals("")) {
            // An empty list condition adds nothing. Otherwise a row must have a group gid together
            // with the list condition text.
            gCheck = " AND (`group`.gid IS NOT NULL " + listWhere + ") \n";
        }
        return gCheck;
    }
}
