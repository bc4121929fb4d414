/*
 * Keeps the local teamuser table in step with JSON rows from a server. It also supplies a SQL
 * filter for groups assigned to a user and the newest stored row time for the current user. Every
 * method works on the inherited db handle. The constructors fill that handle either from app.db or
 * from a caller's database, so one must run before any query. Errors are reported through
 * app.sendException rather than thrown.
 */
package com.brivilin.ecanvasser.us.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.brivilin.ecanvasser.us.MyApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamUser extends DatabaseHelper {
    private static final String CLASS = "TeamUser";

    public TeamUser(Context con, MyApplication app) {
        super(con, app);
        db = app.db;
    }

    public TeamUser(Context con, MyApplication app, SQLiteDatabase db) {
        super(con, app);
        this.db = db;
    }

    /**
     * Returns a fragment that begins with AND, so it must follow an existing WHERE clause in a
     * query that exposes gstatus, tstatus, tustatus, teamuser.uid and `group`.uid. It holds two
     * placeholders, bound first to the teamuser user id and then to the group's uid. A NULL
     * tstatus or tustatus passes as active.
     */
    public static String generateAssignedCheck() {
        return " AND (gstatus = 'In Progress' OR gstatus = 'Active') " +
                " AND ( " +
                "           ( " +
                "               (tstatus = 'Active' OR tstatus IS NULL) AND (tustatus = 'Active' OR tustatus IS NULL) AND teamuser.uid = ? " +
                "           ) " +
                "           OR `group`.uid  = ? " +
                "      )";
    }

    //insert team user rows, updating the ones already stored
    public void createUpdateList(JSONArray array) {
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject obj = array.getJSONObject(i);
                int tuid = obj.getInt("tuid");
                int tid = obj.getInt("tid");
                int uid = obj.getInt("tuuid");
                String tustatus = obj.getString("tustatus");
                String tutimestamp = obj.getString("tutimestamp");
                ContentValues values = new ContentValues();
                values.put("tuid", tuid);
                values.put("tid", tid);
                values.put("uid", uid);
                values.put("tustatus", tustatus);
                values.put("tutimestamp", tutimestamp);
                // insert returns -1 when the row cannot be added, for example on a tuid conflict,
                // and the code then updates that tuid instead.
                long id = db.insert("teamuser", null, values);
                if (id == -1) {
                    //record already exists, update
                    values.remove("tuid");
                    // tuid is the match key in the WHERE clause, so it is dropped from the values
                    // being written.
                    db.update("teamuser", values, "tuid = ?", new String[] {Integer.toString(tuid)});
                }
            } catch (JSONException exp) {
                // A malformed element is reported and skipped; the loop goes on with the next
                // index.
                app.sendException(exp);
            }
        }
    }

    //latest team user timestamp for the current user
    public String lastRecievedTeamUser() {
        String response = "2000-01-01 00:00:00";
        // With no saved uid, the default "-1" parses to -1 and the query looks for rows with that
        // uid.
        int uid = Integer.parseInt(act.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).getString("uid", "-1"));
        try {
            Cursor c = db.rawQuery("SELECT tutimestamp FROM teamuser WHERE uid = ? ORDER BY tutimestamp DESC LIMIT 1",  new String[] {Integer.toString(uid)});
            // LIMIT 1 gives at most one row, so the loop runs once or not at all; with no row the
            // default string is returned.
            while (c.moveToNext()) {
                response = c.getString(0);
            }
            c.close();
        } catch (SQLiteException exp) {
            app.sendException(exp);
        }
        return response;
    }
}
