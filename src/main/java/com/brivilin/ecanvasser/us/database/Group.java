/*
 * Reads and writes canvassing groups in the application's SQLite database. It covers group lists
 * with per-status canvass counts for an effort, the occupants of one group, per-status totals for
 * a group, and inserts or updates of groups and group memberships. The list and single-group
 * queries build the same SQL from LEFT JOINs chosen by a house-or-occupant flag, and append
 * fragments from the filter objects and inherited helpers. formatGroup then turns each row into a
 * GroupModel by relying on the column order the SELECT lays out. The two lastReceived methods
 * return the newest stored timestamp, or a fixed early value when none exists. Query errors are
 * caught and reported through the application's sendException, leaving an empty or partial result,
 * except in canvassStatuses.
 */
package com.brivilin.ecanvasser.us.database;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.brivilin.ecanvasser.us.MyApplication;
import com.brivilin.ecanvasser.us.filters.BaseFilter;
import com.brivilin.ecanvasser.us.filters.GroupSortFilter;
import com.brivilin.ecanvasser.us.filters.GroupSubSortFilter;
import com.brivilin.ecanvasser.us.filters.MapSortFilter;
import com.brivilin.ecanvasser.us.model.CanvassStatusModel;
import com.brivilin.ecanvasser.us.model.GroupModel;
import com.brivilin.ecanvasser.us.model.HouseOccupantModel;
import com.brivilin.ecanvasser.us.sync.HttpRequests;
import com.brivilin.ecanvasser.us.util.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Group extends ListSQLHelper{
    private final static String CLASS = "Group";


    /**
     * Takes the database handle held by the MyApplication instance, so application must be that
     * class.
     */
    public Group(Context context,
                  Application application) {
        super(context, application);
        this.db = ( (MyApplication)application).db;
    }

    /**
     * Lets the caller pass in the database handle to use, instead of taking the application's one.
     */
    public Group(Context context,
                 MyApplication app,
                 SQLiteDatabase database) {
        super(context, app);


        this.db = database;
    }

    /**
     * A null or empty search gives an empty string. Otherwise the escaped term is wrapped for a
     * substring LIKE, so searching oak yields AND `group`.gname LIKE '%oak%'.
     */
    String searchString(String search) {
        String searchString = "";

        if(search != null && !Objects.equals(search, "")) {
            searchString = " AND `group`.gname LIKE '%"+ Utilities.escapeString(search)+"%' ";
        }

        return searchString;
    }

    /**
     * Runs the four-argument form with a null search, so the result has no row limit.
     */
    public ArrayList<GroupModel> assignedGroups(int eid, GroupSortFilter filter, boolean isHouse) {
       return assignedGroups(eid, filter, isHouse, null);
    }

    /**
     * Lists in-progress or active groups for effort eid. Each group gets a total of houses or
     * occupants and one count per canvass status, in the order of the colors list.
     */
    public ArrayList<GroupModel> assignedGroups(int eid,
                                                GroupSortFilter filter,
                                                boolean isHouse,
                                                String search
    ) {


        ArrayList<GroupModel> groups = new ArrayList<GroupModel>();
        String searchString = searchString(search);
        // The row cap applies only to searches: an empty search string gives no LIMIT, while a
        // search returns at most 20 groups.
        String limitString = searchString.equals("") ?  " " :  "LIMIT 20";

		/*
		 * Get a list of all canvass statuses
		 */
        List<String> colors = CanvassStatusModel
                .getColorsFromList(
                        new CanvassStatus(this.act, this.app)
                                .canvassStatuses()
                );

        String canvassJoin;
        String housecount;
        String joins;
        // House mode counts distinct active houses reached through Active or Anonymous occupants,
        // and takes each house's last canvass for the effort. Occupant mode counts distinct Active
        // occupants and takes their own last canvass. Because all of these are LEFT JOINs, the
        // joins themselves never drop a group that has no members.
        if(isHouse) {
            canvassJoin =
                    "LEFT JOIN houselastcanvass " +
                    "ON house.hid = houselastcanvass.hid " +
                    "AND houselastcanvass.effortid = "+eid+" " +
                    "LEFT JOIN canvass ON canvass.csid = houselastcanvass.csid \n";
            housecount = "COUNT(DISTINCT(house.hid))";
            joins =
                    " LEFT JOIN houseoccupant ON grouphouseoccupant.hoid = houseoccupant.hoid " +
                            "AND houseoccupant.hostatus IN ('Active','Anonymous') " +
                            "LEFT JOIN house ON houseoccupant.hid = house.hid AND house.hstatus = 'Active' \n";

        } else {
            canvassJoin =
                    "LEFT JOIN houseoccupantlastcanvass ON " +
                    "houseoccupant.hoid = houseoccupantlastcanvass.hoid " +
                    "AND houseoccupantlastcanvass.effortid = "+eid+" " +
                    " LEFT JOIN canvass ON canvass.csid = houseoccupantlastcanvass.csid \n";
            housecount = "COUNT(DISTINCT(houseoccupant.hoid))";
            joins =
                    " LEFT JOIN houseoccupant " +
                        "ON grouphouseoccupant.hoid = houseoccupant.hoid " +
                        "AND houseoccupant.hostatus = 'Active' \n";
        }

        // Columns 0 to 3 are name, id, polygon and total, and canvassStatusColumns appends the
        // per-status columns after them; formatGroup reads by these positions. The filter
        // fragments are pasted straight after the WHERE condition, so each one must be empty or
        // begin with its own AND. The argument array is empty, so none of the pieces may contain a
        // ? placeholder.
        String raw_query = " SELECT `group`.gname, " +
                "`group`.gid,gpolygon, "+
                housecount+" total," +
                canvassStatusColumns(colors, isHouse ? "house.hid" : "houseoccupant.hoid") +
                " \n FROM `group`\n" +
                " LEFT JOIN grouphouseoccupant ON `group`.gid = grouphouseoccupant.gid " +
                    "AND grouphouseoccupant.ghostatus = 'Active' \n" +
                joins +
                "\n" +
                canvassJoin +
                "\n LEFT JOIN canvassstatus ON canvass.cssid = canvassstatus.cssid \n" +
                generateGroupAndTeamJoins(false) +
                " WHERE (gstatus = 'In Progress' OR gstatus = 'Active')" +
                "" +
                 filter.generateWhere(isHouse ? "houses" : " houseoccupants") +
                " \n"+
                filter.canvassWhere() +
                " \n"+
                searchString +
                " \n"+
                " GROUP BY `group`.gid \n" +
                " ORDER BY "+filter.generateOrderBy() +
                " " +
                limitString
                ;
        Log.i("Group_sql", raw_query);

        Cursor groupsCursor;
         try {
            // If an SQLiteException is thrown, it is reported and the groups read so far are
            // returned, which may be an empty list.
            groupsCursor = this.db.rawQuery(raw_query, new String[]{});

            while (groupsCursor.moveToNext()) {

                GroupModel group = formatGroup(groupsCursor, colors);

                groups.add(group);
            }
			groupsCursor.close();
        } catch (SQLiteException e) {
          this.app.sendException(e);
        }



        return groups;
    }
    /**
     * An unparsable polygon is recorded with Crashlytics and left null. Every column from index 4
     * on is taken as a status count, and uncanvassed is the total minus their sum. For example, a
     * total of 10 with status counts 3 and 2 gives canvasses {3, 2} and uncanvassed 5.
     */
    private GroupModel formatGroup(Cursor groupCursor, List<String> colors){
        GroupModel group = new GroupModel();
        String groupName = groupCursor.getString(0);
        int groupID = groupCursor.getInt(1);
        JSONObject gpolygon = null;
        if(groupCursor.getString(2) != null) {
            try {
                gpolygon = new JSONObject(groupCursor.getString(2));
            } catch (JSONException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
        int total = groupCursor.getInt(3);

        // The array length comes from the cursor's column count, so it always matches the number
        // of status columns the query produced.
        int canvassStatuses[] = new int[groupCursor.getColumnCount() - 4];
        int uncanvassed = total;
        for (int i = 4; i < groupCursor.getColumnCount(); i++) {
            canvassStatuses[i - 4] = groupCursor.getInt(i); //Skip the name, ID, polygon and total columns
            uncanvassed = uncanvassed - groupCursor.getInt(i);
        }

        group.groupName = groupName;
        group.gid = groupID;
        group.total = total;
        group.uncanvassed = uncanvassed;
        group.canvasses = canvassStatuses;
        group.colors = colors;
        group.gpolygon = gpolygon;

        return group;
    }

    /**
     * Runs the list query for one group id, bound as the only ? parameter, with no search and no
     * limit. Grouping by the id allows at most one row. The result is null when the group is
     * missing, fails the status or filter conditions, or the query throws.
     */
    public GroupModel assignedGroup(int eid,
                                                GroupSortFilter filter,
                                                int groupId,
                                                boolean isHouse) {

        GroupModel group = null;

		/*
		 * Get a list of all canvass statuses
		 */
        List<String> colors = CanvassStatusModel
                .getColorsFromList(
                        new CanvassStatus(this.act, this.app)
                                .canvassStatuses()
                );

        // The stored user id is parsed but not used
        SharedPreferences settings = this.act.getSharedPreferences("MyPrefsFile", 0);
        if (settings.contains("uid")) {
            Integer.parseInt(settings.getString("uid", "-1"));
        }

        String canvassJoin;
        String housecount;
        String joins;
        if(isHouse) {
            canvassJoin = "LEFT JOIN houselastcanvass " +
                    "ON house.hid = houselastcanvass.hid " +
                    "AND houselastcanvass.effortid = "+eid+" " +
                    "LEFT JOIN canvass ON canvass.csid = houselastcanvass.csid \n";
            housecount = "COUNT(DISTINCT(house.hid))";
            joins = " LEFT JOIN houseoccupant ON grouphouseoccupant.hoid = houseoccupant.hoid " +
                    "AND houseoccupant.hostatus IN ('Active','Anonymous') " +
                    "LEFT JOIN house ON houseoccupant.hid = house.hid AND house.hstatus = 'Active' \n";

        } else {
            canvassJoin = "LEFT JOIN houseoccupantlastcanvass " +
                    "ON houseoccupant.hoid = houseoccupantlastcanvass.hoid " +
                    "AND houseoccupantlastcanvass.effortid = "+eid+" " +
                    " LEFT JOIN canvass ON canvass.csid = houseoccupantlastcanvass.csid \n";
            housecount = "COUNT(DISTINCT(houseoccupant.hoid))";
            joins = " LEFT JOIN houseoccupant ON grouphouseoccupant.hoid = houseoccupant.hoid " +
                    "AND houseoccupant.hostatus = 'Active' \n";
        }

        String raw_query = " SELECT `group`.gname, " +
                "`group`.gid,gpolygon, "+
                housecount+" total," +
                canvassStatusColumns(colors, isHouse ? "house.hid" : "houseoccupant.hoid") +
                " \n FROM `group`\n" +
                " LEFT JOIN grouphouseoccupant ON `group`.gid = grouphouseoccupant.gid " +
                "AND grouphouseoccupant.ghostatus = 'Active' \n" +
                joins +
                canvassJoin +
                " \n LEFT JOIN canvassstatus ON canvass.cssid = canvassstatus.cssid \n" +
                generateGroupAndTeamJoins(false) +
                " WHERE (gstatus = 'In Progress' OR gstatus = 'Active') \n" +
                filter.generateWhere(isHouse? "houses" : " houseoccupants") +
                " \n" +
                filter.canvassWhere() +
                " AND `group`.gid = ? \n" +
                " GROUP BY `group`.gid \n";



        // Declared outside the try, so the close below still runs when reading rows throws after
        // the cursor was opened.
        Cursor groupsCursor = null;

        Log.i("single_group", raw_query);

        try {
            groupsCursor = this.db.rawQuery(raw_query, new String[]{ Integer.toString(groupId) });

            while (groupsCursor.moveToNext()) {

                group = formatGroup(groupsCursor, colors);

            }

        } catch (SQLiteException e) {
            this.app.sendException(e);
        }
        if (groupsCursor != null) {
            groupsCursor.close();
        }

        return group;
    }

    /*
    Return the list of occupants for a group
     */
    public ArrayList<HouseOccupantModel> peopleInGroup(
            int gid,
            int eid,
            GroupSubSortFilter filter
    ) {

       ArrayList<HouseOccupantModel> members = new ArrayList<>();

            Cursor occupantCursor;
            try {
                // Returns one row per active membership of an Active occupant in group gid,
                // grouped by grouphouseoccupant.hoid. Each row holds the occupant, house, canvass,
                // effort and event columns that HouseOccupantModel reads, plus a distance column
                // named hdistance taken from the filter's location. The filter sets the order, and
                // the result is capped at 50 occupants.
                String groupQuery =  " SELECT houseoccupant.hoid as houseoccupantID, " +
                        "houseoccupant.*, house.*, canvass.*, canvassstatus.*,effort.*, " +
                        " event.id as eventid, " +
                        "event.name as eventname, event.description as eventdescription, "+
                        "COUNT(DISTINCT houseoccupant.hoid) as count, " +
                        generateDistanceSelect("hdistance", filter.location) +
                        " \n " +
                        "FROM grouphouseoccupant\n "+
                         "JOIN houseoccupant ON houseoccupant.hoid = grouphouseoccupant.hoid " +
                        "AND grouphouseoccupant.ghostatus = 'Active' \n" +
                        generateCountJoins(eid, "single_house_occupant") +
                        " LEFT JOIN house ON houseoccupant.hid = house.hid AND hstatus = 'Active' \n " +
                        "LEFT JOIN effort ON `canvass`.effortid = `effort`.id \n " +
                        "LEFT JOIN `group` ON `group`.gid = grouphouseoccupant.gid \n "+
                        generateGroupAndTeamJoins(false) +
                        " WHERE (gstatus = 'In Progress' OR gstatus = 'Active')" +
                        " AND houseoccupant.hostatus = 'Active' " +
                        " AND `group`.gid = ? \n"+
                        filter.canvassWhere() +
                        " \n" +
                        filter.generateWhere() +
                         " \n " +
                        "GROUP BY grouphouseoccupant.hoid \n "+
                        "ORDER BY "+filter.generateOrderBy("people") +
                        " \n LIMIT 50 ";

                // gid is the only bound value, so the generated fragments must not add
                // placeholders of their own.
                occupantCursor = this.db.rawQuery(groupQuery,
                    new String[] { Integer.toString(gid) });

                Log.i("people_in_group", groupQuery);

                while (occupantCursor.moveToNext()) {

                    // Each model is built from the current cursor row, together with the filter
                    // location and the effort id.
                    HouseOccupantModel occupant = new HouseOccupantModel(
                            occupantCursor,
                            this.act,
                            this.app,
                            filter.location,
                            eid
                    );

                    members.add(occupant);
                }

                occupantCursor.close();

            } catch (SQLiteException e) {
                this.app.sendException(e);
            }


        return members;

    }


    /**
     * Upserts each group object in the array. A new gid is inserted; when insertOrThrow fails, for
     * example on an existing gid, the row with that gid is updated instead. A null tid, uid or
     * gpolygon is stored as SQL NULL, and uid is written to both uid and gcreator. An element
     * missing a required key throws a JSONException, which is reported, and the loop moves on to
     * the next element.
     */
    public  void createUpdateList(JSONArray jArray) {
        for (int i=0; i < jArray.length(); i++) {
            try {
                JSONObject oneObject = jArray.getJSONObject(i);
                Integer id = oneObject.getInt("gid");
                String groupname = oneObject.getString("gname");
                String status = oneObject.getString("gstatus");
                String timestamp = oneObject.getString("gtimestamp");
                Integer teamID = oneObject.isNull("tid") ? null : oneObject.getInt("tid");
                Integer creator = oneObject.isNull("uid") ? null : oneObject.getInt("uid");
                String polygon = oneObject.isNull("gpolygon") ? null : oneObject.getString("gpolygon");

                ContentValues values = new ContentValues();
                values.put("gid", id);
                values.put("gname", groupname);
                values.put("gstatus", status);
                values.put("gtimestamp", timestamp);
                values.put("tid", teamID);
                values.put("uid", creator);
                values.put("gcreator", creator);
                values.put("gpolygon", polygon);

                try {
                    db.insertOrThrow("`group`", null, values);
                } catch (SQLiteException e) {
                    // gid is removed so the update rewrites only the other columns of the row it
                    // matches.
                    values.remove("gid");
                    db.update("`group`", values, "gid = ?", new String[] { Integer.toString(id) });
                }

            } catch (Exception e)  {
            this.app.sendException(e);
            }
        }

    }

    /**
     * Returns the highest gtimestamp as text. The ordering compares strings, so it finds the
     * newest only while every stored value uses the same zero-padded layout as the fallback. An
     * empty table, a NULL or empty value, or a query error leaves the fallback in place.
     */
    public String lastReceivedGroup() {

        String rawQuery = "SELECT gtimestamp FROM `group` ORDER BY gtimestamp DESC LIMIT 1";

        //Arbitrary early date
        String lastTimeStamp = "2000-01-01 00:00:00";
        try {
            Cursor lastUpdateCursor = this.db.rawQuery(rawQuery, new String[] {});

            if (lastUpdateCursor.moveToNext()) {

                if ( !lastUpdateCursor.isNull(0) && !lastUpdateCursor.getString(0).equals("") ) {
                    lastTimeStamp  = lastUpdateCursor.getString(0);
                }
            }

            lastUpdateCursor.close();

        } catch (SQLiteException e) {
            this.app.sendException(e);
        }

        return lastTimeStamp;

    }

    /**
     * Works like lastReceivedGroup but for memberships. The inner join on gid only considers
     * memberships whose group is stored locally.
     */
    public String lastReceivedGroupHouseOccupant() {

        String rawQuery = "SELECT ghotimestamp " +
                "FROM grouphouseoccupant, `group` " +
                "WHERE `group`.gid = grouphouseoccupant.gid " +
                "ORDER BY ghotimestamp DESC LIMIT 1";

        //Arbitrary early date
        String lastTimeStamp = "2000-01-01 00:00:00";
        try {
            Cursor lastUpdateCursor = this.db.rawQuery(rawQuery, new String[] {});

            if (lastUpdateCursor.moveToNext()) {

                if ( !lastUpdateCursor.isNull(0) && !lastUpdateCursor.getString(0).equals("") ) {
                    lastTimeStamp  = lastUpdateCursor.getString(0);
                }
            }

            lastUpdateCursor.close();

        } catch (SQLiteException e) {
            this.app.sendException(e);
        }

        return lastTimeStamp;

    }

    //Get list of active groups for the current event
    public List<GroupModel> getGroupsList(int uid, BaseFilter filter) {
        return getGroupsList(uid, filter, false);
    }

    /**
     * Reads the current event id from the shared preferences, using -1 when none is stored, and
     * places it and uid into the event and team joins. Since these are LEFT JOINs, the filter's
     * generated condition decides whether a group must belong to the event or to the user's team.
     * GROUP BY collapses the duplicate group rows that several matching join rows would produce,
     * and results are ordered by name.
     */
    public List<GroupModel> getGroupsList(int uid, BaseFilter filter, boolean polyOnly) {

        List<GroupModel> groups = new ArrayList<>();

        String rawQuery =
                "SELECT `group`.*  FROM `group` "+

                " LEFT JOIN eventgroup ON `group`.gid = eventgroup.gid " +
                        "AND eventgroup.eventid = "+
                        (this.act.getSharedPreferences("MyPrefsFile", 0))
                                .getInt("eventid", -1)+ " AND eventgroup.egstatus != 'Deleted' \n"+

                " LEFT JOIN event ON `eventgroup`.eventid = `event`.id \n" +

                " LEFT JOIN team ON `group`.tid = team.tid \n"+
                " LEFT JOIN teamuser ON team.tid = teamuser.tid " +
                "AND (tustatus = 'Active' OR tustatus IS NULL) AND teamuser.uid = "+ uid +" \n" +
                " WHERE (gstatus = 'In Progress' OR gstatus = 'Active')" +
                filter.generateEventOrCanvasserWhere(null, true);

                // Polygon mode keeps only groups with a stored polygon and adds the filter's
                // subquery check. Both are appended before GROUP BY, so they become part of the
                // WHERE clause.
                if(polyOnly) { //Return with polygons only
                    rawQuery += " AND gpolygon IS NOT NULL ";
                    rawQuery += filter.generateGroupSubQueryCheck();
                }

                rawQuery += " GROUP BY `group`.gid " +
                " ORDER BY gname";


        Cursor groupsCursor;

        try {
            groupsCursor = this.db.rawQuery(rawQuery, new String[] {});

            while (groupsCursor.moveToNext()) {

                // GroupModel builds itself from the `group`.* columns of the row.
                groups.add(new GroupModel(groupsCursor));

            }

            groupsCursor.close();

        } catch (SQLiteException e) {
            this.app.sendException(e);
        }

        return groups;
    }

    /**
     * Stores one membership through the database passed in, not this.db. The incoming hoid is
     * matched against houseoccupant.shoid, and the local hoid of that occupant is stored; if no
     * occupant has that shoid, the subquery yields NULL. REPLACE deletes any row that conflicts on
     * a unique key before inserting, so a membership sent again overwrites the stored one. Any
     * exception is reported through the application.
     */
    public boolean createUpdateSingleMember( HttpRequests.GroupHouseOccupant groupHouseOccupant, SQLiteDatabase db){

        Boolean returnVal = true;
        try {
            int ghoid = groupHouseOccupant.ghoid;
            int hoid = groupHouseOccupant.hoid;
            int gid = groupHouseOccupant.gid;
            String ghostatus = groupHouseOccupant.ghostatus;
            String ghotimestamp = groupHouseOccupant.ghotimestamp;

            ContentValues values = new ContentValues();
            values.put("ghoid", ghoid);
            values.put("hoid", hoid);
            values.put("gid",gid);
            values.put("ghostatus", ghostatus);
            values.put("ghotimestamp", ghotimestamp);

            String l_query = "REPLACE INTO grouphouseoccupant " +
                    "(gid, hoid, ghotimestamp, ghostatus) " +
                    "VALUES (?, (SELECT hoid FROM houseoccupant WHERE shoid = ?), ?, ?)";
            // The arguments are bound in placeholder order: gid, incoming hoid, timestamp, then
            // status.
            db.execSQL(l_query, new String[] {
                            Integer.toString(gid),
                            Integer.toString(hoid),
                            ghotimestamp,
                            ghostatus
                    }
            );

        } catch (Exception e) {
           app.sendException(e);
        }

        return returnVal;

    }


    /* Returns status/count as a hashmap */
    public HashMap<Integer, Integer> canvassStatuses(
            int gid,
            int eid,
            MapSortFilter filter,
            boolean isHouse
            ) {
        // Starts from canvassstatus, so every Active status gets an entry, with 0 when nothing
        // matches. The filter's canvass condition is appended to the ON clause of the canvass join
        // rather than to WHERE. It narrows which canvasses are counted without removing any
        // status.
        HashMap<Integer, Integer> data = new HashMap<>();
        String where =
                "LEFT JOIN canvass ON canvassstatus.cssid = canvass.cssid " +
                filter.canvassWhere();
        String join, count;

        if(isHouse) {
            join = where +

                    "LEFT JOIN houselastcanvass " +
                    "ON canvass.csid = houselastcanvass.csid " +
                    "AND houselastcanvass.effortid = " + eid +

                    "  LEFT JOIN house ON house.hid = houselastcanvass.hid " +
                        "AND house.hstatus = 'Active' \n" +

                    " LEFT JOIN houseoccupant " +
                        "ON houseoccupant.hid = house.hid " +
                        "AND houseoccupant.hostatus IN ('Active','Anonymous') ";
            // The CASE turns rows without a membership in group gid into NULL, and COUNT DISTINCT
            // ignores NULLs. For example, if status 1 reaches houses 5, 5 and 7 in the group and
            // house 9 outside it, its count is 2.
            count = "COUNT(DISTINCT (" +
                    "CASE WHEN grouphouseoccupant.ghoid IS NOT NULL THEN house.hid ELSE NULL END" +
                    "))";

        } else {
            join = where +

                    "LEFT JOIN houseoccupantlastcanvass " +
                    "ON canvass.csid = houseoccupantlastcanvass.csid AND " +
                    "houseoccupantlastcanvass.effortid = " + eid +

                    "  LEFT JOIN houseoccupant " +
                        "ON houseoccupant.hoid = houseoccupantlastcanvass.hoid " +
                        "AND houseoccupant.hostatus = 'Active' ";
            count = "COUNT(DISTINCT (" +
                    "CASE WHEN grouphouseoccupant.ghoid IS NOT NULL THEN houseoccupant.hoid ELSE NULL END" +
                    "))";

        }

        // The membership join holds the only placeholder, which is bound to gid and limits the
        // counts to this group.
        join = join +
            " LEFT JOIN grouphouseoccupant ON grouphouseoccupant.hoid = houseoccupant.hoid" +
                " AND ghostatus = 'Active' AND `grouphouseoccupant`.gid = ? ";

        String raw_query = "SELECT canvassstatus.cssid, " + count +
                " as count FROM canvassstatus " +
                join +
                " WHERE canvassstatus.status = 'Active' \n" +
                " GROUP BY `canvassstatus`.cssid \n";


        // No exception is caught here, so an SQLiteException from the query reaches the caller.
        Cursor hCursor = this.db.rawQuery(raw_query,
                new String[] { Integer.toString(gid)});
        while (hCursor.moveToNext()) {
            // Keys are status ids and values are their counts; grouping by cssid gives one row,
            // and so one key, per status.
            data.put(hCursor.getInt(0), hCursor.getInt(1));
        }
        hCursor.close();

        return data;
    }

}
