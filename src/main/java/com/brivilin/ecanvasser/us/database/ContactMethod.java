/*
 * Stores and reads contact methods in the contactmethod table and formats a JSON array of contact
 * methods as a display string. Rows are read into ContactMethodModel objects. Writes go through
 * the model's ContentValues, inserting first and updating by cmid when the insert fails.
 */
package com.brivilin.ecanvasser.us.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.brivilin.ecanvasser.us.MyApplication;
import com.brivilin.ecanvasser.us.enums.QueryType;
import com.brivilin.ecanvasser.us.model.ContactMethodModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ContactMethod extends DatabaseHelper {

    private static final String TABLE = "contactmethod";
    private static final String CLASS = "ContactMethod";

    public ContactMethod(Context ctx, MyApplication app) {
        super(ctx, app);
        this.db = app.db;
    }

    public ContactMethod(Context ctx, MyApplication app, SQLiteDatabase db) {
        super(ctx, app);
        this.db = db;
    }

    /**
     * Joins each element's cmname with ", ", and the first name gets one leading space. For
     * example, [{cmname:"Phone"},{cmname:"Email"}] gives " Phone, Email". An empty array gives "",
     * and an element without cmname is logged and skipped.
     */
    public static String contactMethodsToString(JSONArray contactMethodsJArray) {
        String returnValue = "";
        for (int i = 0; i < contactMethodsJArray.length(); i++) {
            try {
                if (returnValue.isEmpty()) {
                    returnValue += " " + contactMethodsJArray.getJSONObject(i).getString("cmname");
                } else {
                    returnValue += ", " + contactMethodsJArray.getJSONObject(i).getString("cmname");
                }
            } catch (JSONException e) {
                Log.e("contactMethodsToString", "JSONException", e);
            }
        }
        return returnValue;
    }

    /**
     * Returns every row whatever its status.
     */
    public List<ContactMethodModel> contactMethods() {
        List<ContactMethodModel> contactMethodList = new ArrayList<ContactMethodModel>();
        try {
            Cursor c = db.rawQuery("SELECT * FROM " + TABLE, new String[]{});
            while (c.moveToNext()) {
                contactMethodList.add(new ContactMethodModel(c, app, act));
            }
            c.close();
        } catch (SQLiteException e) {
            app.sendException(e);
        }
        return contactMethodList;
    }

    /**
     * insertOrThrow throws SQLiteException when the insert is rejected, and the row is then
     * updated by cmid with the UPDATE values. Exceptions from that update reach the caller.
     */
    public void createContactMethods(ContactMethodModel contactMethod) {
        try {
            db.insertOrThrow(TABLE, null, contactMethod.toContentValues(QueryType.INSERT));
        } catch (SQLiteException e) {
            int cmid = contactMethod.cmid;
            db.update(TABLE,
                    contactMethod.toContentValues(QueryType.UPDATE),
                    "cmid = ?", new String[]{Integer.toString(cmid)});
        }
    }

    /**
     * SQLite sorts NULLs last in descending order, so a null comes back only when every
     * cmtimestamp is null. With no rows the default is returned.
     */
    public String lastRecievedContactMethod(Context ctx) {
        String lastUpdated = "2000-01-01 00:00:00";
        try {
            Cursor c = db.rawQuery("SELECT cmtimestamp " +
                    "FROM contactmethod " +
                    "ORDER BY cmtimestamp " +
                    "DESC LIMIT 1", null);
            while (c.moveToNext()) {
                lastUpdated = c.getString(0);
            }
            c.close();
        } catch (SQLiteException ex) {
            app.sendException(ex);
        }
        return lastUpdated;
    }
}
