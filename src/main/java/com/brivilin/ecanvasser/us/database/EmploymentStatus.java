/*
 * Reads and writes the employmentstatus table through a database handle taken from the application
 * or passed in by the caller. The list and name lookups only query. createEmploymentStatus inserts
 * a row, or overwrites the row with the same esid when the insert fails.
 * lastReceivedEmploymentStatus gives the newest stored timestamp, or a fixed early date when there
 * is none. SQLite errors in the queries are reported through the application and give an empty
 * list, null or that fallback.
 */
package com.brivilin.ecanvasser.us.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.brivilin.ecanvasser.us.MyApplication;
import com.brivilin.ecanvasser.us.model.EmploymentStatusModel;

import java.util.ArrayList;
import java.util.List;

public class EmploymentStatus extends DatabaseHelper {
    private final static String CLASS = "EmploymentStatus";

    public EmploymentStatus(Context act, MyApplication app) {
        super(act, app);

        this.db = app.db;
    }

    public EmploymentStatus(Context act, MyApplication app, SQLiteDatabase db) {
        super(act, app);

        this.db = db;
    }

    public List<EmploymentStatusModel> employmentStatuses() {
        List<EmploymentStatusModel> es = new ArrayList<>();

        try {
            Cursor c = db.rawQuery("SELECT * FROM employmentstatus ORDER BY esid", null);

            while (c.moveToNext())
                es.add(new EmploymentStatusModel(c, true, app, act));

            c.close();
        } catch (SQLiteException e) {
            app.sendException(e);
        }

        return es;
    }

    /**
     * If several rows shared the esid, the last one read wins; null is returned when none matches
     * or the query fails.
     */
    public String getEsname(int esid) {
        String esname = null;
        Cursor c = null;

        try {
            c = db.rawQuery("SELECT esname FROM employmentstatus WHERE esid = ?", new String[]{Integer.toString(esid)});

            while (c.moveToNext()) {
                esname = c.getString(0);
            }
        } catch (SQLiteException e) {
            app.sendException(e);
        }

        if (c != null)
            c.close();

        return esname;
    }

    public int createEmploymentStatus(int esid, String esname, String estimestamp) {
        ContentValues employmentstatus = new ContentValues();

        employmentstatus.put("esid", esid);
        employmentstatus.put("esname", esname);
        employmentstatus.put("estimestamp", estimestamp);

        try {
            // When the insert throws, the assignment never happens, so esid still holds the
            // caller's id and the update below targets that row; exceptions from the update itself
            // are not caught here and reach the caller.
            esid = (int) db.insertOrThrow("employmentstatus", null, employmentstatus);
        } catch (SQLiteException e) {
            employmentstatus.remove("esid");
            db.update("`employmentstatus`", employmentstatus, "esid = ?", new String[]{Integer.toString(esid)});

            // -1 tells the caller that the insert failed and an update of the existing row was
            // attempted instead of a new row being created.
            esid = -1;
        }

        return esid;
    }

    public String lastReceivedEmploymentStatus() {
        // Returned when the table is empty or the newest value is null or empty; since values are
        // ordered as text, newest-first relies on this fixed-width date format.
        String timestamp = "2000-01-01 00:00:00";

        try {
            Cursor d = db.rawQuery("SELECT estimestamp FROM employmentstatus ORDER BY estimestamp DESC LIMIT 1", null);

            if (d.moveToNext())
                if (!d.isNull(0) && !d.getString(0).equals(""))
                    timestamp = d.getString(0);

            d.close();
        } catch (SQLiteException e) {
            app.sendException(e);
        }

        return timestamp;
    }
}
