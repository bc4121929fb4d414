/*
 * Keeps the local SQLite building table in step with building records and reads single buildings
 * back out. All methods use the db handle chosen by the constructor. createUpdateList merges a
 * JSON array into the table inside one transaction, using insert and, when that fails, update.
 * lastReceivedBuilding reports the newest stored timestamp, with a fixed fallback. info loads one
 * row by id into a BuildingModel, optionally with an extra distance column built from a filter's
 * location.
 */
package com.brivilin.ecanvasser.us.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.location.Location;
import android.util.Log;

import com.brivilin.ecanvasser.us.MyApplication;
import com.brivilin.ecanvasser.us.filters.BaseFilter;
import com.brivilin.ecanvasser.us.model.BuildingModel;
import com.brivilin.ecanvasser.us.util.Utilities;

import org.json.JSONArray;
import org.json.JSONObject;

public class Building extends ListSQLHelper {

    private static final String CLASS = "Building";

    /**
     * Uses the application's shared database handle.
     */
    public Building(Context context, MyApplication app) {
        super(context, app);

        this.db = app.db;
    }

    /**
     * Lets the caller choose which database handle every method of this instance works on.
     */
    public Building(Context context, MyApplication app, SQLiteDatabase db) {
        super(context, app);

        this.db = db;
    }

