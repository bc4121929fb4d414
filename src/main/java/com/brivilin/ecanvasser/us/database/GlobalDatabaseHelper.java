/*
 * Opens the app-wide SQLite database, named by a string resource, at schema version 3. On a new
 * database it builds the campaign, campaign status, permission and campaign-user tables. On an
 * older file it alters the campaign table. SQLiteOpenHelper calls onCreate when the database is
 * missing and onUpgrade when the stored version is lower than 3. onCreate hands off to
 * createTables, which also seeds the status and permission lookup rows. A fresh database built by
 * createTables already has both columns that onUpgrade adds, so the two paths have to change
 * together when the schema changes.
 */
package com.brivilin.ecanvasser.us.database;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brivilin.ecanvasser.us.MyApplication;
import com.brivilin.ecanvasser.us.R;

public class GlobalDatabaseHelper extends SQLiteOpenHelper {
    public static final String PREFS_NAME = "MyPrefsFile";
    public SQLiteDatabase db;
    MyApplication app;
    public Context act;


    /**
     * The application is cast to MyApplication, so passing any other Application class throws a
     * ClassCastException here. The version 3 passed to the superclass is the number that onUpgrade
     * compares against.
     */
    public GlobalDatabaseHelper(Context act, Application application) {

        super(act, application.getString(R.string.global_db_name), null, 3);
        this.app = (MyApplication) application;
        this.act = act;
    }

    public SQLiteDatabase getDB() {
        return this.db;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // The guard ignores downgrades and equal versions. An old version other than 1 or 2
        // matches no case and leaves the schema as it is.
        if(newVersion > oldVersion){

            // Upgrades fall through so every later step is applied too
            switch (oldVersion) {
                // Opening a version-1 file runs both ALTER statements in order. A version-2 file
                // enters at the next case and adds only campaignexpire, because campaignowner is
                // already there.
                case 1:
                    String upgradeQuery = "ALTER TABLE campaign ADD COLUMN campaignowner INT NULL;";
                    db.execSQL(upgradeQuery);
                case 2:
                    String upgradeQuery2 = "ALTER TABLE campaign ADD COLUMN campaignexpire INT NULL;";
                    db.execSQL(upgradeQuery2);
                    break;
                default:
                    break;
            }
        }

    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // onUpgrade is not called for a database created here, so createTables has to produce the
        // newest schema by itself.
        createTables(db);
    }

