/*
 * Reads and writes consent types in the local SQLite database. It can list active types,
 * optionally flagged as checked for one house occupant, or list only the types an occupant has
 * selected. It also fetches one type by id, upserts types from a JSON array and reports the newest
 * stored timestamp. Readers turn each cursor row into a ConsentTypeModel and report SQLite
 * failures through app.sendException instead of throwing, so callers get an empty list, null or
 * the default timestamp on error.
 */
package com.brivilin.ecanvasser.us.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.brivilin.ecanvasser.us.MyApplication;
import com.brivilin.ecanvasser.us.model.ConsentTypeModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConsentType extends DatabaseHelper {
    private static final String CLASS = "ConsentType";

    /**
     * Uses the application's shared database handle.
     */
    public ConsentType(Context act, MyApplication app) {
        super(act, app);
        db = app.db;
    }

    /**
     * Uses the caller's database handle instead of the application's.
     */
    public ConsentType(Context ctx, MyApplication app, SQLiteDatabase db) {
        super(ctx, app);
        this.db = db;
    }

    /**
     * Returns types whose status is null or 'Active'. With a hoid, the occupant condition sits in
     * the ON clause, so the LEFT JOIN keeps every such type: checked is 1 when the occupant's link
     * row is 'Active', 0 when that row has another status, and null when there is no link row.
     * With a null hoid every row gets checked = 0.
     */
    public List<ConsentTypeModel> all(Integer hoid) {
        List<ConsentTypeModel> consentTypeModelList = new ArrayList<>();
        try {
            Cursor c;
            if (hoid != null) {
                c = db.rawQuery("SELECT consenttype.*, houseoccupantconsenttype.status = 'Active' as checked " +
                                "FROM consenttype " +
                                "LEFT JOIN houseoccupantconsenttype " +
                                "ON consenttype.id = houseoccupantconsenttype.consenttypeid " +
                                "AND hoid = ? " +
                                "WHERE(consenttype.status IS NULL " +
                                "OR consenttype.status = 'Active')",
                        new String[]{Integer.toString(hoid)});
            } else {
                //adding a 0 for checked, to allow consistency in the object on our return value below
                c = db.rawQuery("SELECT consenttype.*, 0 as checked " +
                                "FROM consenttype " +
                                "WHERE(consenttype.status IS NULL " +
                                "OR consenttype.status = 'Active')",
                        new String[]{});
            }
            // One model per row, in the order the query returns them.
            while (c.moveToNext()) {
                consentTypeModelList.add(new ConsentTypeModel(c, act, app));
            }
            c.close();
        } catch (SQLiteException e) {
            app.sendException(e);
        }
        return consentTypeModelList;
    }

    /**
     * The inner JOIN keeps only types this occupant has a link row for, and both the link and the
     * type must have a null or 'Active' status.
     */
    public List<ConsentTypeModel> selected(int hoid) {
        List<ConsentTypeModel> consentTypeModelList = new ArrayList<>();
        try {
            Cursor c = db.rawQuery("SELECT consenttype.*" +
                            "FROM consenttype " +
                            "JOIN houseoccupantconsenttype " +
                            "ON consenttype.id = houseoccupantconsenttype.consenttypeid " +
                            "AND hoid = ? " +
                            "WHERE (houseoccupantconsenttype.status IS NULL " +
                            "OR houseoccupantconsenttype.status = 'Active') " +
                            "AND (consenttype.status IS NULL " +
                            "OR consenttype.status = 'Active')",
                    new String[]{Integer.toString(hoid)});
            while (c.moveToNext()) {
                consentTypeModelList.add(new ConsentTypeModel(c, act, app));
            }
            c.close();
        } catch (SQLiteException e) {
            app.sendException(e);
        }
        return consentTypeModelList;
    }

    /**
     * Unlike all(), this matches any status except 'Deleted', so inactive types are found too. It
     * returns null when nothing matches or on error, and the last row if several match.
     */
    public ConsentTypeModel info(int ctid) {
        ConsentTypeModel consentTypeModel = null;
        try {
            Cursor c = db.rawQuery("SELECT *" +
                    "FROM consenttype " +
                    "WHERE(consenttype.status IS NULL " +
                    "OR consenttype.status != 'Deleted')" +
                    "AND id = ?", new String[]{Integer.toString(ctid)});

            while (c.moveToNext()) {
                consentTypeModel = new ConsentTypeModel(c, act, app);
            }
            c.close();
        } catch (SQLiteException e) {
            app.sendException(e);
            return null;
        }
        return consentTypeModel;
    }

    /**
     * Each element must carry id, name, status, timestamp and creationtimestamp. A missing key
     * raises JSONException, which skips only that element. Any exception from the INSERT is
     * answered with an UPDATE of the same id, so elements already stored get overwritten.
     */
    public void createUpdateList(JSONArray consenttypes) {
        for (int i = 0; i < consenttypes.length(); i++) {
            try {
                JSONObject consenttype = consenttypes.getJSONObject(i);
                int id = consenttype.getInt("id");
                String name = consenttype.getString("name");
                String status = consenttype.getString("status");
                String timestamp = consenttype.getString("timestamp");
                String creationTimestamp = consenttype.getString("creationtimestamp");

                try {
                    db.execSQL("INSERT INTO consenttype (id, name, status, timestamp, creationtimestamp) VALUES (?,?,?,?,?)",
                            new String[]{Integer.toString(id), name, status, timestamp, creationTimestamp});
                } catch (Exception e) {
                    try {
                        db.execSQL("UPDATE consenttype SET name = ?, status = ?, timestamp = ?, creationtimestamp = ? WHERE id = ?",
                                new String[]{name, status, timestamp, creationTimestamp,Integer.toString(id)});
                    } catch (Exception ee) {
                        app.sendException(ee);
                    }
                }
            } catch (JSONException e) {
                app.sendException(e);
            }
        }
    }

    /**
     * Returns the largest non-null timestamp, or "2000-01-01 00:00:00" when the table has none or
     * the query fails.
     */
    public String lastConsentType() {
        String lastUpdated = "2000-01-01 00:00:00";
        try {
            Cursor c = db.rawQuery("SELECT timestamp " +
                            "FROM consenttype " +
                            "WHERE timestamp IS NOT NULL " +
                            "ORDER BY timestamp DESC LIMIT 1",
                    null);
            while (c.moveToNext()) {
                lastUpdated = c.getString(0);
            }
            c.close();
        } catch (SQLiteException ex) {
            app.sendException(ex);
        }
        return lastUpdated;
    }
}
