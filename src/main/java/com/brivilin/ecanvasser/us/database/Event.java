/*
 * Queries and updates the event table, giving the planner its lists, counts and single events.
 * Every list query skips rows with status 'Deleted', and deleteAllEvents marks rows that way
 * rather than removing them. Upcoming and past are decided by comparing endtimestamp with SQLite's
 * datetime('now'), which is UTC text, so stored end times are compared as strings in that format.
 * Rows become EventModel objects built with the activity and application context. Except in
 * rsvpCounts, SQLite errors are reported through the application and leave an empty or partial
 * result.
 */
package com.brivilin.ecanvasser.us.database;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.brivilin.ecanvasser.us.MyApplication;
import com.brivilin.ecanvasser.us.enums.QueryType;
import com.brivilin.ecanvasser.us.filters.PlannerFilter;
import com.brivilin.ecanvasser.us.model.EventModel;

import java.util.ArrayList;
import java.util.List;

public class Event extends DatabaseHelper {
    private final static String TABLE = "event";
    private final static String WHERE = "id = ?";
    private final static String CLASS = "Event";

    public Event(Context act, Application app) {
        super(act, app);

        this.db = ((MyApplication) app).db;
    }

    public Event(Context act, Application app, SQLiteDatabase db) {
        super(act, app);

        this.db = db;
    }

    // CRUD Operations
    public Integer create(EventModel event) {
        try {
            // Returns the new row id cast to int. android.database.SQLException is the parent of
            // SQLiteException, so any insert failure, such as a constraint clash, lands in the
            // first clause and returns -1 without being reported; -2 means some other exception,
            // which is reported.
            return (int) db.insertOrThrow(TABLE, null, event.toContentValues(QueryType.INSERT));
        } catch (SQLException e) {
            return -1;
        } catch (Exception e) {
            app.sendException(e);
        }

        return -2;
    }

    public void update(EventModel event) {
        try {
            // Matches the row whose id equals the model's client id; if no row has that id,
            // nothing changes and no error is raised.
            db.update(TABLE, event.toContentValues(QueryType.UPDATE), WHERE, new String[]{Integer.toString(event.getClientID())});
        } catch (Exception e) {
            app.sendException(e);
        }
    }

    // Return array of counts of rsvp results
    public int[] rsvpCounts() {
        // Slot 0 counts Attending, 1 Invited and 2 Declined among undeleted events that have not
        // ended; any other rsvpstatus is ignored, and a status with no rows stays 0. For example,
        // groups (4, Attending) and (1, Declined) give {4, 0, 1}. Unlike the other queries, a
        // SQLite error here is not caught and reaches the caller.
        int[] rsvpCount = new int[3];
        Cursor c;

        c = db.rawQuery("SELECT COUNT(id) as count, rsvpstatus FROM event WHERE status != 'Deleted' AND endtimestamp > datetime('now') " +
                " GROUP BY rsvpstatus", new String[]{});

        while (c.moveToNext())
            switch (c.getString(c.getColumnIndex("rsvpstatus"))) {
                case "Attending":
                    rsvpCount[0] = c.getInt(c.getColumnIndex("count"));
                    break;

                case "Invited":
                    rsvpCount[1] = c.getInt(c.getColumnIndex("count"));
                    break;

                case "Declined":
                    rsvpCount[2] = c.getInt(c.getColumnIndex("count"));
                    break;
            }

        c.close();

        return rsvpCount;
    }

    public int upcomingCount() {
        int count = 0;
        Cursor c;

        try {
            c = db.rawQuery("SELECT count(*) as count FROM event WHERE status != 'Deleted' AND endtimestamp > datetime('now')", new String[]{});

            while (c.moveToNext()) {
                count = c.getInt(c.getColumnIndex("count"));
            }

            c.close();
        } catch (SQLiteException e) {
            app.sendException(e);
        }

        return count;
    }

    public int pastCount() {
        int count = 0;
        Cursor c;

        try {
            // An event ending exactly at the current second counts in neither this nor
            // upcomingCount, since both comparisons are strict.
            c = db.rawQuery("SELECT count(*) as count FROM event WHERE status != 'Deleted' AND endtimestamp < datetime('now')", new String[]{});

            while (c.moveToNext()) {
                count = c.getInt(c.getColumnIndex("count"));
            }

            c.close();
        } catch (SQLiteException e) {
            app.sendException(e);
        }

        return count;
    }

    public List<EventModel> all(PlannerFilter filter) {
        List<EventModel> events = new ArrayList<>();
        Cursor c;

        try {
            // The filter's fragment is appended straight after the status conditions, so it must
            // read as a continuation of the WHERE clause, such as further AND terms or an ORDER
            // BY. The start time is also selected converted to local time, under the same column
            // name as the stored one. Cancelled events are excluded here, as in invited and
            // happeningNow, but not in upcoming, past, attending or declined.
            final String SQL = "SELECT *,datetime(starttimestamp,'localtime') as starttimestamp FROM event WHERE status != 'Deleted' AND status != 'Cancelled' " +
                    filter.eventWhere();
            c = db.rawQuery(SQL, new String[]{});
            while (c.moveToNext()) {
                events.add(new EventModel(c, act, app));
            }

            c.close();
        } catch (SQLiteException e) {
            app.sendException(e);
        }

        return events;
    }