    /**
     * Every statement uses either CREATE TABLE IF NOT EXISTS or INSERT OR REPLACE. Running this
     * again on an existing database leaves the tables alone and overwrites the seed rows by id,
     * instead of failing on a duplicate key.
     */
    public void createTables(SQLiteDatabase db) {

        // The lookup tables are created ahead of the tables whose foreign keys refer to them.
        String canvassStatusTable = "CREATE TABLE IF NOT EXISTS campaignstatus ( " +
                " campaignstatusid INTEGER PRIMARY KEY, " +
                " campaignstatusname TEXT NULL, " +
                " campaignstatustimestamp TEXT NULL)";

        db.execSQL(canvassStatusTable);

        // The campaign table refers to campaignstatus through campaignstatusid, and its primary
        // key is campaignid.
        String createItemTable = "CREATE TABLE IF NOT EXISTS `campaign` ( " +
                " `campaignid` INTEGER PRIMARY KEY," +
                " `campaignname` TEXT NULL," +
                " `campaignlat` TEXT NULL," +
                " `campaignlng` TEXT NULL," +
                " `campaignzoom` INT NULL," +
                " `campaigncreator` INT NULL," +
                " `campaignowner` INT NULL," +
                " `campaigncreatorname` TEXT NULL," +
                " `campaignownername` TEXT NULL," +
                " `campaigntimestamp` TEXT NULL," +
                " `campaignstatusid` INT NULL," +
                " `campaignexpire` TEXT NULL," +
                " CONSTRAINT `campaignstatus` FOREIGN KEY (`campaignstatusid`) REFERENCES `campaignstatus` (`campaignstatusid`) ON DELETE NO ACTION ON UPDATE NO ACTION) ";

        db.execSQL(createItemTable);

        String permissionTable = "CREATE TABLE IF NOT EXISTS permission ( " +
                " permissionid INTEGER PRIMARY KEY, " +
                " permissionname TEXT NULL, " +
                " permissiontimestamp TEXT NULL) ";

        db.execSQL(permissionTable);

        // Each row links a campaign and a user with a permission id from the permission table,
        // plus a sync status and an active flag.
        String campaignUserTable = "CREATE TABLE IF NOT EXISTS campaignuser (" +
                "campaignuserid INTEGER PRIMARY KEY," +
                " campaignid INTEGER NULL," +
                " userid INTEGER NULL," +
                " permissionid INTEGER NULL," +
                " campaignusertimestamp TEXT NULL," +
                " cusyncstatus INT NULL," +
                " campaignuseractive INTEGER NULL," +
                " CONSTRAINT cusyncstatus FOREIGN KEY (cusyncstatus) REFERENCES syncstatus (syid) ON DELETE NO ACTION ON UPDATE NO ACTION," +
                " CONSTRAINT campaignid FOREIGN KEY (campaignid) REFERENCES campaign (campaignid) ON DELETE NO ACTION ON UPDATE NO ACTION," +
                " CONSTRAINT permissionid FOREIGN KEY (permissionid) REFERENCES permission (permissionid) ON DELETE NO ACTION ON UPDATE NO ACTION) ";
        db.execSQL(campaignUserTable);

        // Seeds status ids 1 to 3. INSERT OR REPLACE rewrites a row that already has the same id
        // rather than adding a second one.
        String insertCampaignStatusTable1 = "INSERT OR REPLACE INTO campaignstatus (campaignstatusid, campaignstatusname, campaignstatustimestamp) VALUES (1,'Paid','2014-07-04 10:58:16')";

        db.execSQL(insertCampaignStatusTable1);

        String insertCampaignStatusTable2 = "INSERT OR REPLACE INTO campaignstatus (campaignstatusid, campaignstatusname, campaignstatustimestamp) VALUES (2,'Trial','2014-07-04 10:58:16')";

        db.execSQL(insertCampaignStatusTable2);

        String insertCampaignStatusTable3 = "INSERT OR REPLACE INTO campaignstatus (campaignstatusid, campaignstatusname, campaignstatustimestamp) VALUES (3,'Cancelled','2014-07-04 10:58:16')";

        db.execSQL(insertCampaignStatusTable3);

        // The permission rows use ids 2 to 7, and campaignuser.permissionid points at these ids.
        String insertPermissionTable0 = "INSERT OR REPLACE INTO permission (permissionid, permissionname, permissiontimestamp) VALUES (2,'Owner','2015-10-30 10:45:04')";

        db.execSQL(insertPermissionTable0);

        String insertPermissionTable2 = "INSERT OR REPLACE INTO permission (permissionid, permissionname, permissiontimestamp) VALUES (3,'Campaign Manager','2015-10-30 10:45:04')";

        db.execSQL(insertPermissionTable2);

        String insertPermissionTable3 = "INSERT OR REPLACE INTO permission (permissionid, permissionname, permissiontimestamp) VALUES (4,'Campaign Staffer','2015-10-30 10:45:04')";

        db.execSQL(insertPermissionTable3);

        String insertPermissionTable4 = "INSERT OR REPLACE INTO permission (permissionid, permissionname, permissiontimestamp) VALUES (5,'Lead Canvasser','2015-10-30 10:45:04')";

        db.execSQL(insertPermissionTable4);

        String insertPermissionTable5 = "INSERT OR REPLACE INTO permission (permissionid, permissionname, permissiontimestamp) VALUES (6,'Canvasser','2015-10-30 10:45:04')";

        db.execSQL(insertPermissionTable5);

        String insertPermissionTable6 = "INSERT OR REPLACE INTO permission (permissionid, permissionname, permissiontimestamp) VALUES  (7,'Revoked','2015-10-30 10:45:04')";

        db.execSQL(insertPermissionTable6);


    }


}
