/*
 * Manages the options of custom fields in the customfieldoption table. It converts option lists to
 * plain name arrays and builds models from JSON, keeping only selected options. It upserts options
 * in bulk or replaces one, lists a field's non-deleted options and reports the newest option
 * timestamp. Failures are reported through app.sendException rather than thrown.
 */
package com.brivilin.ecanvasser.us.database;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.brivilin.ecanvasser.us.MyApplication;
import com.brivilin.ecanvasser.us.enums.QueryType;
import com.brivilin.ecanvasser.us.model.CustomFieldOptionModel;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CustomFieldOption extends DatabaseHelper {
    public static final String CLASS = "CustomFieldOption";

    /**
     * The Application is cast to MyApplication, so any other Application type throws
     * ClassCastException.
     */
    public CustomFieldOption(Context act, Application app) {
        super(act, app);
        this.db = ((MyApplication) app).db;
    }

    public CustomFieldOption(Context ctx, Application app, SQLiteDatabase db) {
        super(ctx, app);
        this.db = db;
    }

    // Returns simple fixed size array of custom field options
    // Useful for custom field option parsing and display
    public static String[] getCustomFieldOptionsForCFIDAsArray(List<CustomFieldOptionModel> cm) {
        // One name per model in list order, and an empty list gives an empty array.
        String[] customFieldOptionsArray = new String[cm.size()];
        for (int i = 0; i < cm.size(); i++) {
            customFieldOptionsArray[i] = cm.get(i).cfoname;
        }
        return customFieldOptionsArray;
    }

    //create custom array list of custom field options from json array
    public static List<CustomFieldOptionModel> jsonArrayToList(JSONArray jsonArray, MyApplication app) {
        // An object without "selected" is always kept, and one with it is kept only when it equals
        // 1. For example, selected 0 is dropped and selected 1 is kept. A non-integer value throws
        // JSONException, which reports that element and skips it.
        List<CustomFieldOptionModel> customFieldOptions = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                //If the customfieldoptions does not have the selected key, add normally
                //If it does check for selected before adding
                if (!jsonArray.getJSONObject(i).has("selected") || jsonArray.getJSONObject(i).getInt("selected") == 1) {
                    customFieldOptions.add(new CustomFieldOptionModel(jsonArray.getJSONObject(i), app));
                }
            } catch (JSONException e) {
                app.sendException(e);
            }
        }
        return customFieldOptions;
    }

    /**
     * Creates or updates customfieldoption records from a list of models in the database
     *
     * @param customFieldOptionsList the options to store
     */
    public void createCustomFieldOptions(List<CustomFieldOptionModel> customFieldOptionsList) {
        // db.insert returns -1 when the row is rejected, and the same option is then updated by
        // cfoid with cfoid removed from the values. Zero rows updated is reported as
        // InvalidParameterException, and the loop goes on to the next option.
        for (CustomFieldOptionModel cfom : customFieldOptionsList) {
            ContentValues vals = new ContentValues();
            try {
                vals.put("cfoid", cfom.cfoid);
                vals.put("cfoname", cfom.cfoname);
                vals.put("cfid", cfom.cfid);
                vals.put("cfocreator", cfom.cfocreator);
                vals.put("cfostatus", cfom.cfostatus);
                vals.put("cfotimestamp", cfom.cfotimestamp);
                vals.put("cfodefault", cfom.cfodefault);
                long result = db.insert("customfieldoption", null, vals);
                if ((int) result == -1) {
                    vals.remove("cfoid");
                    result = db.update("customfieldoption",
                            vals,
                            "cfoid = ?", new String[]{Integer.toString(cfom.cfoid)});
                    if (result <= 0) {
                        InvalidParameterException e = new InvalidParameterException();
                        app.sendException(e);
                    }
                }
            } catch (Exception ex) {
                app.sendException(ex);
            }
        }
    }

    //Insert or replace a custom field option
    public int create(CustomFieldOptionModel customFieldOptionModel) {
        // Stays -1 on failure, otherwise holds the row id that replace returns.
        int rowId = -1;
        try {
            long result = db.replace(customFieldOptionModel.getTable(), null, customFieldOptionModel.toContentValues(QueryType.INSERT));
            rowId = (int) result;
        } catch (SQLException e) {
            rowId = -1;
        }
        return rowId;
    }

    /**
     * "cfostatus != 'Deleted'" is not true for a NULL status, so options with a null status are
     * left out here, unlike the IS NULL checks elsewhere.
     */
    public List<CustomFieldOptionModel> getCustomFieldOptionsForCFID(int cfid) {
        List<CustomFieldOptionModel> customFieldOptionModelList = new ArrayList<>();
        try {
            Cursor c = db.rawQuery("SELECT cfoid," +
                            " cfoname," +
                            " cfocreator, " +
                            "cfostatus, " +
                            "cfotimestamp, " +
                            "cfid, " +
                            "cfodefault " +
                            "FROM customfieldoption " +
                            "WHERE cfid = ? " +
                            "AND cfostatus != 'Deleted'",
                    new String[]{Integer.toString(cfid)});
            while (c.moveToNext()) {
                customFieldOptionModelList.add(new CustomFieldOptionModel(c));
            }
            c.close();
        } catch (SQLiteException ex) {
            app.sendException(ex);
        }
        return customFieldOptionModelList;
    }

    /**
     * The join with customfield ignores options whose field is not stored locally. Null or empty
     * timestamps keep the default.
     */
    public String lastReceivedCustomFieldOption() {
        String latestTimestamp = "2000-01-01 00:00:00";
        try {
            Cursor c = db.rawQuery("SELECT cfotimestamp " +
                            "FROM customfieldoption, customfield " +
                            "WHERE customfieldoption.cfid = customfield.cfid " +
                            "AND cfotimestamp IS NOT NULL " +
                            "ORDER BY cfotimestamp " +
                            "DESC LIMIT 1"
                    , new String[]{});
            while (c.moveToNext()) {
                if (!c.isNull(0) && !c.getString(0).equals(""))
                    latestTimestamp = c.getString(0);
            }
            Log.e("CANVASS_SYNC", "Last Received Custom Field Option: " + latestTimestamp);

            c.close();
        } catch (SQLiteException ex) {
            app.sendException(ex);
        }
        return latestTimestamp;
    }
}
