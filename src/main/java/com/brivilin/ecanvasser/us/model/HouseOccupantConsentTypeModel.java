/*
 * Links an occupant (hoid) to a consent type with a status, and can be built from a cursor, server
 * JSON or explicit values. Lists pass through the static helpers. toJSONArray and saveList keep
 * only "Active" entries, and saveList calls deleteAll for the occupant before recreating each
 * active link with HouseOccupantConsentType.create, so the stored set is replaced rather than
 * merged. After a sync, updateModel and updateChildID take the server id from the response.
 * getConsentType resolves the consent type through ConsentType.info.
 */
package com.brivilin.ecanvasser.us.model;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.brivilin.ecanvasser.us.MyApplication;
import com.brivilin.ecanvasser.us.database.ConsentType;
import com.brivilin.ecanvasser.us.database.HouseOccupantConsentType;
import com.brivilin.ecanvasser.us.enums.QueryType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HouseOccupantConsentTypeModel extends DatabaseModel{
    private static final String TABLE = "houseoccupantconsenttype";
    private static final String CLASS = "HouseOccupantConsentTypeModel";
    /**
     * Static but not final, so one value is shared by all instances.
     */
    private static String WHERE = "id = ?";

    public Integer id;
    public Integer hoid;
    public Integer consenttypeid;
    public String status;

    /*
     * @constructor
     */
    public HouseOccupantConsentTypeModel(Context act, MyApplication app){
        super(act, app);
    }

    public HouseOccupantConsentTypeModel(Cursor cur, Context act, MyApplication app) {
        super(act, app);
        this.id = cur.getInt(cur.getColumnIndex("id"));
        this.hoid = cur.getInt(cur.getColumnIndex("hoid"));
        this.consenttypeid = cur.getInt(cur.getColumnIndex("consenttypeid"));
        this.status = cur.getString(cur.getColumnIndex("status"));
    }

    /*
     * @constructor
     */
    public HouseOccupantConsentTypeModel(JSONObject json, Context act, MyApplication app) {
        super(act, app);
        try {
            // id and hoid may be null in JSON, but consenttypeid must be present. status uses
            // optString, so a missing key gives "", which fails the "Active" checks and drops the
            // entry from toJSONArray and saveList.
            this.id = json.isNull("id") ? null : json.getInt("id");
            this.hoid = json.isNull("hoid") ? null : json.getInt("hoid");
            this.consenttypeid = json.getInt("consenttypeid");
            this.status = json.optString("status");
        }catch(JSONException e) {
            // Rethrown as AssertionError, an Error rather than a JSONException, so the catch in
            // fromJSONArray does not stop it.
            throw new AssertionError(CLASS+" JSON constructor failed", e);
        }
    }

    /*
     * @constructor
     */
    public HouseOccupantConsentTypeModel(Integer id, Integer hoid, Integer consenttypeid, String status, Context act, MyApplication app){
        super(act, app);
        this.id = id;
        this.hoid = hoid;
        this.consenttypeid = consenttypeid;
        this.status = status;
    }

    /*
     * @constructor
     */
    public HouseOccupantConsentTypeModel(Integer hoid, Integer consenttypeid, String status, Context act, MyApplication app) {
        super(act, app);
        this.hoid = hoid;
        this.consenttypeid = consenttypeid;
        this.status = status;
    }

    // Convert a list of HouseOccupantConsentTypeModel to JSONArray
    public static JSONArray toJSONArray(List<HouseOccupantConsentTypeModel> list, Context act, Application app, QueryType test, boolean isQueue) {
        JSONArray entities = new JSONArray();
        if(list != null) {
            for (HouseOccupantConsentTypeModel item : list) {
                // Only entries whose status is exactly "Active" are sent; others are skipped, not
                // sent with their status.
                if (item.status.equals("Active")) {
                    entities.put(item.toJSON(act, app, test, isQueue));
                }
            }
        }
        return entities;
    }

    // Convert a JSONArray to a list of HouseOccupantConsentTypeModel
    public static List<HouseOccupantConsentTypeModel> fromJSONArray(JSONArray array, Context act, MyApplication app) {
        List<HouseOccupantConsentTypeModel> entities = new ArrayList<>();
        for(int i=0; i<array.length(); i++) {
            try {
                entities.add(new HouseOccupantConsentTypeModel(array.getJSONObject(i), act, app));
            } catch (JSONException ignored) {}
        }
        return entities;
    }

    // Save a list of HouseOccupantConsentTypeModels
    public static void saveList(List<HouseOccupantConsentTypeModel> list, Context act, MyApplication app, int hoid) {
        if(list != null) {
            HouseOccupantConsentType enumerators = new HouseOccupantConsentType(act, app);
            // deleteAll must run before the loop: links missing from the list, or inactive in it,
            // then stay removed.
            enumerators.deleteAll(hoid);
            for (HouseOccupantConsentTypeModel item : list) {
                if (item.status.equals("Active")) {
                    // Overwrites each item's hoid with the given occupant before creating its row.
                    item.save(act, app, hoid);
                }
            }
        }
    }
    public ConsentTypeModel getConsentType(Context act, MyApplication app){
        ConsentType consentType = new ConsentType(act, app);
        return consentType.info(consenttypeid);
    }

    public String getTable(){
        return TABLE;
    }

    public String getCreateURL(){
        return null;
    }

    public String getUpdateURL() {
        return null;
    }

    public String getWhere() {
        return WHERE;
    }

    /**
     * create receives only hoid and consenttypeid, so this instance's id and status are not passed
     * to it.
     */
    public void save() {
        HouseOccupantConsentType houseOccupantConsentTypes = new HouseOccupantConsentType(act, app);
        houseOccupantConsentTypes.create(hoid, consenttypeid);
    }
    public void save(Context act, MyApplication app, int hoid) {
        this.hoid = hoid;

        HouseOccupantConsentType houseOccupantConsentTypes = new HouseOccupantConsentType(act, app);
        houseOccupantConsentTypes.create(this.hoid, consenttypeid);
    }

    public boolean hasServerID() {
        return true;
    }

    public boolean hasClientID(){
        return id!=null;
    }

    public int getClientID() {
        // Unboxes id, so callers must check hasClientID first; a null id cannot be returned as an
        // int.
        return id;
    }

    public boolean hasChildClass() {
        return false;
    }

    public boolean hasParentID(){
        return false;
    }

    public void updateChildID(JSONObject data) {
        try {
            // getInt coerces a numeric string, so an "id" of "12" is stored back as the int 12
            // before updateServerID reads the data. When "id" is missing, the update is skipped.
            data.put("id", data.getInt("id"));
            updateServerID(data, app);
        } catch (JSONException e) {
            // continue
        }
    }

    /*
     * Return a JSONObject
     */
    public JSONObject toJSON(Context context, Application app, QueryType test, boolean isQueue){
        try {
            JSONObject item = new JSONObject();

            // Without an id the link is sent as new; with one, the server can match the existing
            // row.
            if(this.id != null) {
                item.put("id", this.id);
            }
            item.put("hoid", this.hoid);
            item.put("consenttypeid", this.consenttypeid);
            item.put("status", this.status);

            return item;
        }catch(JSONException e) {
            // JSONObject.put only fails on a null name or a non-finite number, and neither can
            // happen with these keys and values.
            throw new AssertionError("toJSONString shouldn't fail");
        }
    }

    public ContentValues toContentValues(QueryType test){
        ContentValues values = new ContentValues();
        // The id goes in only for INSERT, keeping the key used by WHERE "id = ?" out of updates.
        if (test==QueryType.INSERT) {
            values.put("id", this.id);
        }
        values.put("hoid", this.hoid);
        values.put("consenttypeid", this.consenttypeid);
        values.put("status", this.status);
        return values;
    }

    public void setTimestamp(String timestamp){
    }

    public void updateModel(JSONObject data) {
        try {
            // Takes the id the server assigned, after which hasClientID reports true.
            this.id = data.getInt("id");
        } catch (JSONException e) {
            app.sendException(e);
        }
    }

    protected void setSyncStatus(int status) {
    }
}
