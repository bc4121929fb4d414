/*
 * Reads efforts from the local effort table: the active list, one effort by id, and the newest
 * timestamp. Each row becomes an EffortModel. Failures are reported through app.sendException, and
 * the method returns an empty list, null or the default timestamp.
 */
package com.brivilin.ecanvasser.us.database;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.brivilin.ecanvasser.us.MyApplication;
import com.brivilin.ecanvasser.us.model.EffortModel;

import java.util.ArrayList;
import java.util.List;

public class Effort extends DatabaseHelper {
    private static final String TABLE = "effort";
    private static final String CLASS = "Effort";

    private static final String WHERE = "id = ?";

    public Effort(Context act, Application app) {
        super(act, app);
        db = ((MyApplication) app).db;
    }

    public Effort(Context ctx, Application app, SQLiteDatabase db) {
        super(ctx, app);
        this.db = db;
    }

    /**
     * Keeps rows whose status is null or 'Active'.
     */
    public List<EffortModel> all() {
        List<EffortModel> Efforts = new ArrayList<EffortModel>();
        try {

            Cursor c = db.rawQuery("SELECT * FROM " + TABLE +
                            " WHERE (status IS NULL " +
                            "OR status = 'Active')",
                    new String[]{});
            while (c.moveToNext()) {
                Efforts.add(new EffortModel(c, act, app));
            }
            c.close();
        } catch (Exception ex) {
            app.sendException(ex);

        }
        return Efforts;
    }

    /**
     * There is no NOT NULL filter, but SQLite sorts NULLs last in descending order, so a null
     * comes first only when all rows are null. The loop check then keeps the default, as it does
     * for an empty string.
     */
    public String lastReceivedEffort() {
        String latestTimestamp = "2000-01-01 00:00:00";
        try {
            Cursor c = db.rawQuery("SELECT timestamp " +
                            "FROM effort " +
                            "ORDER BY timestamp " +
                            "DESC LIMIT 1"
                    , new String[]{});
            while (c.moveToNext()) {
                if (!c.isNull(0) && !c.getString(0).equals(""))
                    latestTimestamp = c.getString(0);
            }
            c.close();
        } catch (SQLiteException ex) {
            app.sendException(ex);
        }
        return latestTimestamp;
    }

    /**
     * Reads only the first matching row, whatever its status, unlike all(). Returns null when the
     * id is missing or the query fails.
     */
    public EffortModel get(int id) {
        EffortModel effort = null;
        try {
            Cursor c = db.rawQuery("SELECT * " +
                            "FROM effort " +
                            "WHERE id = ?",
                    new String[]{Integer.toString(id)});
            if (c.moveToNext()) {
                effort = new EffortModel(c, act, app);
            }
            c.close();
        } catch (Exception ex) {
            app.sendException(ex);
        }
        return effort;
    }
}