    /**
     * Each element must carry id, timestamp, creationdatetime and lastmodifieddatetime; other keys
     * may be JSON null and are then stored as SQL NULL.
     */
    public void createUpdateList(JSONArray jsona) {

        db.beginTransaction();

        int i;
        for (i = 0; i < jsona.length(); i++) {

            // Get the variables from the json array
            try {

                JSONObject building = jsona.getJSONObject(i);

                // A missing or non-numeric id, or a missing required timestamp, throws here and
                // ends the whole batch in the outer catch.
                int id = building.getInt("id");
                String type = building.isNull("type") ? null : building.getString("type");
                String timestamp = building.getString("timestamp");
                String creation_timestamp = building.getString("creationdatetime");
                String lastmodified_timestamp = building.getString("lastmodifieddatetime");
                String name = building.isNull("name") ? null : building.getString("name");
                String status = building.isNull("status") ? null : building.getString("status");
                String notes = building.isNull("notes") ? null : building.getString("notes");
                String accessibility = building.isNull("accessibility") ? null : building.getString("accessibility");
                String lastupdater = building.isNull("lastupdater") ? null : building.getString("lastupdater");

                String hname = building.isNull("hname") ? null : building.getString("hname");
                String hnumber = building.isNull("hnumber") ? null : building.getString("hnumber");
                String haddress = building.isNull("haddress") ? null : building.getString("haddress");
                String hcity = building.isNull("hcity") ? null : building.getString("hcity");
                String hstate = building.isNull("hstate") ? null : building.getString("hstate");
                String hzipcode = building.isNull("hzipcode") ? null : building.getString("hzipcode");
                String hprecinct = building.isNull("hprecinct") ? null : building.getString("hprecinct");
                // Coordinates are passed through Utilities.round before storage; roundCoordinates
                // applies ROUND(..., 5) to rows already stored.
                String hlongitude = building.isNull("hlongitude") ? null : Utilities.round(building.getString("hlongitude"));
                String hlatitude = building.isNull("hlatitude") ? null : Utilities.round(building.getString("hlatitude"));
                String hlocation_type = building.isNull("hlocationtype") ? null : building.getString("hlocationtype");

                // Try to insert the building
                try {

                    // If the insert throws, the same values are written as an update keyed on id.
                    db.execSQL("INSERT INTO building (id, type, timestamp, creationdatetime, lastmodifieddatetime, name, status, notes, accessibility, lastupdater, hname, hnumber, haddress, hcity, hstate, hzipcode, hprecinct, hlongitude, hlatitude, hlocationtype) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                            new String[]{String.valueOf(id), type, timestamp, creation_timestamp, lastmodified_timestamp, name, status, notes, accessibility, lastupdater, hname, hnumber, haddress, hcity, hstate, hzipcode, hprecinct, hlongitude, hlatitude, hlocation_type});

                } catch (Exception e) {

                    // Try to update the building if it cannot be inserted
                    try {

                        db.execSQL("UPDATE building SET type = ?,timestamp = ?, creationdatetime = ?, lastmodifieddatetime = ?, name = ?, status = ?, notes = ?, accessibility = ?, lastupdater = ?, hname = ?, hnumber = ?, haddress = ?, hcity = ?, hstate = ?, hzipcode = ?, hprecinct = ?, hlongitude = ?, hlatitude = ?, hlocationtype = ? WHERE id = ?", new String[]{type, timestamp, creation_timestamp, lastmodified_timestamp, name, status, notes, accessibility, lastupdater, hname, hnumber, haddress, hcity, hstate, hzipcode, hprecinct, hlongitude, hlatitude, hlocation_type, String.valueOf(id)});

                    } catch (Exception e1) {

                        // A failed update is only reported, so the loop continues and the batch
                        // can still commit without this entry.
                        app.sendException(e1);
                    }
                }

            } catch (Exception e) {

                app.sendException(e);
                break;
            }
        }

        // Only commit when every entry was processed
        if (i >= jsona.length()) {
            // Example: with 3 entries where the second lacks timestamp, the loop breaks at i = 1,
            // 1 < 3, so nothing is marked successful and the first entry's write is rolled back
            // too.
            db.setTransactionSuccessful();
        }

        // Ending without setTransactionSuccessful discards every write made since
        // beginTransaction.
        db.endTransaction();
    }

    /**
     * Falls back to 2000-01-01 00:00:00 when the table is empty, the top timestamp is NULL or
     * empty, or the query throws. The sort compares the stored values, so the newest timestamp
     * comes first only when all timestamps share one format.
     */
    synchronized public String lastReceivedBuilding() {

        String last_timestamp = "2000-01-01 00:00:00";

        try {

            Cursor c = db.rawQuery("SELECT timestamp FROM building ORDER BY timestamp DESC LIMIT 1", new String[]{});

            // Reads at most one row, because of LIMIT 1 and the break.
            while (c.moveToNext()) {

                if (c.isNull(0) || c.getString(0).equals("")) {
                    break;
                }

                last_timestamp = c.getString(0);
                break;
            }

            c.close();

        } catch (SQLiteException e) {

            app.sendException(e);
        }

        return last_timestamp;
    }

    public BuildingModel info(int bid) {

        // Adds no extra columns and gives BuildingModel a null location.
        return this.info(bid, "", null);
    }

    public BuildingModel info(int bid, BaseFilter filter) {

        // filter must be non-null, because filter.location is read here; the computed distance is
        // added as a column named hdistance.
        String select_values = ", " + generateDistanceSelect("hdistance", filter.location, "building") + " \n";

        return this.info(bid, select_values, filter.location);
    }

    /**
     * select_values goes straight after SELECT *, so when non-empty it must start with a comma and
     * end with whitespace. Example: "" gives " SELECT * FROM building WHERE id = ?". Returns null
     * when no row matches or an error is reported.
     */
    public BuildingModel info(int bid, String select_values, Location location) {

        // Prepare the structure for the building model
        BuildingModel building = null;
        Cursor c = null;

        try {

            // Get the building data
            String query = " SELECT * " + select_values + "FROM building WHERE id = ?";
            Log.i("building_sql", query);
            c = db.rawQuery(query, new String[]{Integer.toString(bid)});

            // Read the first matching building
            while (c.moveToNext()) {

                // Only the first matching row is turned into a model.
                building = new BuildingModel(c, act, app, location);
                break;
            }

        } catch (Exception e) {

            app.sendException(e);

        } finally {

            // Closing in finally frees the cursor on error as well.
            if (c != null) {

                c.close();
            }
        }

        return building;
    }

    /**
     * Runs outside any transaction and touches every row; NULL coordinates stay NULL because
     * SQLite ROUND returns NULL for NULL.
     */
    public void roundCoordinates() {

        // Round the coordinates to 5 decimal places
        db.execSQL("UPDATE building SET hlatitude = ROUND(hlatitude, 5), hlongitude = ROUND(hlongitude, 5)");
    }
}
