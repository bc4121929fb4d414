/*
 * Models one consent type loaded from the consenttype table, from JSON or from explicit values,
 * with id serving as both the row key and the client id. Only id and name are persisted:
 * toContentValues writes the name and adds id on insert, while checked exists only in memory.
 * save, both URLs and the sync hooks do nothing or return null, and hasServerID always reports
 * true.
 */
package com.brivilin.ecanvasser.us.model;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.brivilin.ecanvasser.us.MyApplication;
import com.brivilin.ecanvasser.us.enums.QueryType;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsentTypeModel extends DatabaseModel {

    private static final String CLASS = "ConsentTypeModel", TABLE = "consenttype";
    private static String WHERE = "id = ?";

    public Integer id;
    public String name;
    /**
     * Consent state as an int; a NULL column or a missing key becomes 0 in both loading
     * constructors.
     */
    public int checked;

    public ConsentTypeModel(Context act, MyApplication app) {
        super(act, app);
    }

    public ConsentTypeModel(Cursor cursor, Context act, MyApplication app) {
        super(act, app);
        this.id =       cursor.getInt(cursor.getColumnIndex("id"));
        this.name =     cursor.getString(cursor.getColumnIndex("name"));
        this.checked =    cursor.isNull(cursor.getColumnIndex("checked")) ? 0 : cursor.getInt(cursor.getColumnIndex("checked"));
    }

    public ConsentTypeModel(JSONObject json, Context act, MyApplication app) {
        super(act, app);
        try {
            // id is required: a missing or non-integer id makes the constructor throw
            // AssertionError instead of leaving a half-built object. A missing name becomes an
            // empty string through optString.
            this.id         = json.getInt("id");
            this.name       = json.optString("name");
            this.checked    = json.isNull("checked") ? 0 : json.getInt("checked");
        } catch (JSONException e) {
            throw new AssertionError(CLASS + " JSON constructor failed", e);
        }
    }

    public ConsentTypeModel(Integer id, String name, int checked, Context act, MyApplication app) {
        super(act, app);
        this.id = id;
        this.name = name;
        this.checked = checked;
    }


    @Override
    public String getTable() {
        return TABLE;
    }

    @Override
    public String getWhere() {
        return WHERE;
    }

    @Override
    public String getCreateURL() {
        return null;
    }

    @Override
    public String getUpdateURL() {
        return null;
    }

    @Override
    public void save() {
    }

    @Override
    protected void setSyncStatus(int id) {

    }

    @Override
    public boolean hasParentID() {
        return false;
    }

    @Override
    public boolean hasServerID() {
        return true;
    }

    @Override
    public int getClientID() {
        // Unboxes id, so a null id throws NullPointerException; check hasClientID first.
        return this.id;
    }

    @Override
    public boolean hasClientID() {
        return this.id != null;
    }

    @Override
    public void setTimestamp(String social_timestamp) {

    }

    @Override
    public void updateChildID(JSONObject response) {
        try {
            response.put("id", response.getInt("id"));
            updateServerID(response, app);
        } catch (JSONException e) {}
    }

    @Override
    public void updateModel(JSONObject response) {
        try {
            this.id = response.getInt("id");
        } catch (JSONException e) {
            app.sendException(e);
        }
    }

    @Override
    public ContentValues toContentValues(QueryType type) {
        ContentValues values = new ContentValues();
        // id is the WHERE key, so it is included only on insert, and checked is never written.
        if (type == QueryType.INSERT) values.put("id", this.id);
        values.put("name", this.name);
        return values;
    }

    @Override
    public boolean hasChildClass() {
        return false;
    }

    @Override
    public JSONObject toJSON(Context act, Application app, QueryType type, boolean isParent) {
        try {
            JSONObject consenttype = new JSONObject();
            // Only id and name are sent; putting a null id removes the key.
            consenttype.put("id",       this.id);
            consenttype.put("name",     this.name);
            return consenttype;
        } catch (JSONException e) {
            //Shouldn't happen!
            throw new AssertionError("toJSONString shouldn't fail");
        }
    }
}
