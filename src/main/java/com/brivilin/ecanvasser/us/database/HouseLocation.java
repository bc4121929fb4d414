/*
 * Stores GPS fixes for houses in the local houselocation table and moves them through a two-state
 * sync flag. createHouseLocationForHouse writes rows with hlsyncstatus 2. newHouseLocations
 * collects every status-2 row into a JSON array for upload. updateSentHouseLocationTimestamps then
 * stores the returned timestamp and sets the flag to 1, so those rows are left out of the next
 * collection. Database and JSON errors are passed to app.sendException instead of being thrown.
 */
package com.brivilin.ecanvasser.us.database;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteException;
import android.location.Location;

import com.brivilin.ecanvasser.us.MyApplication;
import com.brivilin.ecanvasser.us.enums.QueryType;
import com.brivilin.ecanvasser.us.model.HouseLocationModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HouseLocation extends DatabaseHelper {
    private final static String CLASS = "HouseLocation";

    public HouseLocation(Context context, MyApplication app) {
        super(context, app);
        // Points this helper at the application's shared database handle, replacing whatever the
        // superclass set up.
        this.db = app.db;
    }

    public JSONArray  newHouseLocations() {
        JSONArray houseLocations = new JSONArray();

        try {
            // The join supplies both the local house id (as clientid) and the server house id
            // shid. Location rows whose hid has no matching house row are not returned.
            Cursor cursor = db.rawQuery(
                    "SELECT house.hid as clientid, " +
                            "shid, " +
                            "hllongtitude, " +
                            "hllatitude, " +
                            "hlaccuracy, " +
                            "hlcreatetimestamp, " +
                            "hlcreator," +
                            " hlcreationdatetime" +
                            " FROM houselocation " +
                            "JOIN house ON houselocation.hid = house.hid  " +
                            "WHERE hlsyncstatus = ?", new String[]{"2"}
            );

            while (cursor.moveToNext()) {
                JSONObject json = new JSONObject();
                try {
                    json.put("clientid", cursor.getInt(0));
                    // Each optional field is added only when its text is non-null and non-empty,
                    // so missing values are sent as absent keys rather than empty strings.
                    if (cursor.getString(5) != null && !cursor.getString(5).equals("")) json.put("hlcreatetimestamp", cursor.getInt(5));
                    if (cursor.getString(6) != null && !cursor.getString(6).equals("")) json.put("hlcreator", cursor.getInt(6));
                    // The server house id shid is sent under the key hid, while clientid carries
                    // the local house id that the server's reply is matched on.
                    if (cursor.getString(1) != null && !cursor.getString(1).equals("")) json.put("hid", cursor.getInt(1));
                    if (cursor.getString(2) != null && !cursor.getString(2).equals("")) json.put("hllongtitude", cursor.getString(2));
                    if (cursor.getString(3) != null && !cursor.getString(3).equals("")) json.put("hllatitude", cursor.getString(3));
                    if (cursor.getString(4) != null && !cursor.getString(4).equals("")) json.put("hlaccuracy", cursor.getString(4));

                    // hlcreationdatetime is looked up by name; the first seven columns are read by
                    // position in SELECT order.
                    if (cursor.getString(cursor.getColumnIndex("hlcreationdatetime")) != null && !cursor.getString(cursor.getColumnIndex("hlcreationdatetime")).equals(""))
                        json.put("hlcreationdatetime", cursor.getString(cursor.getColumnIndex("hlcreationdatetime")));

                    houseLocations.put(json);

                } catch (JSONException e) {
                    // A JSON error drops only the current row; the loop continues with the next
                    // one.
                    app.sendException(e);
                }

            }
            cursor.close();
        } catch (SQLiteException e) {
            // A query failure discards any rows already built, so callers get an empty array
            // rather than a partial one.
            houseLocations = new JSONArray();
            app.sendException(e);
        }

        return houseLocations;
    }

    public int createHouseLocationForHouse(int hid, Location loc, int creator, Activity act) {
        ContentValues values = new ContentValues();
        values.put("hllongtitude", loc.getLongitude());
        values.put("hllatitude", loc.getLatitude());
        values.put("hlaccuracy", loc.getAccuracy());
        values.put("hid", hid);
        values.put("hlcreator", creator);
        // Status 2 marks the fix as pending upload, which is what newHouseLocations selects on.
        values.put("hlsyncstatus", 2);
        int hlid;
        // SQLiteDatabase.insert returns the new row id, or -1 if the insert failed.
        hlid = (int) db.insert("houselocation", null, values);
        return hlid;
    }

    public Integer create(HouseLocationModel model) {
        Integer csID = null;
        try {
            ContentValues cv = model.toContentValues(QueryType.INSERT);
            long ID = db.insert(model.getTable(), null, cv);
            csID = (int) ID;
        } catch (SQLException e) {
            app.sendException(e);
        }

        // Null is returned only when an SQLException reaches the catch.
        return csID;
    }

    public void updateSentHouseLocationTimestamps(JSONArray array) {
        JSONObject json;
        for (int i = 0; i < array.length(); i++) {
            try {
                json = array.getJSONObject(i);
                String carriedts = json.getString("timestamp");
                int clientid = json.getInt("clientid");
                try {
                    // The row is matched on hid, and clientid is the local house id sent by
                    // newHouseLocations. Every location row of that house gets the timestamp and
                    // status 1, which stops it being sent again. A failure on one entry does not
                    // stop the loop.
                    db.execSQL("UPDATE houselocation SET hltimestamp = ?, hlsyncstatus = ?  WHERE hid = ?", new String[]{carriedts, "1", Integer.toString(clientid)});
                } catch (SQLiteException e) {
                    app.sendException(e);
                }
            } catch (JSONException e) {
                app.sendException(e);
            }
        }
    }



    public HouseLocationModel locationWithCSID(Integer CSID) {
        HouseLocationModel hlModel = null;

        try {
            Cursor cursor = db.rawQuery("SELECT * FROM houselocation WHERE csid = ?", new String[] {Integer.toString(CSID)});
            // If several rows share the csid, the last one read wins. With no match the result
            // stays null.
            while (cursor.moveToNext()) {
                hlModel = new HouseLocationModel(cursor, act, app);
            }
            cursor.close();
        } catch (SQLiteException e) {
            app.sendException(e);
        }

        return hlModel;
    }
}
