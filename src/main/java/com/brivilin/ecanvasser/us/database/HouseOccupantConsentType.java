/*
 * Records which consent types each occupant has, one row per hoid and consenttypeid pair. A
 * removal sets status to 'Deleted' instead of deleting the row. Local edits go through deleteAll
 * and create. Server changes arrive through createUpdateList, which inserts or updates each pair
 * with the server's status and timestamps. lastReceived returns the newest stored timestamp, or a
 * fixed default, for the next download.
 */
package com.brivilin.ecanvasser.us.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.brivilin.ecanvasser.us.MyApplication;
import com.brivilin.ecanvasser.us.model.HouseOccupantConsentTypeModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HouseOccupantConsentType extends DatabaseHelper {

    private final static String CLASS = "HouseOccupantConsentType";

    public HouseOccupantConsentType(Context context, MyApplication app) {
        super(context, app);
        this.db = app.db;
    }
    // Constructor taking an explicit database reference
    public HouseOccupantConsentType(Context context, MyApplication app, SQLiteDatabase db) {
        super(context, app);
        this.db = db;
    }
    public List<HouseOccupantConsentTypeModel> consentTypesWithHOID(int HOID) {
        List<HouseOccupantConsentTypeModel> chtModels = new ArrayList<>();
        try {
            // No status filter is applied, so pairs marked 'Deleted' are returned as well and
            // callers must check status.
            Cursor cursor = db.rawQuery("SELECT " +
                            "*" +
                            "FROM houseoccupantconsenttype WHERE hoid = ?" , new String[]{Integer.toString(HOID)}
            );

            while (cursor.moveToNext()) {
                HouseOccupantConsentTypeModel model = new HouseOccupantConsentTypeModel(cursor, act, app);
                chtModels.add(model);
            }
            cursor.close();
        } catch (SQLiteException e) {
            app.sendException(e);
        }
        return chtModels;
    }

    public void deleteAll(int hoid)
    {
        try
        {
            // Marks every consent pair of the occupant 'Deleted' while keeping the rows.
            db.execSQL("UPDATE houseoccupantconsenttype SET status = 'Deleted' WHERE hoid = ?", new String[]{Integer.toString(hoid)});
        }
        catch(SQLiteException e)
        {
            app.sendException(e);
        }
    }

    /**
     * Leaves the pair Active. A failed insert falls back to updating the existing pair, and the
     * final update confirms the Active status either way.
     */
    public void create(int hoid, int consentTypeId)
    {
        try
        {
            db.execSQL("INSERT INTO houseoccupantconsenttype (hoid, consenttypeid, status) VALUES (?, ?, ?)", new String[]{Integer.toString(hoid), Integer.toString(consentTypeId), "Active"} );
        }
        catch(Exception error)
        {
            try
            {
                db.execSQL("UPDATE houseoccupantconsenttype SET hoid = ?, consenttypeid = ?, status = ? WHERE hoid = ? AND consenttypeid = ?", new String[]{Integer.toString(hoid), Integer.toString(consentTypeId), "Active", Integer.toString(hoid), Integer.toString(consentTypeId)} );
            }
            catch(Exception r)
            {
                app.sendException(r);
            }
        }
        try
        {
            db.execSQL("UPDATE houseoccupantconsenttype SET status = ? WHERE hoid = ? AND consenttypeid = ?", new String[]{"Active", Integer.toString(hoid), Integer.toString(consentTypeId)} );
        }
        catch(SQLiteException e)
        {
            app.sendException(e);
        }
    }

    /**
     * Applies server consent changes one entry at a time; a bad entry is reported and the rest are
     * still processed.
     */
    public void createUpdateList(JSONArray changes)
    {
        JSONObject json;
        for(int i = 0; i < changes.length(); i++)
        {
            try
            {
                json = changes.getJSONObject(i);

                // A missing key throws JSONException, which skips only this entry.
                int houseOccupantID = json.getInt("hoid");
                int consentTypeID = json.getInt("consenttypeid");
                String status = json.getString("status");
                String sentTimestamp = json.getString("timestamp");
                String createTimestamp = json.getString("creationtimestamp");

                try
                {
                    // The hoid from the JSON is stored as given, without translating it to a local
                    // occupant id.
                    db.execSQL("INSERT INTO houseoccupantconsenttype (hoid, consenttypeid, status, timestamp, creationtimestamp) VALUES (?,?,?,?,?)", new String[]{Integer.toString(houseOccupantID), Integer.toString(consentTypeID), status, sentTimestamp, createTimestamp});
                }
                catch(Exception r)
                {
                    try
                    {
                        // When the insert fails, the existing pair takes the server's status and
                        // both timestamps.
                        db.execSQL("UPDATE houseoccupantconsenttype SET status = ?, timestamp = ?, creationtimestamp = ? WHERE hoid = ? AND consenttypeid = ? ", new String[]{status, sentTimestamp, createTimestamp, Integer.toString(houseOccupantID), Integer.toString(consentTypeID)});
                    }
                    catch(Exception q)
                    {
                        app.sendException(q);
                    }
                }

            }
            catch(JSONException e)
            {
                app.sendException(e);
            }
        }
    }

    public String lastReceived(){

        String carriedts = "2000-01-01 00:00:00";
        try {
            // Rows with a NULL timestamp are skipped. With no rows, or an empty newest value, the
            // fixed default is returned.
            Cursor c2 = db.rawQuery("SELECT timestamp FROM houseoccupantconsenttype WHERE timestamp IS NOT NULL ORDER BY timestamp DESC LIMIT 1",null);

            if (c2.moveToNext()) {
                if(!c2.isNull(0) && !c2.getString(0).equals(""))
                {
                    carriedts = c2.getString(0);
                }
            }
            c2.close();
        }catch(SQLiteException e)
        {
            app.sendException(e);
        }
        return carriedts;
    }
}
