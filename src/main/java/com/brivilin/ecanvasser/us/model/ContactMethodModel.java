/*
 * Plain holder for a contact method, loaded from a cursor or from JSON, with helpers that turn a
 * method list into choice labels and into the positions already picked for a house occupant.
 * toChoices and toSelected both index into the methods list they receive. The labels and the
 * selected positions therefore match only when both calls get the same list in the same order.
 * Unlike the other models it does not extend DatabaseModel and keeps no context.
 */
package com.brivilin.ecanvasser.us.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.brivilin.ecanvasser.us.MyApplication;
import com.brivilin.ecanvasser.us.enums.QueryType;
import com.brivilin.ecanvasser.us.util.Utilities;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactMethodModel {

    private static final String CLASS = "ContactMethodModel";
    public int cmid;
    public String cmname, cmtimestamp, cmstatus;

    public ContactMethodModel(Cursor cursor, MyApplication app, Context act) {
        try {
            this.cmid =           cursor.getInt(cursor.getColumnIndex("cmid"));
            // The name is translated as it is read from the database, while the JSON constructor
            // keeps it untranslated.
            this.cmname =   Utilities.getTranslatedString(act, cursor.getString(cursor.getColumnIndex("cmname")));
            this.cmtimestamp =         cursor.getString(cursor.getColumnIndex("cmtimestamp"));
            this.cmstatus =            cursor.getString(cursor.getColumnIndex("cmstatus"));
        } catch (SQLiteException e) {
            app.sendException(e);
        }
    }

    public ContactMethodModel(JSONObject method, MyApplication app) {
        try {
            // cmid, cmname and cmtimestamp are required; if one is missing the error is reported
            // and the later fields stay unset, while a missing cmstatus simply becomes null.
            this.cmid =             method.getInt("cmid");
            this.cmname =           method.getString("cmname");
            this.cmtimestamp =      method.getString("cmtimestamp");
            this.cmstatus =         method.has("cmstatus") ? method.getString("cmstatus") : null;
        } catch (JSONException e) {
            app.sendException(e);
        }
    }

    public static List<String> toChoices(List<ContactMethodModel> methods, MyApplication app) {
        List<String> choices = new ArrayList<>();

        try {
            for (ContactMethodModel method : methods) {
                choices.add(method.cmname);
            }
        } catch (Exception e) {
            app.sendException(e);
        }

        return choices;
    }

    /**
     * Returns the positions in methods whose cmid matches any entry in housemethods, in methods
     * order. For method ids 4, 7, 9 and house entries 9, 4 the result is 0, 2, and a cmid repeated
     * in housemethods adds its position more than once.
     */
    public static Integer[] toSelected(List<HouseOccupantContactMethodModel> housemethods, List<ContactMethodModel> methods) {
        List<Integer> selected = new ArrayList<>();

        for (int k = 0; k < methods.size(); k++) {
            for (int l = 0; l < housemethods.size(); l++) {
                if (methods.get(k).cmid == housemethods.get(l).cmid) {
                    selected.add(k);
                }
            }
        }
        return selected.toArray(new Integer[selected.size()]);
    }


    public ContentValues toContentValues(QueryType type) {
        ContentValues values = new ContentValues();
        values.put("cmname",            this.cmname);
        values.put("cmtimestamp",       this.cmtimestamp);
        values.put("cmstatus",          this.cmstatus);
        // cmid is added only on insert, so an update keeps the row's key.
        if (QueryType.INSERT == type) values.put("cmid",   this.cmid);
        return values;
    }
}
