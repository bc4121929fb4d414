/*
 * Builds the WHERE and ORDER BY fragments for listing the houses or the people of a group, page by
 * page. previous holds the last row already shown, and its runtime type picks the keyset
 * condition. A HouseModel resumes by address, by distance or by id, and a HouseOccupantModel
 * resumes by distance or by first name, last name and hoid. generateOrderBy must produce the same
 * order as the condition; its _select value "people" chooses the occupant order. The copy
 * constructor takes over the sort settings and paging position of another filter.
 */
package com.brivilin.ecanvasser.us.filters;

import android.app.Activity;
import android.database.DatabaseUtils;

import com.brivilin.ecanvasser.us.model.DatabaseModel;
import com.brivilin.ecanvasser.us.model.HouseModel;
import com.brivilin.ecanvasser.us.model.HouseOccupantModel;

import java.util.ArrayList;

import org.json.JSONObject;

public class GroupSubSortFilter extends BaseFilter {
    /**
     * Last row of the loaded page. A HouseModel or HouseOccupantModel selects the matching
     * condition, while null or any other type adds no paging condition.
     */
    public DatabaseModel previous;

    public GroupSubSortFilter(Activity a, JSONObject object) {
        super(a, object);
    }

    @Override
    public String getClassName() {
        return "GroupSubSortFilter";
    }

    public GroupSubSortFilter(Activity a){
        super(a,null);
        constructor(a);
    }

    /**
     * Copies sort, direction, range, location, unvisited, groups and previous from the original.
     * The checks list is rebuilt through outputChecks from the original's checks.
     */
    public GroupSubSortFilter(GroupSubSortFilter original) {
        super(original.act,null);
        this.act = original.act;
        this.sort = original.sort;
        this.unvisited = original.unvisited;
        this.previous = original.previous;
        this.location = original.location;
        this.direction = original.direction;
        this.range = original.range;
        this.checks = outputChecks(original.checks, act);
        this.groups = original.groups;
    }

    /**
     * Defaults to sort 2, forward direction and no unvisited filter. Sort 2 orders by distance
     * when a location is set and by the name or address order otherwise.
     */
    public void constructor(Activity a){
        this.act = a;
        unvisited = false;
        direction = 0;
        sort = 2;
        checks = outputChecks(new ArrayList<>(), a);
    }

