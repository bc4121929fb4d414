/*
 * Links an occupant (hoid) to a contact method (cmid) and carries the full ContactMethodModel for
 * display and JSON. updateList turns selected list positions into new "Active" links. saveList
 * attaches the context and application to each link before saving it through
 * HouseOccupantContactMethod.create. toSummary builds a comma-separated list of method names for
 * display, and toJSONArray serializes each link with a "selected" flag. Rows are matched by hoid
 * rather than by link id, getClientID always returns 0 and hasServerID is false.
 */
package com.brivilin.ecanvasser.us.model;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.brivilin.ecanvasser.us.MyApplication;
import com.brivilin.ecanvasser.us.R;
import com.brivilin.ecanvasser.us.database.HouseOccupantContactMethod;
import com.brivilin.ecanvasser.us.enums.QueryType;
import com.brivilin.ecanvasser.us.lang.French;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HouseOccupantContactMethodModel extends DatabaseModel {
    private String TABLE = "houseoccupantcontactmethod";
    private String CLASS = "HouseOccupantContactMethodModel";
    /**
     * Matches on hoid, so the clause selects every contact-method link of the occupant, not a
     * single link.
     */
    private String WHERE = "hoid = ?";
    public Integer hocmid;
    public int hoid;
    public int cmid;
    public String hocmstatus;
    public ContactMethodModel cmModel;
    public String hocmtimestamp;
    public int hocmsyncstatus;

    /**
     * Creates an unsaved link: hocmid stays null, status is "Active" and the sync status is 1.
     */
    public HouseOccupantContactMethodModel(int hoid, ContactMethodModel cmModel) {
        this.hoid = hoid;
        this.cmid = cmModel.cmid;
        this.hocmstatus = "Active";
        this.cmModel = cmModel;
        this.hocmsyncstatus = 1;
    }

    /**
     * The same cursor row also builds cmModel. hocmsyncstatus is not read here and stays 0.
     */
    public HouseOccupantContactMethodModel(Cursor cur, MyApplication app, Context act) {
        try {
            this.hocmid = cur.getInt(cur.getColumnIndex("hocmid"));
            this.hoid = cur.getInt(cur.getColumnIndex("hoid"));
            this.cmid = cur.getInt(cur.getColumnIndex("cmid"));
            this.hocmtimestamp = cur.getString(cur.getColumnIndex("hocmtimestamp"));
            this.hocmstatus = cur.getString(cur.getColumnIndex("hocmstatus"));
            this.cmModel = new ContactMethodModel(cur, app, act);
        }catch(SQLiteException e) {
            app.sendException(e);
        }
    }

    public HouseOccupantContactMethodModel(JSONObject json, MyApplication app) {
        try {
            // hocmid becomes null when the key is absent, which hasClientID reports as having no
            // client id. hocmtimestamp is not read from JSON.
            this.hocmid = json.has("hocmid")?json.getInt("hocmid"):null;
            this.hoid = json.getInt("hoid");
            this.cmid = json.getInt("cmid");
            this.hocmstatus = json.getString("hocmstatus");
            this.cmModel = new ContactMethodModel(json, app);
        } catch (JSONException e) {
            app.sendException(e);
        }
    }

    // Save a list of contact methods
    public static void saveList(List<HouseOccupantContactMethodModel> list, Context act, MyApplication app) {
        if(list != null) {
            for(HouseOccupantContactMethodModel item : list) {
                // The constructors do not store act or app, and save needs both, so they are set
                // on every item before saving.
                item.setAct(act);
                item.setApp(app);
                item.save();
            }
        }
    }

    public static void updateSyncList(int syncStatus, List<HouseOccupantContactMethodModel> list, MyApplication app) {
        if(list != null) {
            for(HouseOccupantContactMethodModel item : list) {
                item.updateSyncStatus(syncStatus, app);
            }
        }
    }

    public static List<HouseOccupantContactMethodModel> updateList(List<ContactMethodModel> canvassContactMethods, Integer[] selectedContactMethods, int hoid) {
        List<HouseOccupantContactMethodModel> list = new ArrayList<>();

        // Each value is a position in canvassContactMethods; for example the selections {0, 2}
        // produce links for the first and third methods.
        for(int i : selectedContactMethods) {
            list.add(new HouseOccupantContactMethodModel(hoid, canvassContactMethods.get(i)));
        }

        return list;
    }

    // Convert a list to a String
    public static String toSummary(List<HouseOccupantContactMethodModel> list, Activity act) {
        String summary = null;

        // An empty list shows the "none selected" resource string instead of an empty summary.
        if (list.size()==0) {
            summary = act.getString(R.string.none_selected);
        }else{
            French french = new French();
            summary = "";
            for (int i = 0; i < list.size(); i++) {
                HouseOccupantContactMethodModel item = list.get(i);
                if (i==0) {
                    // The first name is added without a separator and each later one after ", ",
                    // so the names A and B give "A, B". Each name first goes through
                    // French.convertString with the locale string.
                    summary += french.convertString(item.cmModel.cmname, act.getResources().getConfiguration().locale.toString());
                }else{
                    summary += ", " + french.convertString(item.cmModel.cmname, act.getResources().getConfiguration().locale.toString());
                }
            }
        }

        return summary;
    }

    /*
     * Convert a list of contact methods to JSONArray
     */
    public static JSONArray toJSONArray(List<HouseOccupantContactMethodModel> list, Context act, Application app, QueryType test, boolean isQueue) {
        JSONArray entities = new JSONArray();
        if(list != null) {
            for (HouseOccupantContactMethodModel item : list) {
                entities.put(item.toJSON(act, app, test, isQueue));
            }
        }
        return entities;
    }

    public String getTable(){
        return this.TABLE;
    }

    public String getWhere(){
        return this.WHERE;
    }

    public void save() {
        HouseOccupantContactMethod houseOccupantContactMethod = new HouseOccupantContactMethod(act, app);
        houseOccupantContactMethod.create(this);
    }

    public boolean hasClientID() {
        return hocmid!=null;
    }

    public JSONObject toJSON(Context context, Application app, QueryType test, boolean isQueue){
        JSONObject entity = new JSONObject();
        try {
            entity.put("cmid", this.cmid);
            entity.put("cmname", this.cmModel.cmname);
            entity.put("cmstatus", this.cmModel.cmstatus);
            entity.put("cmtimestamp", this.cmModel.cmtimestamp);
            entity.put("hocmid", this.hocmid);
            entity.put("hoid", this.hoid);
            entity.put("hocmstatus", this.hocmstatus);
            // Sent as 1 when the status is null or "Active", and as 0 otherwise.
            entity.put("selected", this.hocmstatus == null || this.hocmstatus.equals("Active")?1:0);
        } catch (JSONException e) {
            ((MyApplication)app).sendException(e);
        }
        return entity;
    }

    public ContentValues toContentValues(QueryType test){
        ContentValues values = new ContentValues();
        // hocmid is written even when null. hocmsyncstatus is always written as 1, whatever the
        // field holds.
        values.put("hocmid", this.hocmid);
        values.put("hoid", this.hoid);
        values.put("cmid", this.cmid);
        values.put("hocmtimestamp", this.hocmtimestamp);
        values.put("hocmstatus", this.hocmstatus);
        values.put("hocmsyncstatus", 1);
        if(QueryType.INSERT == test) {
            values.put("cmid", this.cmid);
        }
        return values;
    }

    public void setTimestamp(String timestamp){

    }

    public int getClientID() {
        // Always 0, because the link's own id is not used as a client id; hasServerID returns
        // false and hasParentID returns true.
        return 0;
    }

    public boolean hasServerID() {
        return false;
    }

    public boolean hasChildClass() {
        return false;
    }

    public boolean hasParentID() {
        return true;
    }

    public void updateChildID(JSONObject data) {}

    protected void setSyncStatus(int status) {}

    public void updateModel(JSONObject data) {}

    public String getCreateURL() {
        // No create or update URL, so this link is not sent to the server on its own.
        return null;
    }

    public String getUpdateURL() {
        return null;
    }
}
