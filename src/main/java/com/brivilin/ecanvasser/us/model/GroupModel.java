/*
 * Describes one canvassing group read from a cursor: its id, name, member total and an optional
 * polygon stored as JSON text. Two comparators sort groups either by name or by total with the
 * largest first, and natural ordering uses the name comparator. getPolygonPoints turns the first
 * ring under "coordinates" into map points for drawing. Parse errors are sent to Crashlytics
 * rather than thrown, leaving gpolygon null or the point list partly filled.
 */
package com.brivilin.ecanvasser.us.model;

import android.database.Cursor;

import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.brivilin.ecanvasser.us.util.DatabaseUtilitiesKt;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupModel extends EndlessModel implements Comparable<GroupModel> {
    public static class Comparators {
        public static Comparator<GroupModel> NAME = new Comparator<GroupModel>() {
            @Override
            public int compare(GroupModel item, GroupModel item2) {
                return item.groupName.compareTo(item2.groupName);
            }
        };
        public static Comparator<GroupModel> SIZE = new Comparator<GroupModel>() {
            @Override
            public int compare(GroupModel item, GroupModel item2) {
                // Sorts in descending order of total; for example totals 5 and 3 compare as -1, so
                // the group of 5 comes first.
                return item.total > item2.total ? -1 : item.total < item2.total ? 1 : 0;
            }
        };
    }
    public boolean selected = false;

    public int gid;
    public String groupName;
    public int total;
    public JSONObject gpolygon;
    public int uncanvassed;
    public int[] canvasses;
    public List<String> colors;

    public GroupModel() {
        // isLoadingItem comes from EndlessModel; clearing it marks this as a real row rather than
        // a loading placeholder.
        isLoadingItem = false;
    }

    public GroupModel(Cursor cur) {
        gid = cur.getInt(cur.getColumnIndex("gid"));
        groupName = cur.getString(cur.getColumnIndex("gname"));
        // A NULL total leaves the field at its default of 0.
        if (!cur.isNull(cur.getColumnIndex("total"))) {
            total = cur.getInt(cur.getColumnIndex("total"));
        }
        try {
            // The text is parsed only when present; when it is not valid JSON, gpolygon stays null
            // and getPolygonPoints returns an empty list.
            String gpolygonStr = DatabaseUtilitiesKt.getStringColumn(cur, "gpolygon");
            if(gpolygonStr != null){
                gpolygon = new JSONObject(gpolygonStr);
            }
        }catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public List<LatLng> getPolygonPoints() {
        List<LatLng> points = new ArrayList<>();
        try {
            if(gpolygon != null){
                // Reads only the first ring, coordinates[0], and maps each pair [a, b] to
                // LatLng(a, b); for example [[[45.1,-75.2]]] gives one point with latitude 45.1.
                // On a JSON error, the points read so far are returned.
                JSONArray poly = gpolygon.getJSONArray("coordinates").getJSONArray(0);
                for(int i=0 ; i < poly.length() ; i++) {
                    points.add(new LatLng(poly.getJSONArray(i).getDouble(0), poly.getJSONArray(i).getDouble(1)));
                }
            }
        }catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return points;
    }

    @Override
    public int compareTo(GroupModel item) {
        return Comparators.NAME.compare(this, item);
    }
}
