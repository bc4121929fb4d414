/*
 * Stores links between events and groups in the eventgroup table and reads back the groups linked
 * to an event. Creation follows an insert-else-update pattern keyed on egid. Lookups join the
 * group table, so each result carries the group's own columns.
 */
package com.brivilin.ecanvasser.us.database;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.brivilin.ecanvasser.us.MyApplication;
import com.brivilin.ecanvasser.us.model.GroupModel;

import java.util.ArrayList;
import java.util.List;

public class EventGroup extends DatabaseHelper {
    private final static String TABLE = "eventgroup";
    private final static String WHERE = "egid = ?";
    private final static String CLASS = "EventGroup";

    public EventGroup(Context act, Application app) {
        super(act, app);

        this.db = ((MyApplication) app).db;
    }

    public EventGroup(Context act, Application app, SQLiteDatabase db) {
        super(act, app);

        this.db = db;
    }

    public int createEventGroup(int egid, int eventid, int gid, int lastupdater, String egstatus, String timestamp, String creationdatetime) {
        ContentValues eventgroup = new ContentValues();

        eventgroup.put("egid", egid);
        eventgroup.put("eventid", eventid);
        eventgroup.put("gid", gid);
        eventgroup.put("lastupdater", lastupdater);
        eventgroup.put("egstatus", egstatus);
        eventgroup.put("timestamp", timestamp);
        eventgroup.put("creationdatetime", creationdatetime);

        try {
            // If the insert throws, egid still holds the caller's value, so the update rewrites
            // that row's other columns and -1 is returned; otherwise the new row id is returned.
            // Errors from the update are not caught here.
            egid = (int) db.insertOrThrow("eventgroup", null, eventgroup);
        } catch (SQLiteException e) {
            eventgroup.remove("egid");
            db.update("`eventgroup`", eventgroup, "egid = ?", new String[]{Integer.toString(egid)});

            egid = -1;
        }

        return egid;
    }

    public List<GroupModel> getGroupsForEvent(Integer eventId) {
        List<GroupModel> groups = new ArrayList<>();
        Cursor c;

        try {
            // group is an SQL keyword, hence the backticks. USING(gid) joins on the shared column,
            // and links marked 'Deleted' are skipped, so an event with no live links yields an
            // empty list.
            c = db.rawQuery("SELECT * FROM `group` JOIN eventgroup USING(gid) WHERE eventid = ? AND egstatus != 'Deleted'", new String[]{Integer.toString(eventId)});
            while (c.moveToNext()) {
                groups.add(new GroupModel(c));
            }

            c.close();
        } catch (SQLiteException e) {
            app.sendException(e);
        }

        return groups;
    }
}
