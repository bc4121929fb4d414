/*
 * Builds the WHERE and ORDER BY fragments for paging through houses sorted by address or by
 * distance from location. generateWhere joins together four conditions: a keyset condition after
 * the house in previous, a box around location sized by range, an exclusion of the buildings in
 * previousBids, and the shared conditions from generateAllWhere. incrementRange widens the box in
 * steps from 1000 m to 10000 m to 100000 m, then sets range to 0, which switches the box to an
 * outside test. generateOrderBy has to match the keyset condition so that each page resumes where
 * the last one ended.
 */
package com.brivilin.ecanvasser.us.filters;

import android.app.Activity;
import android.location.Location;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;
import com.brivilin.ecanvasser.us.model.HouseModel;
import com.brivilin.ecanvasser.us.util.Utilities;

import java.util.ArrayList;

import org.json.JSONObject;

public class HouseSortFilter extends BaseFilter {
    private static final String CLASS     = "HouseSortFilter";
    public HouseModel           previous;
    /**
     * Building ids already shown; houses in these buildings are excluded from later pages. A null
     * or empty list adds no condition.
     */
    public ArrayList<Integer>   previousBids;

    @Override
    public String getClassName() {
        return CLASS;
    }

    public ArrayList<Integer> getPreviousBids() {
        return previousBids;
    }

    /**
     * Stores the given list itself and returns that same list.
     */
    public ArrayList<Integer> setPreviousBids(ArrayList<Integer> previousBids) {
        this.previousBids = previousBids;
        return previousBids;
    }

    /**
     * previous, previousBids and groups are shared with the original by reference. checks is
     * rebuilt through outputChecks.
     */
    public HouseSortFilter(HouseSortFilter original) {
        super(original.act,null);
        this.act = original.act;
        this.sort = original.sort;
        this.unvisited = original.unvisited;
        this.location = original.location;
        this.direction = original.direction;
        this.previous = original.previous;
        this.range = original.range;
        this.checks = outputChecks(original.checks, act);
        this.groups = original.groups;
        this.previousBids = original.previousBids;
    }

    public HouseSortFilter(Activity a, JSONObject object) {
        super(a, object);
    }

    public HouseSortFilter(Activity a){
        super(a,null);
        constructor(a);
    }

    /**
     * Starts at sort 2 with a 1000 m range, no previous house and an empty building list.
     */
    public void constructor(Activity a){
        this.act = a;
        sort = 2;
        direction = 0;
        unvisited = false;
        previous = null;

        previousBids = new ArrayList<Integer>();
        range = 1000;
        checks = outputChecks(new ArrayList<>(), a);
    }



