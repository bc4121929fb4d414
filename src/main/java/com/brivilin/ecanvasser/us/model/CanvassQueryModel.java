/*
 * Holds one canvass query record and converts it between a SQLite cursor row, server JSON,
 * ContentValues for the local canvassquery table and the payload sent to the server. save stores
 * the record locally and keeps the returned value as the client id csqid. The server's reply
 * reaches updateModel or updateChildID, and the server id ends up in scsqid, which hasServerID
 * tests. csqid is both the WHERE key and the client id, so it is written to the table only on
 * insert.
 */
package com.brivilin.ecanvasser.us.model;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.brivilin.ecanvasser.us.MyApplication;
import com.brivilin.ecanvasser.us.database.CanvassQuery;
import com.brivilin.ecanvasser.us.enums.QueryType;

import org.json.JSONException;
import org.json.JSONObject;

public class CanvassQueryModel extends DatabaseModel {

    private String TABLE = "canvassquery", CLASS = "CanvassQueryModel";

    private String CREATE_SINGLE_URL = "api/canvass/create/", UPDATE_SINGLE_URL = "api/canvass/update/";

    /**
     * Addresses one row by its client id through a single placeholder.
     */
    private String WHERE = "csqid = ?";

    /**
     * csqid is the local client id and scsqid the server id; both stay null until assigned, and
     * hasClientID and hasServerID test exactly that null.
     */
    public Integer csqid, csid, scsqid;
    public String csqname, csqstatus, csqtimestamp, csqcreationdatetime, csqlastmodifieddatetime;
    public int csqsyncstatus;
    public String csqapriority;

    public CanvassQueryModel(Context context, MyApplication application) {
        super(context, application);
        // New records start with sync status 2 and priority "None"; "None" is also the fallback
        // the other constructors use for a null priority.
        csqsyncstatus = 2;
        csqapriority = "None";
    }

    public CanvassQueryModel(Cursor cursor, Context context, MyApplication application) {
        super(context, application);
        // Any failure while reading, such as a missing column, is reported and leaves the later
        // fields null or 0, including a sync status of 0 rather than 2.
        try {
            // Ids are read through isNull so a NULL column becomes null instead of the 0 that
            // getInt would return.
            csqid =                     cursor.isNull(cursor.getColumnIndex("csqid")) ? null : cursor.getInt(cursor.getColumnIndex("csqid"));
            csqname =                   cursor.getString(cursor.getColumnIndex("csqname"));
            csqstatus =                 cursor.getString(cursor.getColumnIndex("csqstatus"));
            csid =                      cursor.isNull(cursor.getColumnIndex("csid")) ? null : cursor.getInt(cursor.getColumnIndex("csid"));
            csqtimestamp =              cursor.getString(cursor.getColumnIndex("csqtimestamp"));
            csqsyncstatus =             cursor.getInt(cursor.getColumnIndex("csqsyncstatus"));
            csqcreationdatetime =       cursor.getString(cursor.getColumnIndex("csqcreationdatetime"));
            csqlastmodifieddatetime =   cursor.getString(cursor.getColumnIndex("csqlastmodifieddatetime"));
            scsqid =                    cursor.isNull(cursor.getColumnIndex("scsqid")) ? null : cursor.getInt(cursor.getColumnIndex("scsqid"));
            csqapriority =              cursor.isNull(cursor.getColumnIndex("csqapriority")) ? "None" : cursor.getString(cursor.getColumnIndex("csqapriority"));
        } catch (Exception e) {
            application.sendException(e);
        }
    }

    public CanvassQueryModel(JSONObject query, Context context, MyApplication application) {
        super(context, application);
        try {
            // The payload built by the four-argument toJSON carries the name as csqdetails, so the
            // name comes from csqname when present and from csqdetails otherwise.
            csqid =                     query.isNull("csqid") ? null : query.getInt("csqid");
            csqname =                   query.isNull("csqname") ? (query.isNull("csqdetails") ? null : query.getString("csqdetails")) : query.getString("csqname");
            csqstatus =                 query.isNull("csqstatus") ? null : query.getString("csqstatus");
            csid =                      query.isNull("csid") ? null : query.getInt("csid");
            csqtimestamp =              query.isNull("csqtimestamp") ? null : query.getString("csqtimestamp");
            // optInt yields 0 when the key is absent.
            csqsyncstatus =             query.optInt("csqsyncstatus");
            csqcreationdatetime =       query.isNull("csqcreationdatetime") ? null : query.getString("csqcreationdatetime");
            csqlastmodifieddatetime =   query.isNull("csqlastmodifieddatetime") ? null : query.getString("csqlastmodifieddatetime");
            // scsqid is not read here, so a model built from JSON reports hasServerID false until
            // updateModel runs.
            csqapriority =              query.isNull("csqapriority") ? "None" : query.getString("csqapriority");
        } catch (JSONException e) {
            application.sendException(e);
        }
    }


