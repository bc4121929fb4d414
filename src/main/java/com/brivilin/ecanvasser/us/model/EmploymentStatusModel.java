/*
 * Wraps one employment status row read from a cursor with its name translated, turns lists of them
 * into a JSON array string or a plain list of names for choice lists, and writes a single status
 * back as ContentValues.
 */
package com.brivilin.ecanvasser.us.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.brivilin.ecanvasser.us.MyApplication;
import com.brivilin.ecanvasser.us.R;
import com.brivilin.ecanvasser.us.enums.QueryType;
import com.brivilin.ecanvasser.us.util.Utilities;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmploymentStatusModel {
    
    private static final String CLASS = "EmploymentStatusModel";
    public int esid;
    public String esname;
    public String estimestamp;

    /**
     * The name is translated as it is read, so toJson, toChoices and toContentValues all carry the
     * translated text. Any failure is reported through app and leaves later fields at their
     * defaults.
     */
    public EmploymentStatusModel(Cursor cursor, boolean isTranslated, MyApplication app, Context context){
        try{
            this.esid = cursor.getInt(cursor.getColumnIndex("esid"));
            this.esname = Utilities.getTranslatedString(context, cursor.getString(cursor.getColumnIndex("esname")));
            this.estimestamp = cursor.getString(cursor.getColumnIndex("estimestamp"));
        }catch(Exception e){
            app.sendException(e);
        }
    }

    /**
     * Each model becomes an object with esname, esid and estimestamp; if an error occurs, the
     * objects added before it are still returned.
     */
    static public String toJson(List<EmploymentStatusModel> models, MyApplication app) {
        JSONArray array = new JSONArray();

        try {
            for (EmploymentStatusModel esModel : models) {
                JSONObject jobject = new JSONObject();
                jobject.put("esname", esModel.esname);
                jobject.put("esid", esModel.esid);
                jobject.put("estimestamp", esModel.estimestamp);
                array.put(jobject);
            }
        } catch (Exception e) {
            app.sendException(e);
        }
        return array.toString();
    }

    /**
     * Names come back in model order, one per model, null names included.
     */
    static public List<String> toChoices(List<EmploymentStatusModel> models, MyApplication app) {
        List<String> array = new ArrayList<String>();

        try {
            for (EmploymentStatusModel esModel : models) {
                array.add(esModel.esname);
            }
        } catch (Exception e) {
            app.sendException(e);
        }
        return array;
    }

    public String getName(Context context) {
        // Falls back to the none_selected string when no name was read.
        return esname != null ? esname : context.getResources().getString(R.string.none_selected);
    }

    /**
     * esid is included only for INSERT, so updates leave the key alone.
     */
    public ContentValues toContentValues(QueryType queryType) {
        ContentValues contentValues = new ContentValues();

        contentValues.put("esname", esname);
        contentValues.put("estimestamp", estimestamp);
        if(QueryType.INSERT == queryType) {
            contentValues.put("esid", esid);
        }
        return contentValues;
    }
}
