/*
 * Holds one custom field definition, built either from a database cursor row or from server JSON,
 * and written to the local table through the CustomField helper in save(). Its option list is
 * loaded lazily from the CustomFieldOption helper. CustomFieldOptionModel's static helpers use
 * that list to build a default-answer string for field types 4 and 5. The remaining getters pick
 * an icon and a default answer from cftid.
 */
package com.brivilin.ecanvasser.us.model;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.brivilin.ecanvasser.us.MyApplication;
import com.brivilin.ecanvasser.us.R;
import com.brivilin.ecanvasser.us.database.CustomField;
import com.brivilin.ecanvasser.us.database.CustomFieldOption;
import com.brivilin.ecanvasser.us.enums.QueryType;
import com.brivilin.ecanvasser.us.items.Item;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomFieldModel extends DatabaseModel implements Item {
    public static final String TABLE = "customfield";
    /**
     * DatabaseModel fills this placeholder with getClientID() when it rewrites a row.
     */
    public static final String WHERE = "cfid = ?";
    public static final String CLASS = "CustomFieldModel";
    public int cfid;
    public String cfname;
    public boolean cfrequired;
    public int cftid;
    public String cfstatus;
    public Integer cfcreator;
    public String cftimestamp;
    public Integer cforder;
    public String cfdefault;
    /**
     * Set to false in both constructors; nothing in this class changes it afterwards.
     */
    public boolean visible;

    /**
     * Cache for getCustomFieldOptionModels; null means the options have not been loaded yet.
     */
    private List<CustomFieldOptionModel> cfoModels;

    // Constructor for creating a customfield model from information in the database
    public CustomFieldModel(Cursor customFieldCursor, Context act, MyApplication application) {
        // The cursor must already be on a row, and each column is looked up by name, so column
        // order does not matter. Nullable columns are tested with isNull so they stay null instead
        // of becoming 0, and any positive cfrequired counts as required.
        super(act, application);
        visible = false;

        this.cfid = customFieldCursor.getInt(customFieldCursor.getColumnIndex("cfid"));
        this.cfname = customFieldCursor.getString(customFieldCursor.getColumnIndex("cfname"));
        this.cfrequired = customFieldCursor.getInt(customFieldCursor.getColumnIndex("cfrequired")) > 0;
        this.cftid = customFieldCursor.getInt(customFieldCursor.getColumnIndex("cftid"));
        this.cfstatus = customFieldCursor.getString(customFieldCursor.getColumnIndex("cfstatus"));
        this.cfcreator = customFieldCursor.isNull(customFieldCursor.getColumnIndex("cfcreator")) ? null : customFieldCursor.getInt(customFieldCursor.getColumnIndex("cfcreator"));
        this.cftimestamp = customFieldCursor.getString(customFieldCursor.getColumnIndex("cftimestamp"));
        this.cforder = customFieldCursor.isNull(customFieldCursor.getColumnIndex("cforder")) ? null : customFieldCursor.getInt(customFieldCursor.getColumnIndex("cforder"));
        this.cfdefault = !customFieldCursor.isNull(customFieldCursor.getColumnIndex("cfdefault")) ? customFieldCursor.getString(customFieldCursor.getColumnIndex("cfdefault")) : null;
    }

    // Constructor for creating a customfield model from information in a JSONObject
    public CustomFieldModel(JSONObject customFieldJSON, Context act, MyApplication application) {
        super(act, application);
        visible =false;

        // The JSON form treats only cfrequired == 1 as required. A missing or mistyped key throws
        // at its line, so the fields after it keep their Java defaults, and the error goes to
        // sendException instead of the caller.
        try {
            this.cfid = customFieldJSON.getInt("cfid");
            this.cfname = customFieldJSON.getString("cfname");
            this.cfrequired = customFieldJSON.getInt("cfrequired") == 1;
            this.cftid = customFieldJSON.getInt("cftid");
            this.cfstatus = customFieldJSON.getString("cfstatus");
            this.cfcreator = customFieldJSON.isNull("cfcreator") ? null : customFieldJSON.getInt("cfcreator");
            this.cftimestamp = customFieldJSON.getString("cftimestamp");
            this.cforder = customFieldJSON.isNull("cforder") ? null : customFieldJSON.getInt("cforder");
            this.cfdefault = !customFieldJSON.isNull("cfdefault") ? customFieldJSON.getString("cfdefault") : null;
        } catch (JSONException e) {
            application.sendException(e);
        }
    }

    public static List<CustomFieldModel> jsonArrayToModelList(JSONArray customFieldJSONArray, Context act, MyApplication application) {
        List<CustomFieldModel> customFieldModels = new ArrayList<CustomFieldModel>();
        // An element that is not a JSON object is reported and skipped, so the result can be
        // shorter than the array; an empty array gives an empty list.
        for(int i = 0; i < customFieldJSONArray.length(); i++) {
            try {
                JSONObject nextCustomFieldJSON = customFieldJSONArray.getJSONObject(i);
                customFieldModels.add(new CustomFieldModel(nextCustomFieldJSON, act, application));
            } catch (JSONException e) {
                application.sendException(e);
            }
        }

        return customFieldModels;
    }

    // Method to save the model to the database
    public void save() {
        // Builds a new helper from the context and application held by DatabaseModel, so both must
        // be set before saving.
        CustomField customFieldData = new CustomField(act, app);
        customFieldData.create(this);
    }

    // Method to convert model to contentvalues
    public ContentValues toContentValues(QueryType queryType) {
        ContentValues values = new ContentValues();

        // cfid is written only for inserts; an update leaves the key column alone and finds the
        // row through WHERE instead.
        if(queryType == QueryType.INSERT) {
            values.put("cfid", cfid);
        }
        values.put("cfname", cfname);
        // SQLite stores the boolean as 1 or 0, which the cursor constructor reads back with > 0.
        values.put("cfrequired", cfrequired);
        values.put("cftid", cftid);
        values.put("cfstatus", cfstatus);
        // A null Integer becomes SQL NULL here, which matches the isNull checks on read.
        values.put("cfcreator", cfcreator);
        values.put("cftimestamp", cftimestamp);
        values.put("cforder", cforder);
        values.put("cfdefault", cfdefault);

        return values;
    }

    public JSONObject toJSON(Context act, Application app, QueryType queryType, boolean packageID) {
        return null;
    }

    @Override
    protected void setSyncStatus(int sync) {
    }

    @Override
    public int getClientID() {
        return 0;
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
    public void setTimestamp(String timestamp) {
    }

    @Override
    public void updateModel(JSONObject jsonResponse) {
    }

    @Override
    public void updateChildID(JSONObject jsonResponse) {
    }

    @Override
    public boolean hasClientID() {
        return true;
    }

    @Override
    public boolean hasParentID() {
        return true;
    }

    @Override
    public boolean hasChildClass() {
        return false;
    }

    @Override
    public boolean isSection() {
        return false;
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
     * Loads the options by cfid once per instance and then returns the same list, so option rows
     * changed in the database later are not seen by this object.
     */
    public List<CustomFieldOptionModel> getCustomFieldOptionModels() {
        if(this.cfoModels == null) {
            CustomFieldOption cfo = new CustomFieldOption(act, app);
            this.cfoModels = cfo.getCustomFieldOptionsForCFID(this.cfid);
        }

        return this.cfoModels;
    }

    public String getDefaultAnswer() {
        // For cftid 4 and 5 the answer comes from the options whose cfodefault is 1, joined with
        // ", " in list order. For example, options A (1), B (0) and C (1) give "A, C". Other types
        // return cfdefault, which may be null.
        if(this.cftid == 4 || this.cftid == 5) {
            return CustomFieldOptionModel.defaultChoicesToString(getCustomFieldOptionModels(), act);
        } else {
            return this.cfdefault;
        }
    }

    public int getIcon() {
        // Maps cftid 1 to 7 onto their own drawables; any other value gets the layers icon.
        if (this.cftid == 1) {
            return R.drawable.edit_note_24dp;
        } else if (this.cftid == 2) {
            return R.drawable.numbers_24dp;
        } else if (this.cftid == 3) {
            return R.drawable.flaky_24dp;
        } else if (this.cftid == 4) {
            return R.drawable.quiz_24dp;
        } else if (this.cftid == 5) {
            return R.drawable.checklist_24dp;
        } else if (this.cftid == 6) {
            return R.drawable.star_24dp;
        } else if (this.cftid == 7) {
            return R.drawable.baseline_attach_file_24;
        } else {
            return R.drawable.outline_layers_24;
        }
    }

    public boolean hasDefaultAnswer() {
        // For the option-based types there is no default when the joined string equals the
        // none_selected text, which defaultChoicesToString returns when no option is flagged.
        // Other types need cfdefault to be non-null and non-empty.
        if(this.cftid == 4 || this.cftid == 5) {
            return !CustomFieldOptionModel.defaultChoicesToString(getCustomFieldOptionModels(), act).equals(act.getString(R.string.none_selected));
        } else {
            return this.cfdefault != null && !this.cfdefault.equals("");
        }
    }
}
