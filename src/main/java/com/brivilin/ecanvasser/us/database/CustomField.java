/*
 * Manages custom-field definitions in the customfield table and reads the values occupants entered
 * in houseoccupantcustomfield. It upserts fields in bulk or replaces one, fetches one field or all
 * non-deleted fields, and lists the required active fields joined with one occupant's answers. It
 * also suggests previously entered values and reports the newest field timestamp. Failures are
 * reported through app.sendException, and the method returns its empty or default result.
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
import com.brivilin.ecanvasser.us.model.CustomFieldModel;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

public class CustomField extends DatabaseHelper {
    private static final String CLASS = "CustomField";

    /**
     * The Application is cast to MyApplication, so any other Application type throws
     * ClassCastException.
     */
    public CustomField(Context act, Application app) {
        super(act, app);
        db = ((MyApplication) app).db;
    }

    public CustomField(Context ctx, MyApplication app, SQLiteDatabase db) {
        super(ctx, app);
        this.db = db;
    }

    /**
     * db.insert returns -1 instead of throwing when the row is rejected. The fallback then updates
     * by cfid with cfid removed from the values, so the key column is not rewritten. An update
     * touching zero rows is reported as InvalidParameterException. Any exception is reported and
     * the loop goes on to the next model.
     */
    public void createCustomFields(List<CustomFieldModel> customFieldModelList) {
        for (CustomFieldModel model : customFieldModelList) {
            ContentValues vals = new ContentValues();
            try {
                vals.put("cfid", model.cfid);
                vals.put("cfname", model.cfname);
                vals.put("cfrequired", model.cfrequired);
                vals.put("cftid", model.cftid);
                vals.put("cfstatus", model.cfstatus);
                vals.put("cfcreator", model.cfcreator);
                vals.put("cftimestamp", model.cftimestamp);
                vals.put("cforder", model.cforder);
                vals.put("cfdefault", model.cfdefault);
                long result = db.insert("customfield", null, vals);
                if ((int) result == -1) {
                    vals.remove("cfid");
                    result = db.update("customfield",
                            vals,
                            "cfid = ?", new String[]{Integer.toString(model.cfid)});
                    if (result <= 0) {
                        app.sendException(new InvalidParameterException());
                    }
                }
            } catch (Exception ex) {
                app.sendException(ex);
            }
        }
    }

    /**
     * replace removes a conflicting row and inserts the new one, returning its row id cast to int,
     * or -1 on failure.
     */
    public int create(CustomFieldModel customFieldModel) {
        try {
            return (int) db.replace(customFieldModel.getTable(), null, customFieldModel.toContentValues(QueryType.INSERT));
        } catch (SQLException e) {
            return -1;
        }
    }

    /**
     * The loop check keeps the default when the newest value is an empty string.
     */
    public String lastReceivedCustomField() {
        String latestTimestamp = "2000-01-01 00:00:00";
        try {
            Cursor c = db.rawQuery("SELECT cftimestamp " +
                            "FROM customfield " +
                            "WHERE cftimestamp IS NOT NULL " +
                            "ORDER BY cftimestamp " +
                            "DESC LIMIT 1"
                    , new String[]{});
            while (c.moveToNext()) {
                if (!c.isNull(0) && !c.getString(0).equals(""))
                    latestTimestamp = c.getString(0);
            }
            // Logs at error level on every call.
            Log.e("CANVASS_SYNC", "Last Received Custom Field: " + latestTimestamp);
            c.close();
        } catch (SQLiteException ex) {
            app.sendException(ex);
        }
        return latestTimestamp;
    }

    /**
     * Returns at most five distinct, non-deleted values of field cfid that contain value anywhere.
     * For example, "ma" matches "Main St" and "Amanda", since SQLite's LIKE ignores ASCII case. An
     * empty value matches every value.
     */
    public ArrayList<String> getCustomFieldValues(int cfid, String value) {
        ArrayList<String> customFieldValues = new ArrayList<>();
        try {
            Cursor c = db.rawQuery("SELECT DISTINCT hocfvalue " +
                            " FROM houseoccupantcustomfield" +
                            " WHERE cfid = ?" +
                            " AND hocfvalue LIKE ?" +
                            " AND (hocfstatus IS NULL OR hocfstatus != 'Deleted')" +
                            " LIMIT 5",
                    new String[]{Integer.toString(cfid), "%" + value + "%"});

            while (c.moveToNext()) {
                customFieldValues.add(c.getString(0));
            }
            c.close();
        } catch (Exception ex) {
            app.sendException(ex);
        }
        return customFieldValues;
    }

    /**
     * Returns null when the field is missing or deleted, and the last row if several match.
     */
    public CustomFieldModel get(int cfid) {
        CustomFieldModel customFieldModel = null;
        try {
            Cursor c = db.rawQuery("SELECT * " +
                            "FROM customfield " +
                            "WHERE cfid = ? " +
                            "AND (cfstatus IS NULL OR cfstatus != 'Deleted')",
                    new String[]{Integer.toString(cfid)});
            while (c.moveToNext()) {
                customFieldModel = new CustomFieldModel(c, act, app);
            }
            c.close();
        } catch (SQLiteException ex) {
            app.sendException(ex);
        }
        return customFieldModel;
    }

    /**
     * Returns all fields not marked 'Deleted', in no set order.
     */
    public List<CustomFieldModel> all() {
        List<CustomFieldModel> customFieldList = new ArrayList<>();
        try {
            Cursor c = db.rawQuery("SELECT * " +
                            "FROM customfield " +
                            "WHERE(cfstatus IS NULL " +
                            "OR cfstatus != 'Deleted')",
                    new String[]{});
            while (c.moveToNext()) {
                customFieldList.add(new CustomFieldModel(c, act, app));
            }
            c.close();
        } catch (SQLiteException ex) {
            app.sendException(ex);
        }
        return customFieldList;
    }

    /**
     * The subquery keeps only this occupant's active answers, one per (cfid, cfoid). The LEFT JOIN
     * keeps required fields that have no answer, and their answer columns come back null. The
     * outer GROUP BY yields one row per field, so a field with several answers shows just one of
     * them. "cforder IS NULL" sorts 0 before 1: cforder values 2, null and 1 come out as 1, 2,
     * null, with ties broken by cfid.
     */
    public List<CustomFieldModel> requiredhouseOccupantCustomFieldsForHOID(int hoid) {
        List<CustomFieldModel> customFieldList = new ArrayList<>();
        try {
            Cursor c = db.rawQuery("SELECT customfield.cfid," +
                            "cfname," +
                            "cfrequired," +
                            "cftid," +
                            "cfstatus," +
                            "cfcreator," +
                            "cftimestamp," +
                            "hocfid," +
                            "cfoid," +
                            "hocfvalue," +
                            "hocfstatus," +
                            "hocftimestamp, " +
                            "hocfserverid, " +
                            "hoid " +
                            "FROM customfield " +
                            "LEFT JOIN (SELECT * FROM houseoccupantcustomfield WHERE hoid = ? AND hocfstatus = 'Active' GROUP BY cfid,cfoid) as houseoccupantcustomfield " +
                            "ON houseoccupantcustomfield.cfid = customfield.cfid " +
                            "WHERE cfstatus = 'Active' " +
                            "AND cfrequired = 1 " +
                            "GROUP BY customfield.cfid " +
                            "ORDER BY cforder IS NULL, cforder, customfield.cfid",
                    new String[]{Integer.toString(hoid)});

            // Failures are caught per row, so a bad row is reported and the remaining rows still
            // load.
            while (c.moveToNext()) {
                try {
                    customFieldList.add(new CustomFieldModel(c, act, app));
                } catch (SQLiteException ex) {
                    ((MyApplication) act.getApplicationContext()).sendException(ex);
                }
            }
            c.close();
        } catch (SQLiteException ex) {
            app.sendException(ex);
        }
        return customFieldList;
    }
}