    // Insert a new WHERE parameter based on sort filter.
    @Override
    public String generateWhere() {
        String switchStatement = "";
        // Generate WHERE clause for pagination.
        switch (direction) {
            case 0:
                switchStatement = " > ";
                break;
            case 1:
                switchStatement = " < ";
                break;

        }


        String whereExtras = "";

        // pagination pt two
        if (previous != null) {
            if (previous instanceof HouseModel) {
                HouseModel hH = (HouseModel) previous;
                // The address condition is built up front but used only for sort 0 or 1, and for
                // sort 2 when there is neither a distance nor a location.
                String addressWhere = afterHouseByAddress(hH, switchStatement);
                switch (sort) {
                    case 0:
                    case 1:
                        // A previous house without a hid adds no address condition.
                        if (hH.getHid() != null) {
                            whereExtras = addressWhere;
                        }
                        break;
                    case 2:
                        // Same operator as switchStatement, kept separate for the distance
                        // comparison.
                        String greaterLessDistance = "";
                        switch (direction) {
                            case 0:
                                greaterLessDistance = " > ";
                                break;
                            case 1:
                                greaterLessDistance = " < ";
                                break;
                        }
                        // if we got here then we at least have an ID. Lets check if we actually have the distance to tell us whether to execute this.
                        if (hH.getHid() != null && hH.getHfakedistance() != null) {
                            // When range is nonzero, houses without a distance are left out. When
                            // range is 0 they stay, and generateOrderBy places them after every
                            // distance. Example: distance 120.5, hid 40 and direction 0 give
                            // hdistance = 120.5 AND house.hid > 40, or hdistance above 120.5.
                            if (range != 0) {
                                whereExtras = " AND ((hdistance = " + hH.getHfakedistance() + " AND house.hid " + switchStatement + " " + hH.getHid() + ") OR hdistance " + greaterLessDistance + " (" + hH.getHfakedistance() + " + 0.0000000000000001E-8 )) ";
                            } else {
                                whereExtras = " AND ((hdistance = " + hH.getHfakedistance() + " AND house.hid " + switchStatement + " " + hH.getHid() + ") OR hdistance " + greaterLessDistance + " (" + hH.getHfakedistance() + " + 0.0000000000000001E-8 ) OR hdistance IS NULL) ";
                            }
                        } else if (hH.getHid() != null) {
                            // Without a location the houses are in address order (generateOrderBy).
                            // With one, a previous house without a distance was among the
                            // null-distance rows at the end, so only those after its id remain.
                            whereExtras = location == null ? addressWhere : " AND (hdistance IS NULL AND house.hid " + switchStatement + " " + hH.getHid() + ") ";
                        }

                }
                // A building's units make one row, so the rest of the previous row's building must
                // not make it again.
                if (hH.getBid() != null) whereExtras += " AND (house.bid IS NULL OR house.bid != " + hH.getBid() + ") ";
            } else if (previous instanceof HouseOccupantModel) {
                HouseOccupantModel hH = (HouseOccupantModel) previous;
                // Both names are escaped with sqlEscapeString. A null name is compared as the
                // empty SQL string.
                String pHofname = "''";
                if (hH.hofname == null) {
                    pHofname = "''";
                } else {
                    pHofname = DatabaseUtils.sqlEscapeString(hH.hofname);
                }

                String pHolname = "''";
                if (hH.holname == null) {
                    pHolname = "''";
                } else {
                    pHolname = DatabaseUtils.sqlEscapeString(hH.holname);
                }
                switch (sort) {
                    // by location; without a location the name order is used.
                    case 2:
                        // The break sits inside this block, so a null location falls through into
                        // the name condition of cases 0 and 1.
                        if (location != null) {
                            // The distance condition needs an hoid and a house carrying a
                            // distance. Otherwise only the null-distance rows after this hoid are
                            // kept.
                            if (hH.hoid != null && hH.getHouse() != null && hH.getHouse().getHfakedistance() != null) {
                                String greaterLessDistance = "";
                                switch (direction) {
                                    case 0:
                                        greaterLessDistance = " > ";
                                        break;
                                    case 1:
                                        greaterLessDistance = " < ";
                                        break;
                                }
                                if(range != 0) {
                                    // This uses the same rule as for houses: a nonzero range drops
                                    // rows without a distance, and range 0 keeps them. Here the
                                    // tie-break is hoid instead of hid.
                                    whereExtras = " AND ((hdistance = " + hH.getHouse().getHfakedistance() + " AND houseoccupant.hoid " + switchStatement + " " + hH.hoid + ") OR hdistance " + greaterLessDistance + " (" + hH.getHouse().getHfakedistance() + " + 0.0000000000000001E-8 )) ";
                                } else {
                                    whereExtras = " AND ((hdistance = " + hH.getHouse().getHfakedistance() + " AND houseoccupant.hoid " + switchStatement + " " + hH.hoid + ") OR hdistance " + greaterLessDistance + " (" + hH.getHouse().getHfakedistance() + " + 0.0000000000000001E-8 ) OR hdistance IS NULL) ";
                                }
                            } else {
                                whereExtras = " AND (hdistance IS NULL AND houseoccupant.hoid " + switchStatement + " " + hH.hoid + ") ";
                            }
                            break;
                        }
                    case 0:
                    case 1:
                        if (hH.hoid != null) {
                            // Example: previous Ann Lee with hoid 7 and direction 0 matches three
                            // cases: the same first and last name with hoid > 7, the same first
                            // name with a last name after 'Lee', or a first name after 'Ann'. This
                            // follows the hofname, holname, hoid order.
                            whereExtras = " AND ((hofname = " + pHofname + " AND holname = " + pHolname + " AND houseoccupant.hoid " + switchStatement + " " + hH.hoid + ") OR (hofname = " + pHofname + " AND holname " + switchStatement  + " " + pHolname + ") OR hofname " + switchStatement  + " " + pHofname + ") ";
                        }
                        break;
                }

            }
        }

        // The keyset condition comes first, and generateAllWhere(false, null) appends the filters
        // shared with the other lists.
        return whereExtras + generateAllWhere(false,null);
    }

    @Override
    public String generateOrderBy() {
        return generateOrderBy(null);
    }

    public String generateOrderBy(String _select){
        String orderByDirection = "";
        // Direction 0 gives ASC and direction 1 gives DESC. Any other value adds no keyword.
        switch(direction){
            case 0:
                orderByDirection = " ASC";
                break;
            case 1:
                orderByDirection = " DESC";
                break;
        }

        String whereExtras = "";
        switch (sort){
            // by location; without a location the name order is used.
            case 2:
                if (location != null){

                    // hdistance IS NULL is ordered without a direction, so houses without a
                    // distance come last whether the list runs forward or backward. house.hid
                    // breaks ties between equal distances, as the keyset condition expects.
                    whereExtras = "hdistance IS NULL, hdistance" + orderByDirection + ", house.hid" + orderByDirection;
                    break;
                }
            case 0:
            case 1:
                // Only the exact value "people" picks the occupant order. Null or any other value
                // orders houses by street, then numeric house number, then hid.
                if(_select != null && _select.equals("people")){
                    whereExtras = " hofname " + orderByDirection + " ,holname " + orderByDirection + " ,houseoccupant.hoid " + orderByDirection;
                }else{
                    whereExtras = "house.haddress" + orderByDirection + ", CAST(house.hnumber AS NUMERIC)" + orderByDirection + ", house.hid" + orderByDirection;
                }
                break;
        }
        return whereExtras;
    }


}
