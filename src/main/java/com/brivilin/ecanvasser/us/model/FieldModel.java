/*
 * Holds one row of the "field" table, built from a database cursor or from server JSON, and
 * written back out as JSON for the server or as ContentValues for SQLite. The cursor constructor
 * and the three-argument JSON constructor also load the linked custom-field value through
 * HouseOccupantCustomField.single. The cursor constructor passes the given occupant id to that
 * call and the JSON one passes -1. The one-argument JSON constructor leaves hocfModel null. toJSON
 * leaves out the custom field, while toContentValues writes its cfid. The visible flag lives only
 * in memory: neither output carries it.
 */
package com.brivilin.ecanvasser.us.model;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.brivilin.ecanvasser.us.MyApplication;
import com.brivilin.ecanvasser.us.database.Field;
import com.brivilin.ecanvasser.us.database.HouseOccupantCustomField;
import com.brivilin.ecanvasser.us.enums.QueryType;
import com.brivilin.ecanvasser.us.items.Item;
import com.brivilin.ecanvasser.us.util.Utilities;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A field definition used both as a DatabaseModel row and as an Item. Most sync hooks are fixed
 * answers or no-ops, because the server id and the client id are the same id.
 */
public class FieldModel extends DatabaseModel implements Item{
    private String TABLE = "field";
    private String CLASS = "FieldModel";
    private String CREATE_SINGLE_URL = "api/field/create/";
    private String UPDATE_SINGLE_URL = "api/field/update/";
    private String WHERE = "id = ?";
    /**
     * Starts true on every instance, and no constructor or writer touches it, so callers toggle it
     * only for the life of the object.
     */
    private boolean visible = true;

    public int id;
    public String name;
    public String hokey;
    public HouseOccupantCustomFieldModel hocfModel;
    public String status;
    /**
     * Boxed so the JSON constructors can keep a null "order". The cursor constructor reads it with
     * getInt and does not check the column for null first.
     */
    public Integer order;
    public int priority;
    public int required;
    public int readonly;
    public String timestamp;

    public FieldModel(Cursor cur, Context act, MyApplication app, int hoid){
        super(act, app);

        HouseOccupantCustomField houseOccupantCustomField = new HouseOccupantCustomField(act, app);
        try {
            this.id = cur.getInt(cur.getColumnIndex("id"));
            this.name = cur.isNull(cur.getColumnIndex("name")) ? null : cur.getString(cur.getColumnIndex("name"));
            this.hokey = cur.isNull(cur.getColumnIndex("hokey")) ? null : cur.getString(cur.getColumnIndex("hokey"));
            // A null cfid column means no custom field is attached. Otherwise the value is looked
            // up for the occupant hoid passed in.
            this.hocfModel = cur.isNull(cur.getColumnIndex("cfid"))?null:houseOccupantCustomField.single(cur.getInt(cur.getColumnIndex("cfid")), hoid);
            this.status = cur.getString(cur.getColumnIndex("status"));
            this.order = cur.getInt(cur.getColumnIndex("order"));
            this.priority = cur.getInt(cur.getColumnIndex("priority"));
            // A priority of 0 forces required to 0 whatever the column holds; for example priority
            // 0 with required 1 stored gives required 0. Only this constructor applies the rule;
            // the JSON constructors copy "required" as given.
            this.required = this.priority == 0 ? 0 : cur.getInt(cur.getColumnIndex("required"));
            this.readonly = cur.getInt(cur.getColumnIndex("readonly"));
            this.timestamp = cur.getString(cur.getColumnIndex("timestamp"));
        } catch (SQLException e) {
            app.sendException(e);
        }
    }

    /**
     * Takes no context or application, so hocfModel stays null and save or translation paths that
     * rely on act and app are not set up by this constructor.
     */
    public FieldModel(JSONObject item) {
        try {
            this.id = item.getInt("id");
            this.name = item.isNull("name") ? null : item.getString("name");
            this.hokey = item.isNull("hokey") ? null : item.getString("hokey");
            this.status = item.getString("status");
            this.order = item.isNull("order")?null:item.getInt("order");
            this.priority = item.getInt("priority");
            this.required = item.getInt("required");
            this.readonly = item.getInt("readonly");
            this.timestamp = item.getString("timestamp");
        } catch (JSONException e) {
            app.sendException(e);
        }
    }

