/*
 * Reads field definitions from the field table. Lists hold only Active fields and, apart from
 * priority and info, only rows with a hokey or cfid. Each row becomes a FieldModel bound to the
 * given cvid, or to 0 when none is given. lastReceivedField gives the newest stored timestamp, and
 * isPriority and isReadOnly read single flags by cfid. SQLite errors are reported through the
 * application and give empty lists, null or false.
 */
package com.brivilin.ecanvasser.us.database;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.brivilin.ecanvasser.us.MyApplication;
import com.brivilin.ecanvasser.us.model.FieldModel;
import com.brivilin.ecanvasser.us.util.Utilities;

import java.util.ArrayList;
import java.util.List;

public class Field extends DatabaseHelper {
    private final static String CLASS = "Field";

    public Field(Context act, Application app) {
        super(act, app);

        this.db = ((MyApplication) app).db;
    }

    public Field(Context act, MyApplication app, SQLiteDatabase db) {
        super(act, app);

        this.db = db;
    }

    public String lastReceivedField() {
        // Fallback when no row has a non-empty timestamp; since timestamps are ordered as text,
        // newest-first relies on a fixed-width format like this one.
        String lastreceived = "2000-01-01 00:00:00";
        Cursor c;

        try {
            c = db.rawQuery("SELECT timestamp FROM field WHERE timestamp IS NOT NULL ORDER BY timestamp DESC LIMIT 1", new String[]{});

            if (c.moveToNext())
                if (!c.isNull(0) && !c.getString(0).equals(""))
                    lastreceived = c.getString(0);

            c.close();
        } catch (SQLiteException e) {
            app.sendException(e);
        }

        return lastreceived;
    }

    public List<FieldModel> priority(int cvid) {
        List<FieldModel> fields = new ArrayList<>();
        Cursor c;

        try {
            c = db.rawQuery("SELECT * FROM field " +
                    " WHERE status = 'Active' AND priority = 1 ORDER BY `order` ASC", new String[]{});

            while (c.moveToNext())
                fields.add(new FieldModel(c, act, app, cvid));

            c.close();
        } catch (SQLiteException e) {
            app.sendException(e);
        }

        return fields;
    }

    public List<FieldModel> all(int cvid, int[] h) {
        List<FieldModel> fields = new ArrayList<>();
        Cursor c;

        try {
            // The ids in h are spliced into the NOT IN list as text, so this must yield a
            // comma-separated list of ids. For h = {3, 7}, only fields other than 3 and 7 are
            // returned, highest priority first, then by order and id.
            String nonEssentialFields = Utilities.toString(h);

            c = db.rawQuery("SELECT * FROM field WHERE status = 'Active' AND id NOT IN (" +
                    nonEssentialFields + ") ORDER BY priority DESC, `order` ASC, id ASC", new String[]{});

            while (c.moveToNext())
                if (!c.isNull(c.getColumnIndex("hokey")) || !c.isNull(c.getColumnIndex("cfid")))
                    fields.add(new FieldModel(c, act, app, cvid));

            c.close();
        } catch (SQLiteException e) {
            app.sendException(e);
        }

        return fields;
    }

    public List<FieldModel> all() {
        List<FieldModel> fields = new ArrayList<>();
        Cursor c;

        try {
            c = db.rawQuery("SELECT * FROM field WHERE status = 'Active' ORDER BY priority DESC, `order` ASC, id ASC", new String[]{});

            while (c.moveToNext())
                if (!c.isNull(c.getColumnIndex("hokey")) || !c.isNull(c.getColumnIndex("cfid")))
                    fields.add(new FieldModel(c, act, app, 0));

            c.close();
        } catch (SQLiteException e) {
            app.sendException(e);
        }

        return fields;
    }

    public FieldModel info(String hokey, int cvid) {
        FieldModel f = null;
        Cursor c;

        try {
            c = db.rawQuery("SELECT * FROM field WHERE status = 'Active' AND hokey = ?", new String[]{hokey});

            // With several active rows sharing the hokey, the last one read is returned; null is
            // returned when none matches.
            while (c.moveToNext())
                f = new FieldModel(c, act, app, cvid);

            c.close();
        } catch (SQLiteException e) {
            app.sendException(e);
        }

        return f;
    }

    public boolean isPriority(int cfid) {
        Cursor c;

        try {
            // Reads the required column, not a priority column; true only when it equals 1, and
            // false when no row has that cfid or the query fails.
            c = db.rawQuery("SELECT required FROM field WHERE cfid = ?", new String[]{Integer.toString(cfid)});

            try {
                if (c.moveToNext())
                    return c.getInt(0) == 1;
            } finally {
                // The inner finally closes the cursor even when the return inside the try runs.
                c.close();
            }
        } catch (Exception e) {
            app.sendException(e);
        }

        return false;
    }

    public boolean isReadOnly(int cfid) {
        Cursor c;

        try {
            // Same pattern as isPriority, reading the readonly flag instead.
            c = db.rawQuery("SELECT readonly FROM field WHERE cfid = ?", new String[]{Integer.toString(cfid)});

            try {
                if (c.moveToNext())
                    return c.getInt(0) == 1;
            } finally {
                c.close();
            }
        } catch (Exception e) {
            app.sendException(e);
        }

        return false;
    }
}
