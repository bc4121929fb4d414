/*
 * Keeps per-feature role switches in the feature table and answers whether a role may use a
 * feature. The permissions map turns a numeric permission level into the name of the column
 * holding that role's flag, and featureEnabled reads that column from the row whose ftindex
 * matches. Features are saved in one transaction and loaded back as FeatureModel, or as
 * FeatureURLModel for the USER_URL row.
 */
package com.brivilin.ecanvasser.us.database;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.brivilin.ecanvasser.us.MyApplication;
import com.brivilin.ecanvasser.us.model.FeatureModel;
import com.brivilin.ecanvasser.us.model.FeatureURLModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Feature extends DatabaseHelper {
    /**
     * Levels such as 1 or 7, and any above 10, have no entry and so no column.
     */
    private Map<Integer, String> permissions;  //Maps Permission integer to feature column string
    private String table = "feature";
    private String CLASS = "Feature";

    public Feature(Context act, Application app) {
        super(act, app);

        this.db = ((MyApplication) app).db;

        initializeHashMap();
    }

    public Feature(Context act, Application app, SQLiteDatabase db) {
        super(act, app);

        this.db = db;

        initializeHashMap();
    }

    private void initializeHashMap() {
        permissions = new HashMap<>();

        permissions.put(2, "owner");
        permissions.put(3, "campaignmanager");
        permissions.put(4, "campaignstaffer");
        permissions.put(5, "leadcanvasser");
        permissions.put(6, "canvasser");
        permissions.put(8, "organisationowner");
        permissions.put(9, "organisationleader");
        permissions.put(10, "divisionmanager");
    }

    public void create(List<FeatureModel> features) {
        try {
            db.beginTransaction();

            for (FeatureModel f : features)
                f.save(db);

            db.setTransactionSuccessful();
        } catch (Exception e) {
            app.sendException(e);
        }

        // endTransaction sits outside the try so it also runs after a failure; because
        // setTransactionSuccessful is skipped then, every save in the batch is rolled back.
        db.endTransaction();
    }

    public boolean featureEnabled(int permission, String index) {
        Cursor c = null;
        // Defaults to enabled: a missing ftindex row, or an exception such as one from an unmapped
        // permission level, leaves true. For example, permission 6 reads the canvasser column and
        // is enabled only if that column holds 1.
        boolean featureEnabled = true;

        try {
            c = db.rawQuery("SELECT * FROM " + table + " WHERE ftindex = ?", new String[]{index});

            if (c.moveToNext())
                featureEnabled = c.getInt(c.getColumnIndex(permissions.get(permission))) == 1;
        } catch (Exception e) {
            app.sendException(e);
        }

        if (c != null)
            c.close();

        return featureEnabled;
    }

    public List<FeatureModel> all() {
        Cursor c;
        List<FeatureModel> features = new ArrayList<>();

        try {
            c = db.rawQuery("SELECT * FROM feature", new String[]{});

            while (c.moveToNext()) {
                if (c.getString(c.getColumnIndex("ftindex")).equals("USER_URL"))
                    features.add(new FeatureURLModel(c, app));
                else
                    features.add(new FeatureModel(c, app));
            }

            c.close();
        } catch (SQLiteException e) {
            app.sendException(e);
        }

        return features;
    }
}
