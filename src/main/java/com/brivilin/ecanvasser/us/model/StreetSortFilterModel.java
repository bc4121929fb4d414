/*
 * Stores the street sort and filter choices, tests a street's house total against the chosen size
 * band, and converts itself to and from a JSONObject. Both conversions use the same seven keys, so
 * output from toJSONObject read back by the JSON constructor restores every field.
 */
package com.brivilin.ecanvasser.us.model;

import org.json.JSONException;
import org.json.JSONObject;

public class StreetSortFilterModel {
    public int sort;
    public int streetSize;
    public Boolean unvisited;
    public Boolean uninterested;
    public  Boolean revisit;
    public Boolean canvassed;
    public String search;

    public StreetSortFilterModel() {
        sort = 0;
        streetSize = 0;
        unvisited = uninterested = revisit = canvassed = false;
        search = "";
    }

    public StreetSortFilterModel(int sort, int streetSize, Boolean unvisited, Boolean uninterested, Boolean revisit, Boolean canvassed, String search) {
        this.sort = sort;
        this.streetSize = streetSize;
        this.unvisited = unvisited;
        this.uninterested = uninterested;
        this.revisit = revisit;
        this.canvassed = canvassed;
        this.search = search;
    }

    /**
     * streetSize picks a band: 0 accepts any total, 1 accepts up to 10, 2 accepts 11 to 50, and 3
     * accepts over 50, while any other value rejects every total. E.g. a total of 50 passes band 2
     * but not band 3.
     */
    public Boolean filterStreetSize(int total) {
        if (streetSize == 1 && total <= 10) {
            return true;
        } else if (streetSize == 2 && total > 10 && total <= 50) {
            return true;
        } else if (streetSize == 3 && total > 50) {
            return true;
        } else if (streetSize == 0) {
            return true;
        }

        return false;
    }

    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("sort", sort);
            json.put("streetSize", streetSize);
            json.put("unvisited", unvisited);
            json.put("uninterested", uninterested);
            json.put("revisit", revisit);
            json.put("canvassed", canvassed);
            json.put("search", search);
        } catch (JSONException e) {
        }

        return json;
    }

    public StreetSortFilterModel(JSONObject json) {
        // Keys are read in order and any JSONException is swallowed, so the fields after a missing
        // or mistyped key keep Java defaults (0 or null), not the values the no-arg constructor
        // would set.
        try {
            sort = json.getInt("sort");
            streetSize = json.getInt("streetSize");
            unvisited = json.getBoolean("unvisited");
            uninterested = json.getBoolean("uninterested");
            revisit = json.getBoolean("revisit");
            canvassed = json.getBoolean("canvassed");
            search = json.getString("search");

        } catch (JSONException e) {
        }

    }
}