    public List<EventModel> upcoming() {
        List<EventModel> events = new ArrayList<>();
        Cursor c;

        try {
            // Cancelled events stay in this list, and the soonest start comes first.
            final String SQL = "SELECT * FROM event WHERE status != 'Deleted' AND endtimestamp > datetime('now') ORDER BY starttimestamp ASC";
            c = db.rawQuery(SQL, new String[]{});
            while (c.moveToNext()) {
                events.add(new EventModel(c, act, app));
            }

            c.close();
        } catch (SQLiteException e) {
            app.sendException(e);
        }

        return events;
    }

    public List<EventModel> past() {
        List<EventModel> events = new ArrayList<>();
        Cursor c;

        try {
            final String SQL = "SELECT * FROM event WHERE status != 'Deleted' AND endtimestamp < datetime('now') ORDER BY endtimestamp DESC";
            c = db.rawQuery(SQL, new String[]{});

            while (c.moveToNext()) {
                events.add(new EventModel(c, act, app));
            }

            c.close();
        } catch (SQLiteException e) {
            app.sendException(e);
        }

        return events;
    }

    public List<EventModel> attending() {
        List<EventModel> events = new ArrayList<>();
        Cursor c;

        try {
            final String SQL = "SELECT * FROM event WHERE status != 'Deleted' AND endtimestamp > datetime('now') " +
                    " AND rsvpstatus = 'Attending' ORDER BY starttimestamp ASC";
            c = db.rawQuery(SQL, new String[]{});

            while (c.moveToNext()) {
                events.add(new EventModel(c, act, app));
            }

            c.close();
        } catch (SQLiteException e) {
            app.sendException(e);
        }

        return events;
    }

    public List<EventModel> declined() {
        List<EventModel> events = new ArrayList<>();
        Cursor c;

        try {
            final String SQL = "SELECT * FROM event WHERE status != 'Deleted' AND endtimestamp > datetime('now') " +
                    " AND rsvpstatus = 'Declined' ORDER BY starttimestamp ASC";
            c = db.rawQuery(SQL, new String[]{});

            while (c.moveToNext()) {
                events.add(new EventModel(c, act, app));
            }

            c.close();
        } catch (SQLiteException e) {
            app.sendException(e);
        }

        return events;
    }

    public List<EventModel> invited() {
        List<EventModel> events = new ArrayList<>();
        Cursor c;

        try {
            final String SQL = "SELECT * FROM event WHERE status != 'Deleted' AND status != 'Cancelled' AND endtimestamp > datetime('now') " +
                    " AND rsvpstatus = 'Invited' ORDER BY starttimestamp ASC";
            c = db.rawQuery(SQL, new String[]{});

            while (c.moveToNext()) {
                events.add(new EventModel(c, act, app));
            }

            c.close();
        } catch (SQLiteException e) {
            app.sendException(e);
        }

        return events;
    }

    /**
     * Lists events that start within the next hour or have already started, and have not ended.
     * The start is compared with UTC now plus one hour, and the end is compared with UTC now.
     * Declined events are left out, and the latest-ending event comes first.
     */
    public List<EventModel> happeningNow() {
        List<EventModel> events = new ArrayList<>();
        Cursor c;

        try {
            c = db.rawQuery("SELECT * FROM event WHERE starttimestamp < Datetime('now', '1 hour') " +
                    "AND endtimestamp > datetime('now') " +
                    "AND status != 'Cancelled' AND status != 'Deleted' " +
                    " AND rsvpstatus != 'Declined' ORDER BY endtimestamp DESC", new String[]{});

            while (c.moveToNext())
                events.add(new EventModel(c, act, app));

            c.close();
        } catch (SQLiteException e) {
            app.sendException(e);
        }

        return events;
    }

    public EventModel get(int id) {
        EventModel event = null;
        Cursor c;

        try {
            c = db.rawQuery("SELECT * FROM event WHERE " + WHERE, new String[]{Integer.toString(id)});

            String dbDump = DatabaseUtils.dumpCursorToString(c);

            System.out.println(dbDump);

            // Only the first matching row is used, and null is returned when no row has that id or
            // the query fails; deleted rows are returned too, since this lookup has no status
            // filter.
            if (c.moveToNext())
                event = new EventModel(c, act, app);

            c.close();
        } catch (SQLiteException e) {
            app.sendException(e);
        }

        return event;
    }

    public void deleteAllEvents() {
        try {
            // Soft delete: every row, past ones included, gets status 'Deleted', which hides it
            // from all list and count queries here while get can still load it.
            db.execSQL("UPDATE event SET status = 'Deleted'");
        } catch (SQLiteException e) {
            app.sendException(e);
        }
    }
}