    @Override
    public String getTable() {
        return TABLE;
    }

    @Override
    public String getCreateURL() {
        return CREATE_SINGLE_URL;
    }

    @Override
    public String getUpdateURL() {
        return UPDATE_SINGLE_URL;
    }

    @Override
    public String getWhere() {
        return WHERE;
    }

    @Override
    public void save() {
        // Whatever CanvassQuery.create returns becomes csqid, so later updates, the WHERE
        // selection and getClientID depend on save having run first.
        csqid = new CanvassQuery(act, app).create(this);
    }

    @Override
    protected void setSyncStatus(int id) {
        this.csqsyncstatus = id;
    }

    @Override
    public void setTimestamp(String social_timestamp) {

    }

    @Override
    public void updateChildID(JSONObject response) {
        try {
            // The server id sits inside a nested query object and is copied to a top-level id key
            // before the whole response goes to updateServerID. A response without it is silently
            // ignored and no server id is recorded.
            response.put("id", response.getJSONObject("query").getInt("id"));
            updateServerID(response, app);
        } catch (JSONException e) {}
    }

    @Override
    public boolean hasServerID() {
        return scsqid != null;
    }

    @Override
    public boolean hasClientID() {
        return csqid != null;
    }

    @Override
    public int getClientID() {
        // Unboxes csqid, so a null csqid throws NullPointerException; check hasClientID first.
        return csqid;
    }

    @Override
    public void updateModel(JSONObject query) {
        try {
            // A reply without an integer id is reported, and scsqid keeps its old value.
            scsqid = query.getInt("id");
        } catch (JSONException e) {
            app.sendException(e);
        }
    }

    @Override
    public ContentValues toContentValues(QueryType type) {
        ContentValues values = new ContentValues();
        // csqid is the row key, written only on insert so that an update never changes it.
        if (type == QueryType.INSERT) values.put("csqid", csqid);
        values.put("csid",                      csid);
        values.put("csqname",                   csqname);
        values.put("csqstatus",                 csqstatus);
        values.put("csqtimestamp",              csqtimestamp);
        values.put("csqsyncstatus",             csqsyncstatus);
        // Null datetimes are left out, so an update keeps the stored values instead of clearing
        // them.
        if (csqcreationdatetime != null) values.put("csqcreationdatetime", csqcreationdatetime);
        if (csqlastmodifieddatetime != null) values.put("csqlastmodifieddatetime", csqlastmodifieddatetime);
        values.put("scsqid",                    scsqid);
        values.put("csqapriority",              csqapriority);
        return values;
    }

    public JSONObject toJSON() {
        JSONObject query = new JSONObject();
        try {
            // Local representation with the client id but not scsqid; a null field is left out
            // because put with a null value removes the key, and after a JSONException the partly
            // filled object is still returned.
            query.put("csqid",                      csqid);
            query.put("csqname",                    csqname);
            query.put("csqstatus",                  csqstatus);
            query.put("csid",                       csid);
            query.put("csqtimestamp",               csqtimestamp);
            query.put("csqsyncstatus",              csqsyncstatus);
            query.put("csqcreationdatetime",        csqcreationdatetime);
            query.put("csqlastmodifieddatetime",    csqlastmodifieddatetime);
            query.put("csqapriority",               csqapriority);
        } catch (JSONException e) {}
        return query;
    }

    @Override
    public boolean hasChildClass() {
        return false;
    }

    @Override
    public boolean hasParentID() {
        return true;
    }

    @Override
    public JSONObject toJSON(Context act, Application app, QueryType type, boolean isParent) {
        try {
            JSONObject query = new JSONObject();
            JSONObject origin = new JSONObject();
            // Server payload: the name under csqdetails, an origin object with csqoid 1, and the
            // priority. type and isParent are not used, and any failure is reported and yields
            // null.
            query.put("csqdetails", csqname);
            origin.put("csqoid", 1);
            query.put("origin", origin);
            query.put("csqapriority", csqapriority);
            return query;
        } catch (JSONException e) {
            ((MyApplication)app).sendException(e);
            return null;
        }

    }
}