    public FieldModel(JSONObject item, Context act, MyApplication app){
        super(act, app);
        HouseOccupantCustomField houseOccupantCustomField = new HouseOccupantCustomField(act, app);
        try {
            this.id = item.getInt("id");
            this.name = item.isNull("name") ? null : item.getString("name");
            this.hokey = item.isNull("hokey") ? null : item.getString("hokey");
            // -1 is passed as the occupant id because server JSON describes the field definition,
            // not one occupant's answer.
            this.hocfModel = item.isNull("cfid")?null:houseOccupantCustomField.single(item.getInt("cfid"), -1);
            this.status = item.getString("status");
            this.order = item.isNull("order")?null:item.getInt("order");
            this.priority = item.getInt("priority");
            this.required = item.getInt("required");
            this.readonly = item.getInt("readonly");
            this.timestamp = item.getString("timestamp");
        } catch (JSONException e) {
            app.sendException(e);
        }
    }

    public String getHokey(){
        return this.hokey;
    }

    public String getTranslatedName(){
        // Translates the raw name through Utilities using the stored context, so it needs an
        // instance built with a context.
        return Utilities.getTranslatedString(this.act, this.name);
    }

    public String getTable(){
        return this.TABLE;
    }

    public String getCreateURL(){
        return this.CREATE_SINGLE_URL;
    }

    public String getUpdateURL() {
        return this.UPDATE_SINGLE_URL;
    }

    public String getWhere(){
        return this.WHERE;
    }

    /**
     * Hands the whole object to Field.create, which writes it locally.
     */
    public void save() {
        new Field(act, app).create(this);
    }

    public boolean hasServerID(){
        return true;
    }

    public boolean hasClientID() {
        return true;
    }

    public int getClientID() {
        // The row id serves as the client id; hasServerID and hasClientID both report true for the
        // same id.
        return id;
    }

    public boolean hasChildClass() {
        return false;
    }

    public boolean hasParentID(){
        return false;
    }

    public void updateChildID(JSONObject data) {}

    public void updateModel(JSONObject data) {}

    protected void setSyncStatus(int status) {}

    /**
     * The context, application, query type and queue flag are ignored. Android's JSONObject.put
     * with a null value removes the key, so a null name, hokey or order is simply absent from the
     * result.
     */
    public JSONObject toJSON(Context context, Application app, QueryType test, boolean isQueue){
        JSONObject item = new JSONObject();
        try {
            item.put("id", this.id);
            item.put("hokey", this.hokey);
            item.put("name", this.name);
            item.put("status", this.status);
            item.put("priority", this.priority);
            item.put("required", this.required);
            item.put("readonly", this.readonly);
            item.put("order", this.order);
            item.put("timestamp", this.timestamp);
        } catch (JSONException e) {
            ((MyApplication)app).sendException(e);
        }

        return item;
    }

    public void setTimestamp(String timestamp){
        this.timestamp = timestamp;
    }

    /**
     * The id goes in only for INSERT, so an update keeps the key used by WHERE "id = ?" out of the
     * SET list.
     */
    public ContentValues toContentValues(QueryType test){
        ContentValues values = new ContentValues();
        if (test==QueryType.INSERT) {
            values.put("id", this.id);
        }
        values.put("name", this.name);
        values.put("hokey", this.hokey);
        // The custom field is stored by its cfid alone, or as null when no custom field is linked.
        values.put("cfid", this.hocfModel==null?null:this.hocfModel.cfid);
        values.put("status", this.status);
        // The column name is backtick-quoted because ORDER is an SQL keyword.
        values.put("`order`", this.order);
        values.put("priority", this.priority);
        values.put("required", this.required);
        values.put("readonly", this.readonly);
        values.put("timestamp", this.timestamp);
        return values;
    }

    public boolean getVisible(){
        return visible;
    }

    public void setVisible(boolean visible){
        this.visible = visible;
    }

    public boolean isSection() {
        return false;
    }
}
