/*
 * Holds one effort record, built from a server JSON object or from a local database cursor, and
 * stored by handing itself to the Effort helper in save. It plugs into DatabaseModel through the
 * table name, the id-based where clause and the client id, while its server-facing hooks return
 * null or false. It also offers display helpers, a drawable id from the icon name and a short
 * creation date, and fetches this effort's canvass history for a date through the Canvass helper.
 */
package com.brivilin.ecanvasser.us.model;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.brivilin.ecanvasser.us.MyApplication;
import com.brivilin.ecanvasser.us.R;
import com.brivilin.ecanvasser.us.database.Canvass;
import com.brivilin.ecanvasser.us.database.Effort;
import com.brivilin.ecanvasser.us.enums.QueryType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EffortModel extends DatabaseModel {

    private static final String TABLE = "effort";
    private static final String CLASS = "EffortModel";

    /**
     * Returned by getWhere; its single placeholder matches the id column.
     */
    private static String WHERE = "id = ?";

    Integer id;
    String name;
    String status;
    String timestamp;
    String creationdatetime;
    String description;
    String icon;

    public EffortModel(Context context, Application application) {
        super(context, (MyApplication) application);
    }

    /**
     * A missing key or wrong type throws JSONException, which stops the remaining assignments so
     * later fields stay null; the error is only recorded in Crashlytics.
     */
    public EffortModel(JSONObject json, Context context, Application application) {
        super(context, (MyApplication) application);
        try {
            this.setId(json.getInt("id"));
            this.setName(json.getString("name"));
            // isNull is checked first because org.json's getString turns a JSON null into the text
            // "null"; this keeps an absent value as a Java null.
            this.setStatus(json.isNull("status") ? null : json.getString("status"));
            this.timestamp = json.getString("timestamp");
            this.setCreationdatetime(json.getString("creationdatetime"));
            this.setDescription(json.isNull("description") ? null : json.getString("description"));
            this.setIcon(json.isNull("icon") ? null : json.getString("icon"));
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Expects the cursor on a row; a SQLiteException is reported through the application and
     * leaves the remaining fields unset.
     */
    public EffortModel(Cursor cursor, Context context, MyApplication application) {
        super(context, application);

        try {
            id = cursor.getInt(cursor.getColumnIndex("id"));
            // getColumnIndex gives -1 for an absent column, so effortname is used only when the
            // query returns it with a value, and otherwise name is read; a row with both set takes
            // the effortname value.
            if(cursor.getColumnIndex("effortname") >= 0 && !cursor.isNull(cursor.getColumnIndex("effortname"))) {
                name = cursor.getString(cursor.getColumnIndex("effortname"));
            } else {
                name = cursor.getString(cursor.getColumnIndex("name"));
            }
            status = cursor.getString(cursor.getColumnIndex("status"));
            timestamp = cursor.getString(cursor.getColumnIndex("timestamp"));
            creationdatetime = cursor.getString(cursor.getColumnIndex("creationdatetime"));
            description = cursor.isNull(cursor.getColumnIndex("description")) ? null : cursor.getString(cursor.getColumnIndex("description"));
            icon = cursor.isNull(cursor.getColumnIndex("icon")) ? null : cursor.getString(cursor.getColumnIndex("icon"));
        } catch (SQLiteException e) {
            application.sendException(e);
        }
    }

    @Override
    protected void setSyncStatus(int status) {

    }

    @Override
    public String getTable() {
        return TABLE;
    }

    @Override
    public String getWhere() {
        return WHERE;
    }

    /**
     * Unboxes id, so it must be set first; hasClientID reports whether it is.
     */
    @Override
    public int getClientID() {
        return id;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTimestamp() {
        return timestamp;
    }

    @Override
    public void setTimestamp(String timestamp) {

    }

    public String getCreationdatetime() {
        return creationdatetime;
    }

    public void setCreationdatetime(String creationdatetime) {
        this.creationdatetime = creationdatetime;
    }

    /**
     * Gives callers an empty string instead of null, while toContentValues still writes the stored
     * null.
     */
    public String getDescription() {
        return description == null ? "" : description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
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
    public boolean hasServerID() {
        return false;
    }

    @Override
    public boolean hasParentID() {
        return false;
    }

    @Override
    public boolean hasChildClass() {
        return false;
    }

    @Override
    public boolean hasClientID() {
        return this.id != null;
    }

    @Override
    public void save() {
        Effort effort = new Effort(act, app);
        effort.save(this);
    }

    @Override
    public void updateModel(JSONObject json) {

    }

    /**
     * The id is written only for INSERT, so an update never rewrites the key. A null status is
     * left out, so an update keeps the stored status, whereas a null description or icon is
     * written and clears the column.
     */
    @Override
    public ContentValues toContentValues(QueryType queryType) {
        ContentValues contentValues = new ContentValues();
        if (queryType.equals(QueryType.INSERT)) {
            contentValues.put("id", id);
        }
        contentValues.put("name", name);
        if (status != null) {
            contentValues.put("status", status);
        }
        contentValues.put("timestamp", timestamp);
        contentValues.put("creationdatetime", creationdatetime);
        contentValues.put("description", description);
        contentValues.put("icon", icon);

        return contentValues;
    }

    @Override
    public JSONObject toJSON(Context context, Application application, QueryType queryType, boolean clientIDColumnExist) {
        return null;
    }

    @Override
    public void updateChildID(JSONObject json) {

    }

    /**
     * An icon of "flag" becomes ic_baseline_flag_24_teal, looked up in this package; getIdentifier
     * yields 0 when no such drawable exists. A null or empty icon falls back to the tour drawable.
     */
    public int getImageResource() {
        int img = 0;
        if(this.icon != null && !this.icon.equals("")) {
            String iconName = "ic_baseline_" + this.icon + "_24_teal";
            img = act.getResources().getIdentifier(iconName, "drawable", act.getPackageName());
        } else {
            img = R.drawable.ic_baseline_tour_24_teal;
        }

        return img;
    }

    /**
     * Parses yyyy-MM-dd HH:mm:ss and renders a month abbreviation in the default locale, two-digit
     * day and four-digit year. A null or unparseable value is recorded and returned unchanged.
     */
    public String getPrettyCreationdatetime() {
        try {
            SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat targetFormat = new SimpleDateFormat("MMM dd, yyyy");
            Date date = originalFormat.parse(this.creationdatetime);
            return targetFormat.format(date);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return this.creationdatetime;
        }
    }

    public List<CanvassModel> getCanvasses(Date date) {
        return this.getCanvasses(date, false);
    }

    /**
     * Queries history by this effort's id and the date through a new Canvass helper built from
     * this model's context and application.
     */
    public List<CanvassModel> getCanvasses(Date date, Boolean includeCampaignDetails) {
        Canvass canvass = new Canvass(act, app);
        return canvass.getCanvassHistory(this.id, date, includeCampaignDetails);
    }
}