    // Generate WHERE clause for pagination.
    public String generateWhere(){
        String switchStatement = "";
        switch(direction){
            case 0:
                switchStatement = " > ";
                break;
            case 1:
                switchStatement = " < ";
                break;
        }
        String generationStatement = "";
        HouseModel hH = previous;
        if (hH != null) {
            switch (sort) {
                    case 0:
                    case 1:
                        // Address sorts resume through afterHouseByAddress. A previous house
                        // without a hid adds nothing.
                        if (hH.getHid() != null) {
                            generationStatement = afterHouseByAddress(hH, switchStatement);
                        }
                        break;
                    case 2:
                    String greaterLessDistance = "";
                    switch(direction){
                        case 0:
                            greaterLessDistance = " > ";
                            break;
                        case 1:
                            greaterLessDistance = " < ";
                            break;
                    }
                    // if we got here then we at least have an ID. Lets check if we actually have the distance to tell us whether to execute this.
                    if (hH.getHid() != null && hH.getHfakedistance() != null) {
                        // When range is nonzero, houses without a distance are excluded. When
                        // range is 0 they are kept, because generateOrderBy places them after all
                        // distances.
                        if(range != 0){
                            generationStatement = " AND ((hdistance = " + hH.getHfakedistance() + " AND house.hid " + switchStatement + " " + hH.getHid() + ") OR hdistance " + greaterLessDistance + " (" + hH.getHfakedistance() + " + 0.0000000000000001E-8 )) ";
                        } else {
                            generationStatement = " AND ((hdistance = " + hH.getHfakedistance() + " AND house.hid " + switchStatement + " " + hH.getHid() + ") OR hdistance " + greaterLessDistance + " (" + hH.getHfakedistance() + " + 0.0000000000000001E-8 ) OR hdistance IS NULL) ";
                        }
                    } else if (hH.getHid() != null) {
                        // Without a distance, only the hid decides where the next page starts.
                        // This matches the hid-only order used when there is no location.
                        generationStatement = " AND ( house.hid " + switchStatement + " " + hH.getHid() + ") ";
                    }

            }
        } else {
            switch (sort) {
                case 2:
                    generationStatement = " ";
                    break;
            }
        }
        // The box is added only for the distance sort with a location. computeOffset moves range
        // metres west (270), east (90), south (180) and north (0) of the center, and the resulting
        // longitudes and latitudes bound the box.
        if (this.sort == 2 && this.location != null){
            if(range != 0){
                LatLng curCenter = new LatLng(this.location.getLatitude(), this.location.getLongitude());
                generationStatement += " AND CAST(house.hlongitude as decimal) > " + SphericalUtil.computeOffset(curCenter, range, 270.00).longitude;
                generationStatement += " AND CAST(house.hlongitude as decimal) < " + SphericalUtil.computeOffset(curCenter, range, 90.00).longitude ;
                generationStatement += " AND CAST(house.hlatitude as decimal) > " + SphericalUtil.computeOffset(curCenter, range,180.00).latitude;
                generationStatement += " AND CAST(house.hlatitude as decimal) < " + SphericalUtil.computeOffset(curCenter, range, 0.00).latitude;
            } else {
                LatLng curCenter = new LatLng(this.location.getLatitude(), this.location.getLongitude());
                // Here range is 0, so every offset equals the center point. The condition keeps
                // any house whose longitude or latitude differs from the center, plus houses
                // without a latitude.
                generationStatement += " AND ((CAST(house.hlongitude as decimal) < " + SphericalUtil.computeOffset(curCenter, range, 270.00).longitude ;
                generationStatement += " OR CAST(house.hlongitude as decimal) > " + SphericalUtil.computeOffset(curCenter, range, 90.00).longitude ;
                generationStatement += " OR CAST(house.hlatitude as decimal) < " + SphericalUtil.computeOffset(curCenter, range,180.00).latitude;
                generationStatement += " OR CAST(house.hlatitude as decimal) > " + SphericalUtil.computeOffset(curCenter, range, 0.00).latitude + ") ";
                generationStatement += " OR house.hlatitude IS NULL ) ";


            }
        }
        // Example: previousBids [3, 8] adds bid NOT IN (3,8). Houses with no building are still
        // kept.
        if (previousBids!= null && previousBids.size() > 0){
            generationStatement += " AND (`house`.bid IS NULL OR `house`.bid NOT IN ( " + TextUtils.join(",", previousBids) + ") )";
        }
        // The paging and box conditions come first, and generateAllWhere(false, "houses") appends
        // the shared house filters.
        return generationStatement + " " + generateAllWhere(false,"houses");
    }




    /**
     * Sort 2 without a location orders by hid alone, matching the hid-only keyset condition in
     * generateWhere.
     */
    public String generateOrderBy() {
        String orderByDirection = "";
        switch(direction){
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
                generationStatement = "house.haddress" + orderByDirection + ", CAST(house.hnumber AS NUMERIC)" + orderByDirection + ", house.hid" + orderByDirection;
                break;
            case 2:
                if (this.location != null){

                    generationStatement = "hdistance IS NULL, hdistance" + orderByDirection + ", house.hid" + orderByDirection;
                } else {
                    generationStatement = "house.hid" + orderByDirection;
                }
                break;
        }
        return generationStatement;
    }

    /**
     * Spherical destination formula on a sphere of radius 6371000 m: it moves distanceMeters from
     * the start along a bearing given in degrees. Example: 1000 m at bearing 0 gives an angular
     * distance of 1000 / 6371000, about 0.000157 rad, which is about 0.009 degrees of latitude
     * north. Both results are narrowed to float before building the LatLng.
     */
    public LatLng calculateDerivedPositionFrom(Location fromLocation, int distanceMeters, int bearing) {
        double EARTH_RADIUS = 6371000; // meters
        double latA = Utilities.deg2rad(fromLocation.getLatitude());
        double lonA = Utilities.deg2rad(fromLocation.getLongitude());
        double angularDistance = distanceMeters / EARTH_RADIUS;
        double trueCourse = Utilities.deg2rad(bearing);
        double lat = Math.asin(
                Math.sin(latA) * Math.cos(angularDistance) +
                        Math.cos(latA) * Math.sin(angularDistance)
                                * Math.cos(trueCourse));
        double dlon = Math.atan2(
                Math.sin(trueCourse) * Math.sin(angularDistance)
                        * Math.cos(latA),
                Math.cos(angularDistance) - Math.sin(latA) * Math.sin(lat));
        double lon = ((lonA + dlon + Math.PI) % (Math.PI * 2)) - Math.PI;
        lat = Utilities.rad2deg(lat);
        lon = Utilities.rad2deg(lon);
        return new LatLng((float) lat , (float) lon);
    }

    /**
     * Steps range from 1000 to 10000 to 100000, then to 0. Any other value, 0 included, becomes 0,
     * so further calls keep it at 0.
     */
    public void incrementRange(){
        if(range == 1000){
            range = 10000;
        } else if(range == 10000){
            range = 100000;
        } else {
            range = 0;
        }
    }
}
