/*
 * Opens and versions the per-campaign SQLite file for the canvassing app, and gives callers a
 * small insert, update and upsert layer over it. A fresh file gets the full current schema from
 * createTables through onCreate. An older file is brought to version 42 by onUpgrade, whose switch
 * enters at the stored version and runs every later step before adding the tables that only the
 * newest schema has. Errors during schema work and row writes are mostly reported through the
 * application object or Crashlytics and then swallowed. create, update and save all write through
 * the public db field, which callers must set before using them.
 */
package com.brivilin.ecanvasser.us.database;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.DefaultDatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.brivilin.ecanvasser.us.MyApplication;
import com.brivilin.ecanvasser.us.R;
import com.brivilin.ecanvasser.us.enums.QueryType;
import com.brivilin.ecanvasser.us.model.DatabaseModel;

/**
 * The version 42 passed to the super constructor is what the helper compares with the version
 * stored in the file. A new file runs onCreate and is stamped 42, and an older file runs
 * onUpgrade. A schema change therefore needs a new case in onUpgrade, matching statements in
 * createTables and a higher number here.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Name of the app's private SharedPreferences file. Upgrade step 15 opens it to remove saved
     * sort filter keys, so those keys are only cleared if they are stored in this file.
     */
    public static final String PREFS_NAME="MyPrefsFile";
    /**
     * Open database handle used by getDB, create and update. The constructor leaves it null, so a
     * caller must assign it, for example with the result of getWritableDatabase(), before any of
     * those methods run. Otherwise create and update throw a NullPointerException that their catch
     * blocks report and swallow.
     */
    public SQLiteDatabase db;
    /**
     * Application object, cast once in the constructor. The upgrade and create paths use it to
     * report exceptions, and upgrade step 15 uses it to reach SharedPreferences.
     */
    public MyApplication app;
    public Context act;
    /**
     * Campaign id copied from the application at construction. The same value is part of the file
     * name, so changing the application's value later does not move this helper to another file.
     */
    public int campaignid;

    private static final String CLASS = "DatabaseHelper";

    /**
     * Builds a helper bound to one campaign's database file. _app must be a MyApplication, since
     * it is cast both inside the super call and after it. Any other Application type throws
     * ClassCastException before a helper exists.
     */
    public DatabaseHelper(Context context, Application _app) {
        // The file name is the db_prefix string resource, then the campaign id, then .sqlite, so
        // campaign 7 opens <db_prefix>7.sqlite and each campaign keeps a separate database. The
        // null factory means default cursors. 42 is the schema version checked when the file
        // opens.
        super(context, context.getString(R.string.db_prefix) + ((MyApplication) _app).campaignid + ".sqlite", null, 42, (sqLiteDatabase -> {
            // Corruption handler. It first records a non-fatal exception in Crashlytics, then
            // passes the database to DefaultDatabaseErrorHandler, which applies the framework's
            // standard corruption handling to that file.
            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("Database corruption method called"));
            new DefaultDatabaseErrorHandler().onCorruption(sqLiteDatabase);
        }));
        // The cast is repeated here because fields can't be assigned until super returns. The
        // super call could read campaignid only through its own cast expression.
        app = (MyApplication)_app ;
        campaignid = app.campaignid;
        act=context;
    }

    // disable write-ahead logging
    @Override
    public void onOpen(SQLiteDatabase db) {
        // The superclass runs first, then write-ahead logging is switched off. This happens on
        // every open, after any onCreate or onUpgrade, so the setting reaches existing files as
        // well as new ones.
        super.onOpen(db);
        db.disableWriteAheadLogging();
    }

    /**
     * Returns the db field as it is. It stays null until a caller assigns it, because nothing in
     * this class stores the result of getWritableDatabase() here.
     */
    public SQLiteDatabase getDB()
    {
        return db;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the file has no schema version yet. createTables builds the whole current
        // schema in one pass, and the helper then records version 42, so no upgrade step ever runs
        // on this file.
        createTables(db);
    }

    @Override
    public void onConfigure(SQLiteDatabase db)
    {
    }


	/**
	 * The superclass version throws when the stored version is above 42. This empty override lets
	 * such a file open with its tables unchanged. The helper then stamps it with version 42, and
	 * later upgrades start from there.
	 */
	@Override
	public void onDowngrade(SQLiteDatabase db,int oldVersion,int newVersion){
	}
	
	/**
	 * Runs when the stored version is below 42, inside the transaction the helper opens for it. An
	 * exception that escapes any step rolls back every step and keeps the old version number.
	 * Exceptions caught inside the try blocks let the remaining steps go on. Example: a file at
	 * version 38 runs steps 38, 39 and 40, breaks out at 40, then creates the appointment and
	 * workflow tables after the switch.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db,int oldVersion,int newVersion){

		// True whenever the helper calls this method, since it calls onUpgrade only for a lower
		// stored version. The switch then jumps to the case matching oldVersion.
		if (newVersion > oldVersion) {
	    	// each case falls through to apply every later upgrade step
	    	switch(oldVersion) {
                // Step 1 rebuilds six tables with the same copy-and-swap sequence. It creates a
                // table named with a 2 suffix in the new shape, copies rows across by an explicit
                // column list, drops the old table and renames the new one into place. Columns
                // missing from a copy list take their declared defaults, so new datetime columns
                // get the migration time unless the SELECT supplies a value.
                case 1:
                    {
                        //begin 1
                        //using ephemeral table for migration
                        //start canvass
                        //create a temp table
                        db.execSQL("CREATE TABLE IF NOT EXISTS canvass2 ( " +
                                "csid INTEGER PRIMARY KEY AUTOINCREMENT , " +
                                "csreception INT NULL ," +
                                "csstatus TEXT NULL, " +
                                "hid INT NULL ," +
                                "cscanvasser INT NULL ," +
                                "tid INT NULL , " +
                                "scsid INT NULL, " +
                                "cstimestamp TEXT NULL , " +
                                "cssid INT NULL, " +
                                "cssyncstatus INT NULL, " +
                                "cscreationdatetime TIMESTAMP DEFAULT CURRENT_TIMESTAMP, " +
                                "cslastmodifieddatetime TIMESTAMP DEFAULT CURRENT_TIMESTAMP, " +
                                " CONSTRAINT cssid " +
                                "FOREIGN KEY (cssid) " +
                                "REFERENCES canvassstatus (cssid) " +
                                "ON DELETE NO ACTION " +
                                "ON UPDATE NO ACTION, " +
                                "CONSTRAINT cssyncstatus " +
                                "FOREIGN KEY (cssyncstatus) " +
                                "REFERENCES syncstatus (syid) " +
                                "ON DELETE NO ACTION " +
                                "ON UPDATE NO ACTION, " +
                                "CONSTRAINT hid " +
                                "FOREIGN KEY (hid) " +
                                "REFERENCES house (hid) " +
                                "ON DELETE NO ACTION " +
                                "ON UPDATE NO ACTION) ");
                        // The index is built on canvass2 so that it stays with the table through
                        // the rename below. The copy that follows fills both new datetime columns
                        // from cstimestamp, so each existing canvass row ends up with the same
                        // value in cstimestamp, cscreationdatetime and cslastmodifieddatetime.
                        db.execSQL("CREATE INDEX cstimestamp2 ON `canvass2` (cstimestamp);");
                        //load temp table
                        db.execSQL("INSERT INTO canvass2 (" +
                                "csid, csreception,csstatus,hid, cscanvasser, tid, scsid, cstimestamp, cssid, cssyncstatus, cscreationdatetime, cslastmodifieddatetime) " +
                                "SELECT " +
                                "csid, csreception,csstatus,hid, cscanvasser, tid, scsid, cstimestamp, cssid, cssyncstatus, cstimestamp, cstimestamp " +
                                "FROM canvass;");
                        //turn off foreign key
                        db.execSQL("PRAGMA foreign_keys = OFF;");
                        //drop old table
                        db.execSQL("DROP TABLE canvass;");
                        //rename the temp table
                        db.execSQL("ALTER TABLE canvass2 RENAME TO canvass;");
                        // Foreign key checks are switched off only around the drop and rename,
                        // then back on before the next table. The house copy that follows does not
                        // list hprecinct, hzipcode or the two datetime columns. In the rebuilt
                        // table the first two are therefore NULL and the datetime columns hold the
                        // migration time.
                        db.execSQL("PRAGMA foreign_keys = ON;");
                        //end canvass
                        //start house
                        //create a temp table
                        db.execSQL("CREATE TABLE IF NOT EXISTS house2 (" +
                                "hid INTEGER PRIMARY KEY, " +
                                "hunit TEXT NULL, " +
                                "hnumber TEXT NULL, " +
                                "hname TEXT NULL, " +
                                "haddress TEXT NULL, " +
                                "hcity TEXT NULL,  " +
                                "hstate TEXT NULL,  " +
                                "hprecinct TEXT NULL, " +
                                "hzipcode TEXT NULL, " +
                                "hstatus TEXT NULL, " +
                                "hlongitude TEXT NULL, " +
                                "hlatitude TEXT NULL, " +
                                "hlocationtype TEXT NULL,  " +
                                "hsyncstatus INT NULL, " +
                                "hcreator INT NULL, " +
                                "shid INT NULL UNIQUE,  " +
                                "haccuracy TEXT NULL,  " +
                                "htimestamp TEXT NULL, " +
                                "erid INT NULL, " +
                                "hcreationdatetime TIMESTAMP DEFAULT CURRENT_TIMESTAMP, " +
                                "hlastmodifieddatetime TIMESTAMP DEFAULT CURRENT_TIMESTAMP, " +
                                "CONSTRAINT hsyncstatus " +
                                "FOREIGN KEY (hsyncstatus) " +
                                "REFERENCES syncstatus (syid) " +
                                "ON DELETE NO ACTION " +
                                "ON UPDATE NO ACTION" +
                                ")");
                        //load temp table
                        db.execSQL("INSERT INTO house2 (" +
                                "hid, hunit,hnumber,hname,haddress, hcity, hstate, hstatus, hlongitude, hlatitude, hlocationtype, hsyncstatus, hcreator,shid,haccuracy,htimestamp,erid) " +
                                "SELECT " +
                                "hid, hunit,hnumber,hname,haddress, hcity, hstate, hstatus, hlongitude, hlatitude, hlocationtype, hsyncstatus, hcreator,shid,haccuracy,htimestamp,erid " +
                                "FROM house;");
                        //turn off foreign key
                        db.execSQL("PRAGMA foreign_keys = OFF;");
                        //drop old table
                        db.execSQL("DROP TABLE house;");
                        //rename the temp table
                        db.execSQL("ALTER TABLE house2 RENAME TO house;");
                        // The occupant rebuild copies every column it declares, including
                        // hocreationdatetime and holastmodifieddatetime from the old table, so the
                        // old houseoccupant must already have them. If it doesn't, the INSERT
                        // throws and the whole upgrade rolls back.
                        db.execSQL("PRAGMA foreign_keys = ON;");
                        //end house
                        //start houseoccupant
                        //create a temp table
                        db.execSQL("CREATE TABLE IF NOT EXISTS houseoccupant2(" +
                                "hoid INTEGER PRIMARY KEY, " +
                                "hofname TEXT NULL ," +
                                "holname TEXT NULL ," +
                                "hogender TEXT NULL," +
                                "hodob TEXT NULL," +
                                "hoagebracket TEXT NULL," +
                                "hostatus TEXT NULL," +
                                "hodeceased INT NULL, " +
                                "hovolunteer INT NULL, " +
                                "hocontactmethod TEXT NULL, " +
                                "hoparty TEXT NULL, " +
                                "shoid INT NULL UNIQUE," +
                                "hid INT NULL ," +
                                "hotimestamp TEXT NULL ," +
                                "hocreator INT NULL ," +
                                "hosyncstatus INT NULL ," +
                                "hocreationdatetime TIMESTAMP DEFAULT CURRENT_TIMESTAMP," +
                                "holastmodifieddatetime TIMESTAMP DEFAULT CURRENT_TIMESTAMP," +
                                "CONSTRAINT hid " +
                                "FOREIGN KEY (hid )" +
                                "REFERENCES house (hid )" +
                                "ON DELETE NO ACTION " +
                                "ON UPDATE NO ACTION," +
                                "CONSTRAINT hosyncstatus " +
                                "FOREIGN KEY (hosyncstatus)" +
                                " REFERENCES syncstatus (syid) " +
                                "ON DELETE NO ACTION " +
                                "ON UPDATE NO ACTION" +
                                ")");
                        //load temp table
                        db.execSQL("INSERT INTO houseoccupant2 (" +
                                "hoid, hofname,holname,hogender, hodob, hoagebracket, hostatus, hodeceased,  hovolunteer, hocontactmethod, hoparty,shoid,hid,hotimestamp,hocreator,hosyncstatus,hocreationdatetime,holastmodifieddatetime) " +
                                "SELECT " +
                                "hoid, hofname,holname,hogender, hodob, hoagebracket, hostatus, hodeceased, hovolunteer, hocontactmethod, hoparty,shoid,hid,hotimestamp,hocreator,hosyncstatus,hocreationdatetime,holastmodifieddatetime " +
                                "FROM houseoccupant;");
                        //turn off foreign key
                        db.execSQL("PRAGMA foreign_keys = OFF;");
                        //drop old table
                        db.execSQL("DROP TABLE houseoccupant;");
                        //rename the temp table
                        db.execSQL("ALTER TABLE houseoccupant2 RENAME TO houseoccupant;");
                        // canvassquery keeps AUTOINCREMENT on csqid. Copying the explicit csqid
                        // values keeps the ids that canvassqueryanswer rows point to through their
                        // csqid foreign key.
                        db.execSQL("PRAGMA foreign_keys = ON;");
                        //end houseoccupant
                        //start canvassquery
                        //create a temp table
                        db.execSQL("CREATE TABLE IF NOT EXISTS canvassquery2 (" +
                                "csqid INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                "csqname TEXT NULL , " +
                                "csqstatus TEXT NULL ," +
                                "csid INT NULL ," +
                                "csqtimestamp TEXT NULL ," +
                                "csqsyncstatus INT NULL ," +
                                "csqcreationdatetime TIMESTAMP DEFAULT CURRENT_TIMESTAMP ," +
                                "csqlastmodifieddatetime TIMESTAMP DEFAULT CURRENT_TIMESTAMP ," +
                                "CONSTRAINT csqsyncstatus " +
                                "FOREIGN KEY (csqsyncstatus) " +
                                "REFERENCES syncstatus (syid) " +
                                "ON DELETE NO ACTION " +
                                "ON UPDATE NO ACTION," +
                                "CONSTRAINT csid FOREIGN KEY (csid) REFERENCES canvass (csid ) ON DELETE NO ACTION ON UPDATE NO ACTION)"
                        );
                        //load temp table
                        db.execSQL("INSERT INTO canvassquery2 (csqid,csqname,csqstatus,csid,csqtimestamp,csqsyncstatus,csqcreationdatetime, csqlastmodifieddatetime) " +
                                "SELECT " +
                                "csqid,csqname,csqstatus,csid,csqtimestamp,csqsyncstatus,csqcreationdatetime, csqlastmodifieddatetime " +
                                "FROM canvassquery;");
                        //turn off foreign key
                        db.execSQL("PRAGMA foreign_keys = OFF;");
                        //drop old table
                        db.execSQL("DROP TABLE canvassquery;");
                        //rename the temp table
                        db.execSQL("ALTER TABLE canvassquery2 RENAME TO canvassquery;");
                        // houselocation.hid is declared TEXT, so numeric house ids copied or
                        // inserted here are stored with TEXT affinity, as text rather than
                        // integers.
                        db.execSQL("PRAGMA foreign_keys = ON;");
                        //end canvassquery
                        //start houselocation
                        //create a temp table
                        db.execSQL("CREATE TABLE IF NOT EXISTS houselocation2 (" +
                                "hlid INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                "hid TEXT NULL, " +
                                "hllongtitude TEXT NULL, " +
                                "hllatitude TEXT NULL, " +
                                "hlaccuracy TEXT NULL, " +
                                "hlcreatetimestamp TEXT NULL, " +
                                "hltimestamp TEXT NULL, " +
                                "hlcreator INT NULL, " +
                                "hlsyncstatus INT NULL, " +
                                "hlcreationdatetime TIMESTAMP DEFAULT CURRENT_TIMESTAMP, " +
                                "CONSTRAINT hlsyncstatus FOREIGN KEY (hlsyncstatus) " +
                                "REFERENCES syncstatus (syid) ON DELETE NO ACTION ON UPDATE NO ACTION, " +
                                "CONSTRAINT hid " +
                                "FOREIGN KEY (hid) " +
                                "REFERENCES house (hid) " +
                                "ON DELETE NO ACTION " +
                                "ON UPDATE NO ACTION) ");
                        //load temp table
                        db.execSQL("INSERT INTO houselocation2 (hlid,hid,hllongtitude,hllatitude,hlaccuracy,hlcreatetimestamp,hltimestamp,hlcreator,hlsyncstatus,hlcreationdatetime) " +
                                "SELECT " +
                                "hlid,hid,hllongtitude,hllatitude,hlaccuracy,hlcreatetimestamp,hltimestamp,hlcreator,hlsyncstatus,hlcreationdatetime " +
                                "FROM houselocation;");
                        //turn off foreign key
                        db.execSQL("PRAGMA foreign_keys = OFF;");
                        //drop old table
                        db.execSQL("DROP TABLE houselocation;");
                        //rename the temp table
                        db.execSQL("ALTER TABLE houselocation2 RENAME TO houselocation;");
                        // survey is rebuilt with only its six base columns and no foreign keys.
                        // Step 3 then adds stid, and step 34 adds signature. The survey created by
                        // createTables has both columns built in.
                        db.execSQL("PRAGMA foreign_keys = ON;");
                        //end houselocation
                        //start survey
                        //create a temp table
                        db.execSQL("CREATE TABLE IF NOT EXISTS survey2 ( " +
                                "sid INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                "sname TEXT NULL , " +
                                "sdescription TEXT NULL , " +
                                "sstatus TEXT NULL , " +
                                "screator INT NULL , " +
                                "stimestamp TEXT NULL)"
                        );
                        //load temp table
                        db.execSQL("INSERT INTO survey2 (sid,sname,sdescription,sstatus,screator,stimestamp) " +
                                "SELECT " +
                                "sid,sname,sdescription,sstatus,screator,stimestamp " +
                                "FROM survey;");
                        //turn off foreign key
                        db.execSQL("PRAGMA foreign_keys = OFF;");
                        //drop old table
                        db.execSQL("DROP TABLE survey;");
                        //rename the temp table
                        db.execSQL("ALTER TABLE survey2 RENAME TO survey;");
                        // Last of the step-1 swaps. Once these six tables have their new shape,
                        // step 2 clears the canvass data that sits on top of them instead of
                        // converting it.
                        db.execSQL("PRAGMA foreign_keys = ON;");
                        //end survey


                    }
	    		// Step 2 empties canvass and its child tables rather than migrating them, so every
	    		// canvass result stored on the device before this step is gone afterwards.
	    		case 2:
                    {
                        // Child rows are deleted before canvass itself. No row is then left
                        // pointing at a removed csid if foreign keys are being enforced.
                        db.execSQL("DELETE FROM canvasshouseoccupant;");
                        db.execSQL("DELETE FROM canvassqueryanswer;");
                        db.execSQL("DELETE FROM canvassquery;");
                        db.execSQL("DELETE FROM surveyanswer;");
                        db.execSQL("DROP TABLE IF EXISTS canvassadditionalinfo;");
                        db.execSQL("DELETE FROM canvass;");
                        // Built after canvass is emptied, so existing duplicate scsid values can't
                        // make the unique index fail. From here on, no two canvass rows can share
                        // a non-NULL scsid. Multiple NULLs are still allowed, because SQLite
                        // treats NULLs as distinct in unique indexes.
                        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS scsid_unique ON canvass (scsid);");
                    }
				// Step 3 adds team links to talking points and surveys. SQLite permits ADD COLUMN
				// with a REFERENCES clause here because the new column defaults to NULL.
				case 3:
                {
                    db.execSQL("ALTER TABLE talkingpoint ADD COLUMN tptid INT NULL REFERENCES team(tid);");
                    db.execSQL("ALTER TABLE survey ADD COLUMN stid INT NULL REFERENCES team(tid);");
                }
				// Step 4 adds uniqueness across several canvass child tables and rebuilds custom
				// field storage. None of its statements is in a try block. A CREATE UNIQUE INDEX
				// that meets existing duplicates, or an index name that already exists, makes the
				// whole upgrade roll back.
				case 4:
                {
                    // One occupant row per canvass. This unique index on csid lets step 19 read a
                    // canvass's hoid with a scalar subquery that never has to choose between
                    // several rows.
                    db.execSQL("CREATE UNIQUE INDEX cshocsid ON `canvasshouseoccupant` (csid);");
                    db.execSQL("CREATE UNIQUE INDEX cssidcsid ON `canvassurvey` (csid, sid);");
                    db.execSQL("CREATE UNIQUE INDEX sqidaidcsid ON `surveyanswer` (csid, aid, sqid);");
                    db.execSQL("ALTER TABLE canvassquery ADD COLUMN scsqid INT NULL;");
                    // scsqid becomes unique here. Step 29 later copies canvassquery into a table
                    // that declares scsqid UNIQUE, and that copy meets no duplicates because of
                    // this index.
                    db.execSQL("CREATE UNIQUE INDEX scsqidunique ON `canvassquery` (scsqid);");
                    // houseoccupantcustomfield is dropped and recreated, so its existing values
                    // are discarded rather than moved into the new shape with cfoid and the
                    // three-column unique key.
                    db.execSQL("DROP TABLE IF EXISTS `houseoccupantcustomfield`;");
                    db.execSQL("CREATE TABLE IF NOT EXISTS `houseoccupantcustomfield` (" + // Custom houseoccupant data
                            "  `hocfid` INTEGER PRIMARY KEY," +
                            "  `hoid` INTEGER NULL," +
                            "  `cfid` INTEGER NULL," +
                            "  `hocfvalue` TEXT," +
                            "  `cfoid` INTEGER DEFAULT 0," + // Only used for the multi-choice option
                            "  `hocfstatus` TEXT DEFAULT 'Active'," +
                            "  `hocftimestamp` TIMESTAMP NULL," +
                            "  `hocfsyncstatus` INT NULL," +
                            "  `hocfserverid` INT NULL UNIQUE," +
                            "  UNIQUE (hoid, cfid, cfoid) ON CONFLICT ABORT," +
                            "  CONSTRAINT `cfcfid`" +
                            "  FOREIGN KEY (`cfid`)" +
                            "  REFERENCES `customfield` (`cfid`)" +
                            "  ON DELETE NO ACTION" +
                            "  ON UPDATE NO ACTION," +
                            "  CONSTRAINT `cfhoid`" +
                            "  FOREIGN KEY (`hoid`)" +
                            "  REFERENCES `houseoccupant` (`hoid`)" +
                            "  ON DELETE NO ACTION" +
                            "  ON UPDATE NO ACTION," +
                            " CONSTRAINT `cfcfoid`" +
                            " FOREIGN KEY (cfoid )" +
                            " REFERENCES customfieldoption (cfoid )" +
                            " ON DELETE NO ACTION" +
                            " ON UPDATE NO ACTION," +
                            "  CONSTRAINT `hocfsyncstatus`" +
                            "  FOREIGN KEY (hocfsyncstatus)" +
                            "  REFERENCES syncstatus (syid)" +
                            "  ON DELETE NO ACTION" +
                            "  ON UPDATE NO ACTION" +
                            " )");
                    // Rows are deleted before each unique index on hoid is built, because CREATE
                    // UNIQUE INDEX fails when two rows already share a key. After this step each
                    // occupant has at most one employment status row and at most one contact
                    // details row.
                    db.execSQL("DELETE FROM houseoccupantemploymentstatus;");
                    db.execSQL("CREATE UNIQUE INDEX hoidesidunique ON `houseoccupantemploymentstatus` (hoid);");
                    db.execSQL("DELETE FROM houseoccupantcontactdetails;");
                    db.execSQL("CREATE UNIQUE INDEX hoidhocdidunique ON `houseoccupantcontactdetails` (hoid);");
                }
                // The ADD COLUMN statements in steps 5 to 9 have no try block. If a column is
                // already present, the error escapes and rolls back the whole upgrade.
                case 5:
                    db.execSQL("ALTER TABLE canvassurvey ADD COLUMN cssstatus TEXT DEFAULT 'Active';");
                case 6:
                    db.execSQL("ALTER TABLE customfield ADD COLUMN cforder INT NULL;");
                // Every role column in feature defaults to 1, so a feature row inserted without
                // those columns reads 1 for every role.
                case 7:
                    db.execSQL("ALTER TABLE canvassquery ADD COLUMN csqapriority TEXT NULL;");
                    db.execSQL("CREATE TABLE IF NOT EXISTS `feature` (" +
                            "  `ftid` INTEGER PRIMARY KEY," +
                            "  `ftindex` TEXT NULL," +
                            "  `ftname` TEXT NULL," +
                            "  `ftstatus` TEXT NULL," +
                            "  `organisationowner` INT DEFAULT 1," +
                            "  `organisationleader` INT DEFAULT 1," +
                            "  `owner` INT DEFAULT 1," +
                            "  `campaignmanager` INT DEFAULT 1," +
                            "  `campaignstaffer` INT DEFAULT 1," +
                            "  `leadcanvasser` INT DEFAULT 1," +
                            "  `canvasser` INT DEFAULT 1) ");
                case 8: // Adding houseoccupant signature table
                    // houseoccupantsignature holds at most one row per occupant through hoid
                    // UNIQUE. The tab characters inside the SQL text are ordinary whitespace to
                    // SQLite.
                    db.execSQL("CREATE TABLE IF NOT EXISTS houseoccupantsignature (" +
                            "           hosid INTEGER PRIMARY KEY," +
                            "           csid INT NULL," +
                            "           hoid INT NULL UNIQUE," +
                            "           signature TEXT NULL," +
                            "           collector INT DEFAULT NULL," +
                            "           issue INT DEFAULT 0," +
                            "           newsletter INT DEFAULT 0," +
                            "           campaignupdates INT DEFAULT 0," +
                            "           volunteerupdates INT DEFAULT 0, " +
                            "\t\t\thoscreationdatetime TIMESTAMP DEFAULT CURRENT_TIMESTAMP, " +
                            "\t\t\thoslastmodifieddatetime TIMESTAMP DEFAULT CURRENT_TIMESTAMP," +
                            "           hostimestamp TEXT NULL" +
                            "           );");
                // Step 9 adds the type columns for house, houseoccupant and canvass, plus hoyob.
                // Existing rows read NULL in each new column.
                case 9:
                    db.execSQL("ALTER TABLE house ADD COLUMN htype TEXT NULL;");
                    db.execSQL("ALTER TABLE houseoccupant ADD COLUMN hotype TEXT NULL;");
                    db.execSQL("ALTER TABLE houseoccupant ADD COLUMN hoyob TEXT NULL;");
                    db.execSQL("ALTER TABLE canvass ADD COLUMN cstype TEXT NULL;");
                // Step 10 creates effort with name and status typed INT. Steps 30 and 31 later
                // replace this table with one where name is TEXT and description and icon exist.
                case 10:
                    // Adding the effort table
                    db.execSQL("CREATE TABLE IF NOT EXISTS effort (" +
                            "           id INTEGER PRIMARY KEY," +
                            "           name INT NULL," +
                            "           status INT NULL," +
                            "           timestamp TEXT NULL," +
                            "           creationdatetime TEXT NULL);");

                    // Adding effortid to canvass and set a default effort where effortid doesn't exist
                    db.execSQL("ALTER TABLE canvass ADD COLUMN effortid INT NULL;");
                    // Every canvass made before efforts existed is assigned effort 1. For example,
                    // a canvass whose effortid was NULL now reads 1, so queries that filter or
                    // group by effortid include it, such as the step-38 backfill that skips NULL
                    // effortid.
                    db.execSQL("UPDATE canvass SET effortid = 1 WHERE effortid IS NULL;");
                // Steps 11 and 12 have no statements of their own. A file at either version falls
                // straight through to step 13.
                case 11:
                case 12:
                case 13:
                    //adding the field table so we can have field priority
                    db.execSQL("CREATE TABLE IF NOT EXISTS field (" +
                            "           id INTEGER PRIMARY KEY," +
                            "           name TEXT NULL," +
                            "           hokey TEXT NULL," +
                            "           cfid INT NULL," +
                            "           status TEXT NULL," +
                            "           `order` INT NULL," +
                            "           priority INT NULL," +
                            "           required INT NULL," +
                            "           timestamp TEXT NULL);");
                // Step 14 uses IF NOT EXISTS on each index, so an index already present is
                // skipped. It then normalizes coordinates that are stored as text.
                case 14:
                    // add indexes & update house data precision
                    db.execSQL("CREATE INDEX IF NOT EXISTS houseoccupant_order_fname ON houseoccupant(hofname);");
                    db.execSQL("CREATE INDEX IF NOT EXISTS houseoccupant_order_lname ON houseoccupant(holname);");
                    db.execSQL("CREATE INDEX IF NOT EXISTS house_street_address on house (hstate, hcity, haddress);");
                    db.execSQL("CREATE INDEX IF NOT EXISTS location ON `house` (hlongitude, hlatitude, hstatus);");
                    // Comma decimals become dots and values are rounded to five places. Example:
                    // hlatitude '40,7127753' becomes '40.7127753', ROUND gives 40.71278, and the
                    // TEXT column stores '40.71278'. NULL coordinates stay NULL, because REPLACE
                    // and ROUND both return NULL for NULL.
                    db.execSQL("UPDATE house SET hlatitude = ROUND(REPLACE(hlatitude, ',', '.'), 5), hlongitude = ROUND(REPLACE(hlongitude, ',', '.'), 5);");
                // Step 15 brings canvassstatus up to the shape createTables uses. The eight ALTERs
                // share one try block. The first one that fails, for example because its column
                // already exists, skips the rest and is reported through the application object.
                case 15:
                    try {
                        db.execSQL("ALTER TABLE canvassstatus ADD COLUMN `order` INT NULL;");
                        db.execSQL("ALTER TABLE canvassstatus ADD COLUMN `description` TEXT NULL;");
                        db.execSQL("ALTER TABLE canvassstatus ADD COLUMN `color` TEXT NULL;");
                        db.execSQL("ALTER TABLE canvassstatus ADD COLUMN `effortid` INT NULL;");
                        db.execSQL("ALTER TABLE canvassstatus ADD COLUMN `status` TEXT DEFAULT 'Active';");
                        db.execSQL("ALTER TABLE canvassstatus ADD COLUMN `creationdatetime` TIMESTAMP DEFAULT NULL;");
                        db.execSQL("ALTER TABLE canvassstatus ADD COLUMN `lastmodifieddatetime` TIMESTAMP DEFAULT NULL;");
                        db.execSQL("ALTER TABLE canvassstatus ADD COLUMN `apptype` TEXT DEFAULT 'Walk';");
                    } catch (SQLiteException sqlException) {
                        // Reporting is the only handling. Execution continues to the UPDATE below,
                        // which needs the status column. If the ALTER adding status did not run,
                        // that UPDATE throws outside any try and rolls back the upgrade.
                        app.sendException(sqlException);
                    }

                    //set canvassstatus to Deleted
                    db.execSQL("UPDATE canvassstatus SET status = 'Deleted';");
                    // After every existing canvass status is marked Deleted, seven saved sort
                    // filter keys are removed from the PREFS_NAME file. Code reading these keys
                    // then finds them absent.
                    SharedPreferences settings = app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.remove("GroupSortFilter");
                    editor.remove("GroupSubSortFilter");
                    editor.remove("StreetSortFilter");
                    editor.remove("StreetSubSortFilter");
                    editor.remove("HouseSortFilter");
                    editor.remove("PeopleSortFilter");
                    editor.remove("MapSortFilter");
                    // apply() writes asynchronously and is not part of the database transaction.
                    // If a later step throws and the schema changes roll back, the filters stay
                    // removed.
                    editor.apply();
                // Step 16 adds notes to house. The house table in createTables declares the same
                // column.
                case 16:
                    db.execSQL("ALTER TABLE house ADD COLUMN `notes` TEXT NULL;");
                case 17:
                    try
                    {
                        db.execSQL("ALTER TABLE houselocation ADD COLUMN `csid` INT NULL;");
                    }
                    catch (Exception e)
                    {
                        //the column may already exist
                    }
                // Steps 18 and 19 share one rebuild of canvass that adds hoid and eventid. Indexes
                // from earlier steps, such as cstimestamp2 and scsid_unique, are dropped with the
                // old table. The new table carries scsid uniqueness as a column constraint and
                // gets its own canvasser index.
                case 18:
                case 19:
                    //rebuild canvass with hoid and eventid
                    {
                        //create a temp table
                        db.execSQL("CREATE TABLE IF NOT EXISTS canvass2 ( " +
                                "csid INTEGER PRIMARY KEY AUTOINCREMENT ," +
                                "csreception INT NULL ," +
                                "csstatus TEXT NULL, " +
                                "cstype TEXT NULL, " +
                                "cscanvasser INT NULL ," +
                                "scsid INT NULL UNIQUE," +
                                "cssid INT NULL, " +
                                "cstimestamp TEXT NULL ," +
                                "cssyncstatus INT NULL ," +
                                "effortid INT NULL ," +
                                "cscreationdatetime TIMESTAMP DEFAULT CURRENT_TIMESTAMP ," +
                                "cslastmodifieddatetime TIMESTAMP DEFAULT CURRENT_TIMESTAMP ," +
                                "hoid INT NULL, " +
                                "eventid INT NULL, " +
                                " CONSTRAINT cssid " +
                                "FOREIGN KEY (cssid ) REFERENCES canvassstatus (cssid ) ON DELETE NO ACTION ON UPDATE NO ACTION " +
                                "CONSTRAINT cssyncstatus " +
                                "FOREIGN KEY (cssyncstatus) REFERENCES syncstatus (syid) ON DELETE NO ACTION ON UPDATE NO ACTION" +
                                ")");
                        // After the swap, each canvass with a NULL hoid takes the hoid of its
                        // canvasshouseoccupant row, found by a correlated subquery on csid. A
                        // canvass with no such row keeps NULL. canvasshouseoccupant is dropped
                        // only after that UPDATE, so the link table has to exist until this point
                        // in the step.
                        db.execSQL("CREATE INDEX IF NOT EXISTS canvassindexcanvasser2 ON canvass2(cscanvasser)");
                        //load temp table
                        db.execSQL("INSERT INTO canvass2 (csid,csreception,csstatus,cstype,cscanvasser,scsid,cstimestamp,cssid,cssyncstatus, cscreationdatetime, cslastmodifieddatetime, effortid) " +
                                "SELECT " +
                                "csid,csreception,csstatus,cstype,cscanvasser,scsid,cstimestamp,cssid,cssyncstatus, cscreationdatetime, cslastmodifieddatetime, effortid " +
                                "FROM canvass;");
                        //drop the old table
                        db.execSQL("DROP TABLE IF EXISTS canvass");
                        //rename the temp table
                        db.execSQL("ALTER TABLE canvass2 RENAME TO canvass;");
                        //create the event table
                        db.execSQL("CREATE TABLE IF NOT EXISTS `event` (" +
                                "           id INTEGER PRIMARY KEY," +
                                "           name TEXT NULL," +
                                "           description TEXT NULL," +
                                "           starttimestamp TEXT NULL," +
                                "           endtimestamp TEXT NULL," +
                                "           address TEXT NULL," +
                                "           latitude TEXT NULL," +
                                "           longitude TEXT NULL);");
                        //update the canvass table with a hoid
                        db.execSQL("UPDATE canvass " +
                                " SET hoid = (SELECT hoid FROM canvasshouseoccupant WHERE csid = canvass.csid) " +
                                " WHERE hoid IS NULL");
                        //delete the canvasshouseoccupant table
                        db.execSQL("DROP TABLE IF EXISTS canvasshouseoccupant");
                    }
                // Step 20 drops event and creates it again with sync columns, so event rows stored
                // before this step are discarded. Step 32 does the same again with more columns.
                case 20:
                    //create the event table with update fields
                    db.execSQL("DROP TABLE IF EXISTS event;");
                    db.execSQL("CREATE TABLE IF NOT EXISTS event (" +
                            "id INTEGER PRIMARY KEY," +
                            " name TEXT NULL, " +
                            " description TEXT NULL," +
                            " starttimestamp TEXT NULL," +
                            " endtimestamp TEXT NULL," +
                            " address TEXT NULL," +
                            " latitude TEXT NULL, " +
                            " longitude TEXT NULL," +
                            " effortid INT NULL, " +
                            " status TEXT NULL," +
                            " timestamp TEXT NULL," +
                            " creationdatetime TEXT NULL," +
                            " lastmodifieddatetime TEXT NULL," +
                            " creator INT NULL," +
                            " syncstatus INT NULL," +
                            " serverid INT NULL)");
                // Only rows that contain a comma are touched. For example, hlongitude '-73,98'
                // becomes '-73.98'. Unlike step 14, no rounding is applied.
                case 21:
                    //fix for latitude and longitude using , decimal separator
                    db.execSQL("UPDATE house SET hlongitude = REPLACE(hlongitude, ',', '.') WHERE hlongitude LIKE '%,%'");
                    db.execSQL("UPDATE house SET hlatitude = REPLACE(hlatitude, ',', '.') WHERE hlatitude LIKE '%,%'");
                // The column is added at the end of feature with default 1, like the other role
                // columns.
                case 22:
                    //add divisionmanager to features
                    db.execSQL("ALTER TABLE feature ADD COLUMN `divisionmanager` INT DEFAULT 1;");
                // hunit_string and hunit_int are both TEXT. Both are part of the house_order_by
                // index built in step 38.
                case 23:
                    //add unit sorting to houses
                    db.execSQL("ALTER TABLE house ADD COLUMN hunit_string TEXT NULL;");
                    db.execSQL("ALTER TABLE house ADD COLUMN hunit_int TEXT NULL;");
                // A file stored at version 24 starts here.
                case 24:
                // Steps 24 and 25 add the signature column inside a try block reported to
                // Crashlytics, so an existing column doesn't stop the step.
                case 25:
                    try {
                        db.execSQL("ALTER TABLE houseoccupant ADD COLUMN `signature` TEXT DEFAULT NULL;");
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    // These four CREATE INDEX statements are outside the try and have no IF NOT
                    // EXISTS. An index that already exists under the same name throws, and the
                    // whole upgrade rolls back.
                    db.execSQL("CREATE INDEX houseoccupant_hid ON houseoccupant(hid, hostatus)");
                    db.execSQL("CREATE INDEX houseoccupantcustomfield_hocftimestamp ON `houseoccupantcustomfield` (hocftimestamp)");
                    db.execSQL("CREATE INDEX houseoccupant_hotimestamp ON `houseoccupant` (hotimestamp)");
                    db.execSQL("CREATE INDEX house_htimestamp ON house (htimestamp)");
                case 26:
                case 27:
                    // Steps 26 and 27 put four ALTERs on four tables in one try block. The first
                    // failure skips the remaining ones in the block and is recorded, and the
                    // upgrade continues with step 28.
                    try {
                        db.execSQL("ALTER TABLE customfield ADD COLUMN `cfdefault` TEXT NULL;");
                        db.execSQL("ALTER TABLE field ADD COLUMN `readonly` INT DEFAULT 0;");
                        db.execSQL("ALTER TABLE customfieldoption ADD COLUMN `cfodefault` INT DEFAULT 0;");
                        db.execSQL("ALTER TABLE feature ADD COLUMN `ftextra` TEXT NULL;");
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                case 28:
                    try {
                        // hodonor defaults to 0, so every existing occupant reads 0 after this
                        // step.
                        db.execSQL("ALTER TABLE houseoccupant ADD COLUMN `hodonor` INT DEFAULT 0;");
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                case 29:
                    try {
                        // Step 29 rebuilds canvassquery so that scsqid is declared UNIQUE in the
                        // table itself, with csqapriority in the declared column order. All four
                        // statements share one try. If one fails after canvassquery2 has been
                        // created, the rest are skipped and the exception is only recorded.
                        db.execSQL("CREATE TABLE IF NOT EXISTS canvassquery2 (" +
                                "    csqid INTEGER PRIMARY KEY AUTOINCREMENT," +
                                "    csqname TEXT NULL ," +
                                "    csqstatus TEXT NULL ," +
                                "    csid INT NULL," +
                                "    csqapriority TEXT NULL," +
                                "    csqtimestamp TEXT NULL ," +
                                "    csqcreationdatetime TIMESTAMP DEFAULT CURRENT_TIMESTAMP," +
                                "    csqlastmodifieddatetime TIMESTAMP DEFAULT CURRENT_TIMESTAMP," +
                                "    csqsyncstatus INT NULL," +
                                "    scsqid INT NULL UNIQUE," +
                                "    CONSTRAINT csqsyncstatus " +
                                "    FOREIGN KEY (csqsyncstatus) " +
                                "    REFERENCES syncstatus (syid) " +
                                "    ON DELETE NO ACTION " +
                                "    ON UPDATE NO ACTION," +
                                "    CONSTRAINT csid FOREIGN KEY (csid ) REFERENCES canvass (csid ) ON DELETE NO ACTION ON UPDATE NO ACTION);");
                        // csqid values are copied unchanged, which keeps links from
                        // canvassqueryanswer valid. Duplicate scsqid values can't reach the new
                        // UNIQUE column, because step 4 already made that column unique.
                        db.execSQL("INSERT INTO canvassquery2 (csqid, csqname, csqstatus, csid, csqapriority, csqtimestamp, csqcreationdatetime, csqlastmodifieddatetime, csqsyncstatus, scsqid)" +
                                "SELECT csqid, csqname, csqstatus, csid, csqapriority, csqtimestamp, csqcreationdatetime, csqlastmodifieddatetime, csqsyncstatus, scsqid FROM canvassquery;");
                        //drop old table
                        db.execSQL("DROP TABLE IF EXISTS canvassquery");
                        // The rename gives the new table the old name. Indexes built on the old
                        // canvassquery disappear with the DROP above and are not rebuilt in this
                        // step.
                        db.execSQL("ALTER TABLE canvassquery2 RENAME TO canvassquery;");
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                case 30:
                case 31:
                    // Steps 30 and 31 replace effort with a shape that adds description and icon.
                    // No rows are copied across, so the effort table is empty after this step.
                    try {
                        //create a temp table
                        db.execSQL("CREATE TABLE IF NOT EXISTS effort2 (" +
                                "           id INTEGER PRIMARY KEY," +
                                "           name TEXT NULL," +
                                "           status INT NULL," +
                                "           timestamp TEXT NULL," +
                                "           creationdatetime TEXT NULL," +
                                "           description TEXT NULL," +
                                "           icon TEXT NULL);");
                        //drop old table
                        db.execSQL("DROP TABLE IF EXISTS effort");
                        db.execSQL("ALTER TABLE effort2 RENAME TO effort;");
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                // Step 32 discards event rows again and recreates event with address details,
                // type, attendance counters and RSVP status. This definition matches the event
                // table in createTables.
                case 32:
                    //recreate the event table with the new event fields
                    db.execSQL("DROP TABLE IF EXISTS event;");
                    db.execSQL("CREATE TABLE IF NOT EXISTS event (" +
                            "id INTEGER PRIMARY KEY," +
                            " name TEXT NULL, " +
                            " description TEXT NULL," +
                            " starttimestamp TEXT NULL," +
                            " endtimestamp TEXT NULL," +
                            " address TEXT NULL," +
                            " addressinfo TEXT NULL," +
                            " coordinator INT NULL," +
                            " type INT NULL," +
                            " virtual INT NULL," +
                            " licenses INT NULL," +
                            " url TEXT NULL," +
                            " image TEXT NULL," +
                            " latitude TEXT NULL, " +
                            " longitude TEXT NULL," +
                            " effortid INT NULL, " +
                            " status TEXT NULL," +
                            " rsvpstatus TEXT NULL," +
                            " timestamp TEXT NULL," +
                            " creationdatetime TEXT NULL," +
                            " lastmodifieddatetime TEXT NULL," +
                            " attendance_attending INT NULL," +
                            " attendance_declined INT NULL," +
                            " attendance_invited INT NULL," +
                            " attendance_uninvited INT NULL," +
                            " attendance_waiting INT NULL," +
                            " attendance_all INT NULL," +
                            " creator INT NULL," +
                            " syncstatus INT NULL," +
                            " serverid INT NULL)");
                // GROUP is an SQL keyword, so the table name is backquoted here and in every
                // statement that names it.
                case 33:
                    db.execSQL("ALTER TABLE `group` ADD COLUMN `uid` INT NULL;");
                // Step 34 adds the survey and question flags, then the consent tables, all in one
                // try block. If the first ALTER fails because signature already exists, the
                // consent tables are not created by this step either.
                case 34:
                    try
                    {
                        db.execSQL("ALTER TABLE survey ADD COLUMN `signature` INT DEFAULT 0;");
                        db.execSQL("ALTER TABLE surveyquestion ADD COLUMN `required` INT  DEFAULT 0;");
                        db.execSQL("CREATE TABLE IF NOT EXISTS consenttype (" +
                                "           id INTEGER PRIMARY KEY," +
                                "           name TEXT," +
                                "           status TEXT NULL," +
                                "           timestamp TEXT NULL," +
                                "           creationtimestamp TEXT NULL" +
                                " )");
                        // UNIQUE (hoid, consenttypeid) ON CONFLICT ABORT allows one row per
                        // occupant and consent type. A second insert of the same pair fails
                        // instead of adding a duplicate.
                        db.execSQL("CREATE TABLE IF NOT EXISTS houseoccupantconsenttype (" +
                                "    id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                                "    hoid INT NOT NULL," +
                                "     consenttypeid INT NOT NULL," +
                                "     status TEXT NULL," +
                                "    timestamp TIMESTAMP DEFAULT CURRENT_TIMESTAMP," +
                                "    creationtimestamp TIMESTAMP DEFAULT CURRENT_TIMESTAMP," +
                                "    UNIQUE (hoid, consenttypeid) ON CONFLICT ABORT," +
                                "     CONSTRAINT hoid FOREIGN KEY (hoid) REFERENCES houseoccupant (hoid ) ON DELETE NO ACTION ON UPDATE NO ACTION);");
                    }
                    catch (Exception e)
                    {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                // Step 35 adds hovoterid, a TEXT column that is also one of the search table's
                // columns in createTables.
                case 35:
                    try {
                        db.execSQL("ALTER TABLE houseoccupant ADD COLUMN `hovoterid` TEXT NULL;");
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                case 36:
                // eventgroup is created with IF NOT EXISTS, so a file that already has the table
                // passes through. Only other SQL errors reach the report below.
                try
                {
                    //add the eventgroup table if not already there
                    db.execSQL("CREATE TABLE IF NOT EXISTS eventgroup (" +
                            "           egid INTEGER PRIMARY KEY, " +
                            "\t\t\teventid INT NULL, " +
                            "\t\t\tgid INT NULL, " +
                            "\t\t\tlastupdater INT NULL," +
                            "           egstatus TEXT NULL," +
                            "           creationdatetime TEXT NULL," +
                            "           timestamp TEXT NULL" +
                            " )");
                }
                catch (Exception e)
                {
                    app.sendException(e);
                }
                case 37:
                    // Step 37 adds an eventid column and an index to both houseoccupant and house.
                    // Each ALTER comes before its CREATE INDEX because the index needs the column.
                    // A failure skips the statements that follow it in the block.
                    try
                    {
                        //event filter for house/houseoccupant
                        db.execSQL("ALTER TABLE houseoccupant ADD COLUMN `eventid` INT NULL;");
                        db.execSQL("CREATE INDEX houseoccupant_eventid ON `houseoccupant` (eventid);");
                        db.execSQL("ALTER TABLE house ADD COLUMN `eventid` INT NULL;");
                        db.execSQL("CREATE INDEX house_eventid ON `house` (eventid);");
                    }
                    catch (Exception e)
                    {
                        app.sendException(e);
                    }
                // Step 38 adds two lookup tables holding the latest canvass per house, and per
                // occupant, for each effort. It backfills them from canvass, then builds indexes.
                // The backfill counts only canvasses with csstatus 'Active' and a non-NULL
                // effortid, joined to occupants whose hostatus is not 'Deleted'. An occupant with
                // a NULL hostatus also drops out, because a comparison with NULL is never true in
                // SQL.
                case 38:
                    try
                    {
                        //new tables
                        //last canvass per house and effort
                        db.execSQL("CREATE TABLE IF NOT EXISTS houselastcanvass (" +
                                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                "hid INTEGER NOT NULL, " +
                                "effortid INTEGER NOT NULL, " +
                                "csid INTEGER NOT NULL, " +
                                "UNIQUE (hid,effortid) ON CONFLICT ABORT, " +
                                "CONSTRAINT hid FOREIGN KEY (hid) REFERENCES house (hid) ON DELETE NO ACTION ON UPDATE NO ACTION, " +
                                "CONSTRAINT effortid FOREIGN KEY (effortid) REFERENCES effort (id) ON DELETE NO ACTION ON UPDATE NO ACTION, " +
                                "CONSTRAINT csid FOREIGN KEY (csid) REFERENCES canvass (csid) ON DELETE NO ACTION ON UPDATE NO ACTION " +
                                ");");

                        //last canvass per houseoccupant and effort
                        db.execSQL("CREATE TABLE IF NOT EXISTS houseoccupantlastcanvass (" +
                                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                "hoid INTEGER NOT NULL, " +
                                "effortid INTEGER NOT NULL, " +
                                "csid INTEGER NOT NULL, " +
                                "UNIQUE (hoid,effortid) ON CONFLICT ABORT, " +
                                "CONSTRAINT hoid FOREIGN KEY (hoid) REFERENCES houseoccupant (hoid) ON DELETE NO ACTION ON UPDATE NO ACTION, " +
                                "CONSTRAINT effortid FOREIGN KEY (effortid) REFERENCES effort (id) ON DELETE NO ACTION ON UPDATE NO ACTION, " +
                                "CONSTRAINT csid FOREIGN KEY (csid) REFERENCES canvass (csid) ON DELETE NO ACTION ON UPDATE NO ACTION " +
                                ");");

                        //populate new tables
                        db.execSQL("INSERT INTO houselastcanvass (hid,effortid,csid)\n" +
                                "SELECT houseoccupant.hid,canvass.effortid,canvass.csid FROM canvass\n" +
                                "                                    JOIN (SELECT MAX(csid) as csid FROM canvass JOIN houseoccupant USING(hoid) WHERE csstatus = 'Active' AND effortid IS NOT NULL AND hostatus != 'Deleted' GROUP BY hid,effortid) as canvass2 ON canvass.csid = canvass2.csid\n" +
                                "                                    JOIN houseoccupant ON canvass.hoid = houseoccupant.hoid                                   WHERE canvass.csid IS NOT NULL AND houseoccupant.hid IS NOT NULL;");

                        // Per occupant, the latest canvass is the one with the highest csid.
                        // Example: house 5 has occupants 10 and 11, and in effort 2 occupant 10
                        // was canvassed as csid 100 and occupant 11 as csid 104. houselastcanvass
                        // gets (5, 2, 104), and this table gets (10, 2, 100) and (11, 2, 104). The
                        // UNIQUE pairs hold because GROUP BY yields one MAX per pair.
                        db.execSQL("INSERT INTO houseoccupantlastcanvass (hoid,effortid,csid)\n" +
                                "SELECT canvass.hoid,canvass.effortid,canvass.csid FROM canvass\n" +
                                "                                    JOIN (SELECT MAX(csid) as csid FROM canvass JOIN houseoccupant USING(hoid) WHERE csstatus = 'Active' AND effortid IS NOT NULL AND hostatus != 'Deleted' GROUP BY hoid,effortid) as canvass2 ON canvass.csid = canvass2.csid\n" +
                                "                                   WHERE canvass.csid IS NOT NULL;");

                        //create the indexes
                        db.execSQL("CREATE INDEX houselastcanvass_hid_effortid ON houselastcanvass (hid,effortid);");
                        // These index statements have no IF NOT EXISTS and share the try with the
                        // table creation above. The first index name that already exists stops the
                        // rest and is reported, while the new tables and their backfilled rows
                        // remain.
                        db.execSQL("CREATE INDEX houseoccupantlastcanvass_hoid_effortid ON houseoccupantlastcanvass (hoid,effortid);");
                        db.execSQL("CREATE INDEX grouphouseoccupant_hoid ON grouphouseoccupant (hoid);");
                        db.execSQL("CREATE INDEX grouphouseoccupant_gid ON grouphouseoccupant (gid);");
                        db.execSQL("CREATE INDEX group_gname_gid ON `group` (gname,gid);");
                        db.execSQL("CREATE INDEX teamuser_tustatus_uid_tid ON teamuser (tustatus,uid,tid);");
                        db.execSQL("CREATE INDEX teamuser_uid_tid ON teamuser (uid,tid);");
                        db.execSQL("CREATE INDEX eventgroup_eventid_gid ON eventgroup (eventid,gid);");
                        db.execSQL("CREATE INDEX houseoccupant_hoid_hostatus_hid ON houseoccupant (hoid,hostatus,hid);");

                        db.execSQL("CREATE INDEX houseoccupant_order_by ON houseoccupant (hofname, holname, hoid );");
                        db.execSQL("CREATE INDEX house_order_by ON house (haddress, hnumber, hunit_string, hunit_int, hid );");
                        db.execSQL("CREATE INDEX house_lat_lng ON house (hlatitude, hlongitude);");
                    }
                    catch (Exception e)
                    {
                        app.sendException(e);
                    }
                // Step 39 adds building links to house and creates the building table. The three
                // ALTERs run first, so if bid already exists the building table is not created by
                // this step.
                case 39:
                {
                    try
                    {
                        db.execSQL("ALTER TABLE house ADD COLUMN `bid` INT NULL;");
                        db.execSQL("ALTER TABLE house ADD COLUMN `hfloor` TEXT NULL ;");
                        db.execSQL("ALTER TABLE house ADD COLUMN `hdirections` TEXT NULL ;");

                        //create the empty table
                        db.execSQL("CREATE TABLE IF NOT EXISTS building ( " +
                                "                       id INT PRIMARY KEY," +
                                "                       timestamp TEXT NULL," +
                                "                       type TEXT DEFAULT 'apartment'," +
                                "                       creationdatetime TIMESTAMP DEFAULT CURRENT_TIMESTAMP," +
                                "                       lastmodifieddatetime TIMESTAMP DEFAULT CURRENT_TIMESTAMP," +
                                "                       name TEXT NULL," +
                                "                       status TEXT DEFAULT 'Active'," +
                                "                       notes TEXT NULL," +
                                "                       accessibility TEXT NULL," +
                                "                       lastupdater TEXT NULL," +
                                "                       hname TEXT NULL," +
                                "                       hnumber TEXT NULL," +
                                "                       haddress TEXT NULL," +
                                "                       hcity TEXT NULL," +
                                "                       hstate TEXT NULL," +
                                "                       hzipcode TEXT NULL," +
                                "                       hprecinct TEXT NULL," +
                                "                       hlongitude REAL NULL," +
                                "                       hlatitude REAL NULL," +
                                "                       hlocationtype TEXT NULL," +
                                "                       syncstatus INT NULL" +
                                "                   );");

                    }
                    catch (Exception e)
                    {
                        app.sendException(e);
                    }
                }
                // Step 40 adds gpolygon as a BLOB, and a failure is recorded and ignored. The
                // break then leaves the switch, so the shared tables after it are created.
                case 40:
                    try {
                        db.execSQL("ALTER TABLE `group` ADD COLUMN `gpolygon` BLOB NULL;");
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    break;
                // A file already at version 41 skips every step above and only gets the shared
                // tables after the switch.
                case 41:
                    break;
                // Any oldVersion without a case, which means 42 and above, returns here
                // before the tables below are created.
                default:
                    return;
            }

            // appointment and workflow are created after the switch for every stored version from
            // 1 to 41. IF NOT EXISTS makes this a no-op for a file that already has them. These
            // statements are not inside a try, so a failure here rolls back the whole upgrade.
            db.execSQL("CREATE TABLE IF NOT EXISTS appointment ( " +
                    "id INTEGER PRIMARY KEY, " +
                    " name TEXT NOT NULL, " +
                    " description TEXT NULL, " +
                    " status TEXT NULL, " +
                    " timestamp TEXT NULL, " +
                    " creationdatetime TEXT NULL, " +
                    " lastmodifieddatetime TEXT NULL, " +
                    " appointmenttime TEXT NOT NULL, " +
                    " uid INT NOT NULL, " +
                    " hoid INT NULL, " +
                    " hid INT NULL, " +
                    " csid INT NULL, " +
                    " creator INT NULL, " +
                    " lastupdater INT NULL, " +
                    " serverid INT NULL UNIQUE, " +
                    " syncstatus INT NULL, " +
                    " CONSTRAINT hoid FOREIGN KEY (hoid) REFERENCES houseoccupant (hoid) ON DELETE NO ACTION ON UPDATE NO ACTION, " +
                    " CONSTRAINT hid FOREIGN KEY (hid) REFERENCES house (hid) ON DELETE NO ACTION ON UPDATE NO ACTION, " +
                    " CONSTRAINT csid FOREIGN KEY (csid) REFERENCES canvass (csid) ON DELETE NO ACTION ON UPDATE NO ACTION " +
                    ");");

            // workflow requires a cssid on each row, which ties the row to a canvass status
            // through the foreign key.
            db.execSQL("CREATE TABLE IF NOT EXISTS workflow ( " +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    " timestamp TEXT NULL, " +
                    " creationdatetime TEXT NULL, " +
                    " lastmodifieddatetime TEXT NULL, " +
                    " extra TEXT NULL, " +
                    " cssid INT NOT NULL, " +
                    " creator INT NULL, " +
                    " lastupdater INT NULL, " +
                    " CONSTRAINT cssid FOREIGN KEY (cssid) REFERENCES canvassstatus (cssid) ON DELETE NO ACTION ON UPDATE NO ACTION" +
                    ");");
	    	}
  }

    /**
     * Creates the full version-42 schema on a new file. Every statement runs inside one try. The
     * first SQLiteException skips all later tables, views and indexes and is reported through the
     * application. onCreate still returns normally, so the file is stamped version 42 even when
     * only part of the schema was created.
     */
    private void createTables(SQLiteDatabase db)
    {
        try {

            // Like most tables here, snapshot uses an INTEGER PRIMARY KEY, which SQLite makes the
            // rowid, so an insert without an id gets the next one.
            db.execSQL("CREATE TABLE IF NOT EXISTS snapshot ( " +
                    "id INTEGER PRIMARY KEY, " +
                    " status TEXT NULL, " +
                    " source TEXT NULL, " +
                    " timestamp TEXT NULL, " +
                    " creationdatetime TEXT NULL" +
                    ");");

            // effort already has the shape that upgrade steps 30 and 31 produce, with description
            // and icon.
            db.execSQL("CREATE TABLE IF NOT EXISTS effort (" +
                    "           id INTEGER PRIMARY KEY," +
                    "           name TEXT NULL," +
                    "           status INT NULL," +
                    "           timestamp TEXT NULL," +
                    "           creationdatetime TEXT NULL," +
                    "           description TEXT NULL," +
                    "           icon TEXT NULL);");

            db.execSQL("CREATE TABLE team (" +
                    " tid INTEGER PRIMARY KEY, " +
                    " tname TEXT NULL, " +
                    " tstatus TEXT NULL, " +
                    " tcreator INT NULL, " +
                    " ttimestamp TEXT NULL" +
                    ")");

            // teamuser links users to teams. Its two indexes, on (tustatus, uid, tid) and on (uid,
            // tid), are built near the end of this method.
            db.execSQL("CREATE TABLE IF NOT EXISTS teamuser (" +
                    " tuid INTEGER PRIMARY KEY, " +
                    " uid INT NULL, " +
                    " tid TEXT NULL, " +
                    " tustatus TEXT NULL, " +
                    " tutimestamp INT NULL," +
                    " FOREIGN KEY (`tid`) " +
                    "REFERENCES `team` (`tid`) " +
                    "ON DELETE NO ACTION " +
                    "ON UPDATE NO ACTION" +
                    ")");

            // syncstatus is the lookup that the sync status columns of house, houseoccupant,
            // canvass and several other tables reference by syid.
            db.execSQL("CREATE TABLE IF NOT EXISTS syncstatus ( " +
                    "syid INTEGER PRIMARY KEY, " +
                    "syname TEXT NULL)");

            // talkingpoint references talkingpointcategory, which is created just after it. SQLite
            // does not check that a referenced table exists at CREATE time, so this order is
            // accepted.
            db.execSQL("CREATE TABLE IF NOT EXISTS talkingpoint" +
                    "(tpid INTEGER PRIMARY KEY," +
                    "tpname TEXT NULL," +
                    "tpscope TEXT NULL," +
                    "tpuid INT NULL," +
                    "tpcid INT NULL," +
                    "tpstatus TEXT NULL, " +
                    "tptimestamp TEXT NULL," +
                    "tptid INT NULL," +
                    "CONSTRAINT tptid " +
                    "FOREIGN KEY (tptid) " +
                    "REFERENCES team (tid) " +
                    "ON DELETE NO ACTION ON UPDATE NO ACTION," +
                    "CONSTRAINT tpcid " +
                    "FOREIGN KEY (tpcid) " +
                    "REFERENCES talkingpointcategory (tpcid) " +
                    "ON DELETE NO ACTION ON UPDATE NO ACTION" +
                    ")");

            db.execSQL("CREATE TABLE IF NOT EXISTS talkingpointcategory" +
                    "(tpcid INTEGER PRIMARY KEY," +
                    "tpcname TEXT NULL," +
                    "tpcuid INT NULL," +
                    "tpcstatus TEXT NULL," +
                    "tpctimestamp TEXT NULL" +
                    ")");

            // talkingpointview inner-joins each talking point to its category by tpcid. A talking
            // point with a NULL or unmatched tpcid does not appear in the view.
            db.execSQL("CREATE VIEW IF NOT EXISTS talkingpointview AS " +
                    "select " +
                    "talkingpoint.tpid AS tpid, " +
                    "talkingpoint.tpname AS tpname, " +
                    "talkingpoint.tpscope AS tpscope," +
                    "talkingpoint.tpuid AS tpuid," +
                    "talkingpoint.tpcid AS tpcid," +
                    "talkingpoint.tptimestamp AS tptimestamp, " +
                    "talkingpointcategory.tpcname AS tpcname, " +
                    "talkingpointcategory.tpcuid AS tpcuid, " +
                    "talkingpointcategory.tpctimestamp AS tpctimestamp " +
                    "from (talkingpoint join talkingpointcategory) " +
                    "where (talkingpoint.tpcid = talkingpointcategory.tpcid)");

            // building is created before house, which references it through bid. Its address and
            // coordinate columns mirror those of house, but here longitude and latitude are REAL,
            // while house stores them as TEXT.
            db.execSQL("CREATE TABLE IF NOT EXISTS building ( " +
                    "   id INT PRIMARY KEY," +
                    "   timestamp TEXT NULL," +
                    "   type TEXT DEFAULT 'apartment'," +
                    "   creationdatetime TIMESTAMP DEFAULT CURRENT_TIMESTAMP," +
                    "   lastmodifieddatetime TIMESTAMP DEFAULT CURRENT_TIMESTAMP," +
                    "   name TEXT NULL," +
                    "   status TEXT DEFAULT 'Active'," +
                    "   notes TEXT NULL," +
                    "   accessibility TEXT NULL," +
                    "   lastupdater TEXT NULL," +
                    "   hname TEXT NULL," +
                    "   hnumber TEXT NULL," +
                    "   haddress TEXT NULL," +
                    "   hcity TEXT NULL," +
                    "   hstate TEXT NULL," +
                    "   hzipcode TEXT NULL," +
                    "   hprecinct TEXT NULL," +
                    "   hlongitude REAL NULL," +
                    "   hlatitude REAL NULL," +
                    "   hlocationtype TEXT NULL," +
                    "   syncstatus INT NULL" +
                    ")");

            // house has the columns that upgrade steps 9, 16, 23, 37 and 39 add built in.
            // Coordinates are TEXT, which is why upgrade steps 14 and 21 normalize them with
            // string functions.
            db.execSQL("CREATE TABLE IF NOT EXISTS house (" +
                    "hid INTEGER PRIMARY KEY," +
                    "hunit TEXT NULL," +
                    "hnumber TEXT NULL," +
                    "hname TEXT NULL," +
                    "haddress TEXT NULL," +
                    "hcity TEXT NULL, " +
                    " hstate TEXT NULL, " +
                    "hprecinct TEXT NULL, " +
                    "hzipcode TEXT NULL, " +
                    "hstatus TEXT NULL," +
                    "hlongitude TEXT NULL," +
                    "hlatitude TEXT NULL," +
                    "hlocationtype TEXT NULL, " +
                    " hsyncstatus INT NULL," +
                    "hcreator INT NULL," +
                    "shid INT NULL UNIQUE, " +
                    " haccuracy TEXT NULL, " +
                    " htimestamp TEXT NULL," +
                    "htype TEXT NULL," +
                    " erid INT NULL," +
                    "notes TEXT NULL, " +
                    " hcreationdatetime TIMESTAMP DEFAULT CURRENT_TIMESTAMP," +
                    "hlastmodifieddatetime TIMESTAMP DEFAULT CURRENT_TIMESTAMP," +
                    " hunit_string TEXT NULL, " +
                    "hunit_int TEXT NULL," +
                    " eventid TEXT NULL," +
                    " bid INT NULL," +
                    " hfloor TEXT NULL," +
                    " hdirections TEXT NULL,"+
                    " CONSTRAINT hsyncstatus FOREIGN KEY (hsyncstatus) " +
                    "REFERENCES syncstatus (syid) " +
                    "ON DELETE NO ACTION ON UPDATE NO ACTION, " +
                    "CONSTRAINT bid FOREIGN KEY (bid) " +
                    "REFERENCES building (id) " +
                    "ON DELETE NO ACTION ON UPDATE NO ACTION" +
                    ")");
            // Single-column indexes on address and status. The composite indexes further down
            // cover ordering and coordinate lookups.
            db.execSQL("CREATE INDEX index_haddress ON house(haddress);");
            //index on house status
            db.execSQL("CREATE INDEX houseindexhstatus ON house(hstatus)");

            // houselocation includes csid from the start, the column that upgrade step 17 adds to
            // older files.
            db.execSQL("CREATE TABLE IF NOT EXISTS houselocation " +
                    "(hlid INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "hid TEXT NULL, " +
                    "hllongtitude TEXT NULL, " +
                    "hllatitude TEXT NULL, " +
                    "hlaccuracy TEXT NULL, " +
                    "hlcreatetimestamp TEXT NULL, " +
                    "hltimestamp TEXT NULL, " +
                    "hlcreator INT NULL, " +
                    "hlsyncstatus INT NULL, " +
                    "hlcreationdatetime TIMESTAMP DEFAULT CURRENT_TIMESTAMP, " +
                    "csid INT NULL, " +
                    "CONSTRAINT hlsyncstatus " +
                    "FOREIGN KEY (hlsyncstatus) " +
                    "REFERENCES syncstatus (syid) " +
                    "ON DELETE NO ACTION " +
                    "ON UPDATE NO ACTION," +
                    "CONSTRAINT hid " +
                    "FOREIGN KEY (hid) " +
                    "REFERENCES house (hid) " +
                    "ON DELETE NO ACTION " +
                    "ON UPDATE NO ACTION) ");

            // houseoccupant carries signature and consent flag columns inline, alongside the
            // separate houseoccupantsignature table created below. shoid is UNIQUE, so no two rows
            // can share a non-NULL value.
            db.execSQL("CREATE TABLE IF NOT EXISTS houseoccupant( " +
                    "hoid INTEGER PRIMARY KEY," +
                    "hofname TEXT NULL ," +
                    "holname TEXT NULL ," +
                    "hotitle TEXT NULL," +
                    " hotype TEXT NULL," +
                    "hogender TEXT NULL," +
                    "hodob TEXT NULL," +
                    "hoyob TEXT NULL," +
                    "hostatus TEXT NULL," +
                    "hoagebracket TEXT NULL," +
                    "shoid INT NULL UNIQUE," +
                    "hid INT NULL ," +
                    " esid INT NULL," +
                    " hoemail TEXT NULL," +
                    " hohomephone TEXT NULL," +
                    " homobilephone TEXT NULL," +
                    "hotimestamp TEXT NULL," +
                    "signature TEXT NULL," +
                    " issue INT DEFAULT 0," +
                    " newsletter INT DEFAULT 0," +
                    " campaignupdates INT DEFAULT 0," +
                    " volunteerupdates INT DEFAULT 0," +
                    "hostimestamp TEXT NULL," +
                    "hoscreationdatetime TIMESTAMP DEFAULT CURRENT_TIMESTAMP," +
                    "hoslastmodifieddatetime TIMESTAMP DEFAULT CURRENT_TIMESTAMP," +
                    "hoscollector INT NULL," +
                    "hocreationdatetime TIMESTAMP DEFAULT CURRENT_TIMESTAMP," +
                    "holastmodifieddatetime TIMESTAMP DEFAULT CURRENT_TIMESTAMP," +
                    "hosyncstatus INT NULL," +
                    "hocreator INT NULL," +
                    " hodeceased INT DEFAULT 0," +
                    " hodonor INT DEFAULT 0," +
                    " hovolunteer INT DEFAULT 0," +
                    " hoparty TEXT NULL," +
                    " hovoterid TEXT NULL," +
                    " eventid TEXT NULL," +
                    "CONSTRAINT hid " +
                    "FOREIGN KEY (hid )" +
                    "REFERENCES house (hid )" +
                    "ON DELETE NO ACTION " +
                    "ON UPDATE NO ACTION," +
                    "CONSTRAINT hosyncstatus " +
                    "FOREIGN KEY (hosyncstatus) " +
                    "REFERENCES syncstatus (syid) " +
                    "ON DELETE NO ACTION " +
                    "ON UPDATE NO ACTION" +
                    ");");

            // Index on hid for listing the occupants of a house. houseoccupant_hid, created
            // further down, covers hid together with hostatus.
            db.execSQL("CREATE INDEX houseoccupantindex ON houseoccupant(hid)");
            // search is an FTS4 virtual table that combines occupant and house fields for
            // full-text MATCH queries. Nothing in this class fills it. As a virtual table it has
            // no foreign keys, so the schema does not tie its rows to houseoccupant or house.
            db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS search " +
                    "USING FTS4( hoid, hofname,holname,hoparty,hid,hunit,hname,hnumber,haddress,hcity,hstate,hovoterid)");

            // Names relating to groups:
            db.execSQL("CREATE TABLE IF NOT EXISTS `group` (" +
                    " gid INTEGER PRIMARY KEY, " +
                    " gname TEXT NULL, " +
                    " gstatus TEXT NULL, " +
                    " gtimestamp TEXT NULL, " +
                    " tid TEXT NULL, " +
                    " uid INT NULL, " +
                    " gcreator INT NULL, " +
                    " gpolygon BLOB NULL, " +
                    " gcreationdatetime TIMESTAMP DEFAULT CURRENT_TIMESTAMP, " +
                    " CONSTRAINT `tid` " +
                    "FOREIGN KEY (`tid`) " +
                    "REFERENCES `team` (`tid`) " +
                    "ON DELETE NO ACTION ON UPDATE NO ACTION " +
                    ")"
            );

            // Occupants in the groups:
            db.execSQL("CREATE TABLE IF NOT EXISTS grouphouseoccupant " +
                    "( ghoid INTEGER PRIMARY KEY, " +
                    " gid INT NULL, " +
                    " hoid INT NULL, " +
                    " ghotimestamp TEXT NULL, " +
                    " ghostatus TEXT NULL, " +
                    " UNIQUE (gid,hoid) ON CONFLICT ABORT, " +
                    " CONSTRAINT `gid` " +
                    "FOREIGN KEY (`hoid`) " +
                    "REFERENCES `group` (`gid`) " +
                    "ON DELETE NO ACTION ON UPDATE NO ACTION, " +
                    " CONSTRAINT `hoid` " +
                    "FOREIGN KEY (`gid`) " +
                    "REFERENCES `houseoccupant` (`hoid`) " +
                    "ON DELETE NO ACTION ON UPDATE NO ACTION" +
                    ")");

            // The UNIQUE (gid, hoid) ON CONFLICT ABORT clause above makes a second link of the
            // same occupant to the same group fail rather than duplicate.
            db.execSQL("CREATE INDEX grouphouseoccupantindexhoid ON grouphouseoccupant(hoid)");
            db.execSQL("CREATE INDEX grouphouseoccupantindexgid ON grouphouseoccupant(gid)");

            // contactmethod is a lookup of method names, and houseoccupantcontactmethod below
            // links occupants to it.
            db.execSQL("CREATE TABLE IF NOT EXISTS contactmethod ( " +
                    "cmid INTEGER PRIMARY KEY, " +
                    "cmname TEXT NULL, " +
                    "cmstatus TEXT NULL, " +
                    "cmtimestamp TEXT NULL" +
                    " )"
            );

            // hocmstatus is NOT NULL, so every insert must supply it. UNIQUE (cmid, hoid) allows
            // one row per occupant and method.
            db.execSQL("CREATE TABLE IF NOT EXISTS houseoccupantcontactmethod ( " +
                    "hocmid INTEGER PRIMARY KEY, " +
                    "hoid INT NULL, " +
                    "cmid INT NULL, " +
                    "hocmstatus TEXT NOT NULL, " +
                    "hocmtimestamp TEXT NULL, " +
                    "hocmsyncstatus INT NULL, " +
                    "UNIQUE (cmid,hoid) ON CONFLICT ABORT, " +
                    "CONSTRAINT hocmsyncstatus " +
                    "FOREIGN KEY (hocmsyncstatus) " +
                    "REFERENCES syncstatus (syid) " +
                    "ON DELETE NO ACTION ON UPDATE NO ACTION, " +
                    "CONSTRAINT hoid " +
                    "FOREIGN KEY (hoid) " +
                    "REFERENCES houseoccupant (hoid ) " +
                    "ON DELETE NO ACTION ON UPDATE NO ACTION, " +
                    "CONSTRAINT cmid " +
                    "FOREIGN KEY (cmid) " +
                    "REFERENCES contactmethod (cmid ) " +
                    "ON DELETE NO ACTION ON UPDATE NO ACTION " +
                    " )");

            // esname is UNIQUE, so the same employment status name can't be stored twice. esid is
            // AUTOINCREMENT, so ids of deleted rows are not handed out again.
            db.execSQL("CREATE TABLE IF NOT EXISTS employmentstatus (" +
                    "esid INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "esname TEXT UNIQUE," +
                    "estimestamp TEXT NULL)");

            // canvassstatus already holds the columns that upgrade step 15 adds, such as order,
            // color, effortid and apptype. `order` is backquoted because ORDER is an SQL keyword.
            db.execSQL("CREATE TABLE IF NOT EXISTS canvassstatus (" +
                    "  cssid INTEGER PRIMARY KEY," +
                    "  cssname TEXT NULL, " +
                    "  csstimestamp TEXT NULL," +
                    "`order` INT NULL," +
                    "`description` TEXT NULL," +
                    "`color` TEXT NULL," +
                    "`effortid` INT NULL," +
                    "`status` TEXT NULL," +
                    "`creationdatetime` TIMESTAMP DEFAULT NULL," +
                    "`lastmodifieddatetime` TIMESTAMP DEFAULT NULL," +
                    "`apptype` TEXT NULL" +
                    ")");

            // canvass matches the table that upgrade step 19 builds, with hoid and eventid. scsid
            // is UNIQUE, and csid is AUTOINCREMENT, so the id of a deleted canvass is never
            // reused.
            db.execSQL("CREATE TABLE IF NOT EXISTS canvass" +
                    " (csid INTEGER PRIMARY KEY AUTOINCREMENT ," +
                    "csreception INT NULL ," +
                    "csstatus TEXT NULL," +
                    " cstype TEXT NULL," +
                    " cscanvasser INT NULL ," +
                    "scsid INT NULL UNIQUE," +
                    "cssid INT NULL," +
                    " cstimestamp TEXT NULL ," +
                    "cssyncstatus INT NULL ," +
                    "effortid INT NULL ," +
                    "cscreationdatetime TIMESTAMP DEFAULT CURRENT_TIMESTAMP ," +
                    "cslastmodifieddatetime TIMESTAMP DEFAULT CURRENT_TIMESTAMP ," +
                    "hoid INT NULL, " +
                    "eventid INT NULL, " +
                    " CONSTRAINT cssid " +
                    "FOREIGN KEY (cssid ) REFERENCES canvassstatus (cssid ) " +
                    "ON DELETE NO ACTION ON UPDATE NO ACTION" +
                    " CONSTRAINT cssyncstatus " +
                    "FOREIGN KEY (cssyncstatus) REFERENCES syncstatus (syid) " +
                    "ON DELETE NO ACTION ON UPDATE NO ACTION" +
                    ")");

            // Index for looking up canvasses by canvasser id.
            db.execSQL("CREATE INDEX canvassindexcanvasser ON canvass(cscanvasser)");

            // canvassquery has scsqid UNIQUE and csqapriority from the start, the shape that
            // upgrade step 29 rebuilds older files into.
            db.execSQL("CREATE  TABLE IF NOT EXISTS canvassquery " +
                    "(csqid INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "csqname TEXT NULL , " +
                    "csqstatus TEXT NULL ," +
                    "csid INT NULL ," +
                    "csqtimestamp TEXT NULL ," +
                    "csqsyncstatus INT NULL ," +
                    "csqapriority TEXT NULL , " +
                    "csqcreationdatetime TIMESTAMP DEFAULT CURRENT_TIMESTAMP ," +
                    "csqlastmodifieddatetime TIMESTAMP DEFAULT CURRENT_TIMESTAMP ," +
                    "scsqid INT NULL UNIQUE, " +
                    "CONSTRAINT csqsyncstatus " +
                    "FOREIGN KEY (csqsyncstatus) " +
                    "REFERENCES syncstatus (syid) " +
                    "ON DELETE NO ACTION ON UPDATE NO ACTION," +
                    "CONSTRAINT csid FOREIGN KEY (csid ) REFERENCES canvass (csid ) ON DELETE NO ACTION ON UPDATE NO ACTION" +
                    ")"
            );

            // Index for listing the queries of one canvass by csid.
            db.execSQL("CREATE INDEX canvassqueryindex ON canvassquery(csid)");

            // canvassqueryanswer rows point at canvassquery through csqid. Its csqsyncstatus
            // column carries no foreign key to syncstatus.
            db.execSQL("CREATE TABLE IF NOT EXISTS canvassqueryanswer" +
                    " (csqaid INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "csqalog TEXT NULL," +
                    "csqatimestamp TEXT NULL," +
                    "csqid INT NULL," +
                    "csqsyncstatus INT NULL ," +
                    "CONSTRAINT csqid " +
                    "FOREIGN KEY (csqid ) REFERENCES canvassquery (csqid ) ON DELETE NO ACTION ON UPDATE NO ACTION)");

            // survey includes stid and signature, which upgrade steps 3 and 34 add to older files.
            db.execSQL("CREATE TABLE IF NOT EXISTS survey ( " +
                    "sid INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "sname TEXT NULL , " +
                    "sdescription TEXT NULL , " +
                    "sstatus TEXT NULL , " +
                    "screator INT NULL , " +
                    "stimestamp TEXT NULL, " +
                    "stid INT NULL, " +
                    "signature INT DEFAULT 0, " +
                    "CONSTRAINT stid " +
                    "FOREIGN KEY (stid ) REFERENCES team (tid ) " +
                    "ON DELETE NO ACTION ON UPDATE NO ACTION" +
                    ")");

            db.execSQL("CREATE TABLE IF NOT EXISTS surveyquestion" +
                    "(sqid INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "sqname TEXT NULL," +
                    "sqorder INT NULL," +
                    "sid INT NULL ," +
                    "sqtimestamp TEXT NULL," +
                    "atid INT NULL, " +
                    "sqstatus TEXT NULL," +
                    "required TEXT  DEFAULT 0," +
                    "CONSTRAINT sid " +
                    "FOREIGN KEY (sid ) REFERENCES survey (sid ) ON DELETE NO ACTION ON UPDATE NO ACTION" +
                    ")");

            // answer.serveraid is UNIQUE, so two answers can't share a non-NULL server id. sqid
            // ties each answer to a survey question.
            db.execSQL("CREATE TABLE IF NOT EXISTS answer ( " +
                    "aid INTEGER PRIMARY KEY AUTOINCREMENT , " +
                    " aname TEXT NULL, " +
                    " astatus TEXT NULL , " +
                    "sqid INT NULL , " +
                    " atimestamp TEXT NULL, " +
                    " serveraid INT NULL UNIQUE, " +
                    " atid INT NULL , " +
                    "asyncstatus INT NULL , " +
                    " CONSTRAINT asyncstatus " +
                    "FOREIGN KEY (asyncstatus) " +
                    "REFERENCES syncstatus (syid) ON DELETE NO ACTION ON UPDATE NO ACTION," +
                    " CONSTRAINT sqid_ai FOREIGN KEY (sqid) REFERENCES surveyquestion (sqid) ON DELETE NO ACTION ON UPDATE NO ACTION" +
                    ")");

            // UNIQUE(csid, aid, sqid) lets one canvass record each answer choice of a question
            // once. With no ON CONFLICT clause, a duplicate insert fails with SQLite's default
            // ABORT.
            db.execSQL("CREATE TABLE IF NOT EXISTS surveyanswer" +
                    "(said INTEGER PRIMARY KEY AUTOINCREMENT ," +
                    "aid INT NULL ," +
                    "sqid INT NULL ," +
                    "satimestamp TEXT NULL ," +
                    "sasyncstatus INT NULL ," +
                    "csid INT NULL ," +
                    "sacreationdatetime TIMESTAMP DEFAULT CURRENT_TIMESTAMP, " +
                    "UNIQUE(csid,aid,sqid)," +
                    " CONSTRAINT sasyncstatus " +
                    "FOREIGN KEY (sasyncstatus) REFERENCES syncstatus (syid) ON DELETE NO ACTION ON UPDATE NO ACTION,CONSTRAINT sqid FOREIGN KEY (sqid ) REFERENCES surveyquestion (sqid ) ON DELETE NO ACTION ON UPDATE NO ACTION," +
                    "CONSTRAINT aid FOREIGN KEY (aid ) REFERENCES answer (aid ) ON DELETE NO ACTION ON UPDATE NO ACTION," +
                    "CONSTRAINT csid FOREIGN KEY (csid ) REFERENCES canvass (csid ) ON DELETE NO ACTION ON UPDATE NO ACTION" +
                    ")");

            // UNIQUE (csid, sid) allows each survey at most once per canvass, and cssstatus
            // defaults to 'Active' as upgrade step 5 sets it.
            db.execSQL("CREATE  TABLE IF NOT EXISTS canvassurvey " +
                    "(cssid INTEGER PRIMARY KEY AUTOINCREMENT  ," +
                    " csid INT NULL ," +
                    "sid INT NULL ," +
                    "csstimestamp TEXT NULL ," +
                    "csssyncstatus INT NULL ," +
                    "cssstatus TEXT DEFAULT 'Active' ," +
                    "UNIQUE (csid, sid) ON CONFLICT ABORT, " +
                    "CONSTRAINT csssyncstatus " +
                    "FOREIGN KEY (csssyncstatus) " +
                    "REFERENCES syncstatus (syid) " +
                    "ON DELETE NO ACTION ON UPDATE NO ACTION, " +
                    "CONSTRAINT csid FOREIGN KEY (csid ) REFERENCES canvass (csid ) ON DELETE NO ACTION ON UPDATE NO ACTION,CONSTRAINT sid FOREIGN KEY (sid ) REFERENCES survey (sid ) ON DELETE NO ACTION ON UPDATE NO ACTION" +
                    ")");

            // surveyquestionview inner-joins questions to their survey by sid, so questions
            // without a matching survey are left out.
            db.execSQL("CREATE VIEW IF NOT EXISTS surveyquestionview " +
                    "AS select " +
                    "surveyquestion.sqid AS sqid," +
                    "surveyquestion.sqname AS sqname," +
                    "surveyquestion.sqorder AS sqorder," +
                    "survey.sid AS sid," +
                    "survey.sname AS sname," +
                    "survey.sdescription AS sdescription," +
                    "survey.sstatus AS sstatus," +
                    "survey.screator AS screator " +
                    "from (surveyquestion join survey)" +
                    "where (surveyquestion.sid = survey.sid)");

            // The creator columns of customfield and customfieldoption reference user by uid.
            db.execSQL("CREATE TABLE IF NOT EXISTS user ( " +
                    "uid INTEGER PRIMARY KEY," +
                    " ufname TEXT NULL, " +
                    " ulname TEXT NULL, " +
                    " uemail TEXT NULL, " +
                    " utimestamp TIMESTAMP NULL" +
                    " )");

            // customfieldtype is filled with its fixed rows right after creation, and only here,
            // because onCreate runs once per file.
            db.execSQL("CREATE TABLE IF NOT EXISTS customfieldtype ( " +
                    "  `cftid` INTEGER PRIMARY KEY," +
                    "  `cftname` TEXT NULL," +
                    " `cfttimestamp` TIMESTAMP NULL" +
                    ") ");

            // Insert the default customfield types:
            db.execSQL("INSERT INTO customfieldtype (cftname) VALUES ('Text')");
            // On the new, empty table these inserts take cftid 1 to 5 in order: Text 1, Number 2,
            // True/False 3, Multiple Choice 4, Checklist 5. An omitted INTEGER PRIMARY KEY takes
            // one more than the largest existing id, starting at 1.
            db.execSQL("INSERT INTO customfieldtype (cftname) VALUES ('Number')");
            db.execSQL("INSERT INTO customfieldtype (cftname) VALUES ('True/False')");
            db.execSQL("INSERT INTO customfieldtype (cftname) VALUES ('Multiple Choice')");
            db.execSQL("INSERT INTO customfieldtype (cftname) VALUES ('Checklist')");

            // customfield already has cforder and cfdefault, which upgrade steps 6 and 27 add to
            // older files. cftid points at the type rows inserted above.
            db.execSQL("CREATE TABLE IF NOT EXISTS `customfield` (" + // Custom houseoccupant data
                    "  `cfid` INTEGER PRIMARY KEY," +
                    "  `cfname` TEXT NULL," +
                    "  `cfrequired` INTEGER DEFAULT 0," +
                    "  `cftid` INT NULL," +
                    "  `cfstatus` TEXT DEFAULT 'Active'," +
                    "  `cfcreator` INT NULL," +
                    "  `cftimestamp` TIMESTAMP NULL," +
                    "  `cforder` INT NULL," +
                    "  `cfdefault` TEXT NULL," +
                    "  CONSTRAINT `cftid`" +
                    "  FOREIGN KEY (`cftid`)" +
                    "  REFERENCES `customfieldtype` (`cftid`)" +
                    "  ON DELETE NO ACTION" +
                    "  ON UPDATE NO ACTION," +
                    "  CONSTRAINT `cfuid`" +
                    "  FOREIGN KEY (`cfcreator`)" +
                    "  REFERENCES `user` (`uid`)" +
                    "  ON DELETE NO ACTION" +
                    "  ON UPDATE NO ACTION" +
                    " )"
            );

            // customfieldoption holds the choices of a custom field, linked by cfid. Upgrade step
            // 27 adds cfodefault to older files.
            db.execSQL("CREATE TABLE IF NOT EXISTS `customfieldoption` (" + // Custom houseoccupant data
                    "  `cfoid` INTEGER PRIMARY KEY," +
                    "  `cfoname` TEXT NULL," +
                    "  `cfid` INT NULL," +
                    "  `cfocreator` INT NULL," +
                    "  `cfostatus` TEXT DEFAULT 'Active'," +
                    "  `cfotimestamp` TIMESTAMP NULL," +
                    "  `cfodefault` INT NULL," +
                    "  CONSTRAINT `cfocreator`" +
                    "  FOREIGN KEY (`cfocreator`)" +
                    "  REFERENCES `user` (`uid`)" +
                    "  ON DELETE NO ACTION" +
                    "  ON UPDATE NO ACTION," +
                    "  CONSTRAINT `cfocdid`" +
                    "  FOREIGN KEY (`cfid`)" +
                    "  REFERENCES `customfield` (`cfid`)" +
                    "  ON DELETE NO ACTION" +
                    "  ON UPDATE NO ACTION" +
                    " )"
            );

            // Same definition as in upgrade step 4. cfoid defaults to 0 and is part of UNIQUE
            // (hoid, cfid, cfoid). A single-value field stores one row per occupant and field with
            // cfoid 0, while a field with options can hold one row per chosen option. For example,
            // occupant 3 choosing options 21 and 22 of field 8 gives two rows.
            db.execSQL("CREATE TABLE IF NOT EXISTS `houseoccupantcustomfield` (" + // Custom houseoccupant data
                    "  `hocfid` INTEGER PRIMARY KEY," +
                    "  `hoid` INTEGER NULL," +
                    "  `cfid` INTEGER NULL," +
                    "  `hocfvalue` TEXT," +
                    "  `cfoid` INTEGER DEFAULT 0," + // Only used for the multi-choice option
                    "  `hocfstatus` TEXT DEFAULT 'Active'," +
                    "  `hocftimestamp` TIMESTAMP NULL," +
                    "  `hocfsyncstatus` INT NULL," +
                    "  `hocfserverid` INT NULL UNIQUE," +
                    "  UNIQUE (hoid, cfid, cfoid) ON CONFLICT ABORT," +
                    "  CONSTRAINT `cfcfid`" +
                    "  FOREIGN KEY (`cfid`)" +
                    "  REFERENCES `customfield` (`cfid`)" +
                    "  ON DELETE NO ACTION" +
                    "  ON UPDATE NO ACTION," +
                    "  CONSTRAINT `cfhoid`" +
                    "  FOREIGN KEY (`hoid`)" +
                    "  REFERENCES `houseoccupant` (`hoid`)" +
                    "  ON DELETE NO ACTION" +
                    "  ON UPDATE NO ACTION," +
                    " CONSTRAINT `cfcfoid`" +
                    " FOREIGN KEY (cfoid )" +
                    " REFERENCES customfieldoption (cfoid )" +
                    " ON DELETE NO ACTION" +
                    " ON UPDATE NO ACTION," +
                    "  CONSTRAINT `hocfsyncstatus`" +
                    "  FOREIGN KEY (hocfsyncstatus)" +
                    "  REFERENCES syncstatus (syid)" +
                    "  ON DELETE NO ACTION" +
                    "  ON UPDATE NO ACTION" +
                    " )"
            );

            // feature has ftextra and divisionmanager built in, and each role column defaults to
            // 1.
            db.execSQL("CREATE TABLE IF NOT EXISTS `feature` (" +
                    "  `ftid` INTEGER PRIMARY KEY," +
                    "  `ftindex` TEXT NULL," +
                    "  `ftname` TEXT NULL," +
                    "  `ftstatus` TEXT NULL," +
                    "  `ftextra` TEXT NULL," +
                    "  `organisationowner` INT DEFAULT 1," +
                    "  `organisationleader` INT DEFAULT 1," +
                    "  `owner` INT DEFAULT 1," +
                    "  `campaignmanager` INT DEFAULT 1," +
                    "  `campaignstaffer` INT DEFAULT 1," +
                    "  `leadcanvasser` INT DEFAULT 1," +
                    "  `canvasser` INT DEFAULT 1," +
                    "  `divisionmanager` INT DEFAULT 1)"
            );

            // At most one signature row per occupant, through hoid UNIQUE.
            db.execSQL("CREATE TABLE IF NOT EXISTS houseoccupantsignature (" +
                    "           hosid INTEGER PRIMARY KEY," +
                    "           csid INT NULL," +
                    "           hoid INT NULL UNIQUE," +
                    "           signature TEXT NULL," +
                    "           collector INT DEFAULT NULL," +
                    "           issue INT DEFAULT 0," +
                    "           newsletter INT DEFAULT 0," +
                    "           campaignupdates INT DEFAULT 0," +
                    "           volunteerupdates INT DEFAULT 0, " +
                    "\t\t\thoscreationdatetime TIMESTAMP DEFAULT CURRENT_TIMESTAMP, " +
                    "\t\t\thoslastmodifieddatetime TIMESTAMP DEFAULT CURRENT_TIMESTAMP," +
                    "           hostimestamp TIMESTAMP NULL" +
                    "           );");

            // `order`: different fields are pulled in, and given to the user in an order specified by this field.
            db.execSQL("CREATE TABLE IF NOT EXISTS field (" +
                    "           id INTEGER PRIMARY KEY," +
                    "           name TEXT NULL," +
                    "           hokey TEXT NULL," +
                    "           cfid INT NULL," +
                    "           status TEXT NULL," +
                    "           `order` INT NULL," +
                    "           priority INT NULL," +
                    "           required INT NULL," +
                    "           readonly INT DEFAULT 0," +
                    "           timestamp TEXT NULL);");

            // The same four indexes that upgrade step 14 creates, here without IF NOT EXISTS
            // because the file is new.
            db.execSQL("CREATE INDEX houseoccupant_order_fname ON houseoccupant(hofname);");
            db.execSQL("CREATE INDEX houseoccupant_order_lname ON houseoccupant(holname);");
            db.execSQL("CREATE INDEX house_street_address on house (hstate, hcity, haddress);");
            db.execSQL("CREATE INDEX location ON `house` (hlongitude, hlatitude, hstatus);");

            //create the event table
            db.execSQL("CREATE TABLE IF NOT EXISTS event (" +
                    "id INTEGER PRIMARY KEY," +
                    " name TEXT NULL, " +
                    " description TEXT NULL," +
                    " starttimestamp TEXT NULL," +
                    " endtimestamp TEXT NULL," +
                    " address TEXT NULL," +
                    " addressinfo TEXT NULL," +
                    " coordinator INT NULL," +
                    " type INT NULL," +
                    " virtual INT NULL," +
                    " licenses INT NULL," +
                    " url TEXT NULL," +
                    " image TEXT NULL," +
                    " latitude TEXT NULL, " +
                    " longitude TEXT NULL," +
                    " effortid INT NULL, " +
                    " status TEXT NULL," +
                    " rsvpstatus TEXT NULL," +
                    " timestamp TEXT NULL," +
                    " creationdatetime TEXT NULL," +
                    " lastmodifieddatetime TEXT NULL," +
                    " attendance_attending INT NULL," +
                    " attendance_declined INT NULL," +
                    " attendance_invited INT NULL," +
                    " attendance_uninvited INT NULL," +
                    " attendance_waiting INT NULL," +
                    " attendance_all INT NULL," +
                    " creator INT NULL," +
                    " syncstatus INT NULL," +
                    " serverid INT NULL)");

            // The same four indexes that upgrade step 25 creates: occupant by house and status,
            // plus the three timestamp columns.
            db.execSQL("CREATE INDEX houseoccupant_hid ON houseoccupant(hid, hostatus)");
            db.execSQL("CREATE INDEX houseoccupantcustomfield_hocftimestamp ON `houseoccupantcustomfield` (hocftimestamp)");
            db.execSQL("CREATE INDEX houseoccupant_hotimestamp ON `houseoccupant` (hotimestamp)");
            db.execSQL("CREATE INDEX house_htimestamp ON house (htimestamp)");

            // consenttype and houseoccupantconsenttype match the tables that upgrade step 34
            // creates.
            db.execSQL("CREATE TABLE IF NOT EXISTS consenttype (" +
                    "           id INTEGER PRIMARY KEY," +
                    "           name TEXT," +
                    "           status TEXT NULL," +
                    "           timestamp TEXT NULL," +
                    "           creationtimestamp TEXT NULL" +
                    " )");

            db.execSQL("CREATE TABLE IF NOT EXISTS houseoccupantconsenttype (" +
                    "    id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                    "    hoid INT NOT NULL," +
                    "     consenttypeid INT NOT NULL," +
                    "     status TEXT NULL," +
                    "    timestamp TIMESTAMP DEFAULT CURRENT_TIMESTAMP," +
                    "    creationtimestamp TIMESTAMP DEFAULT CURRENT_TIMESTAMP," +
                    "    UNIQUE (hoid, consenttypeid) ON CONFLICT ABORT," +
                    "     CONSTRAINT hoid FOREIGN KEY (hoid) REFERENCES houseoccupant (hoid ) ON DELETE NO ACTION ON UPDATE NO ACTION);");

            //adding the eventgroup for when event adds groups
            db.execSQL("CREATE TABLE IF NOT EXISTS eventgroup (" +
                    "           egid INTEGER PRIMARY KEY, " +
                    "\t\t\teventid INT NULL, " +
                    "\t\t\tgid INT NULL, " +
                    "\t\t\tlastupdater INT NULL," +
                    "           egstatus TEXT NULL," +
                    "           creationdatetime TEXT NULL," +
                    "           timestamp TEXT NULL" +
                    " )");

            //new tables
            //last canvass per house and effort
            db.execSQL("CREATE TABLE IF NOT EXISTS houselastcanvass (" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "hid INTEGER NOT NULL, " +
                    "effortid INTEGER NOT NULL, " +
                    "csid INTEGER NOT NULL, " +
                    "UNIQUE (hid,effortid) ON CONFLICT ABORT, " +
                    "CONSTRAINT hid FOREIGN KEY (hid) REFERENCES house (hid) ON DELETE NO ACTION ON UPDATE NO ACTION, " +
                    "CONSTRAINT effortid FOREIGN KEY (effortid) REFERENCES effort (id) ON DELETE NO ACTION ON UPDATE NO ACTION, " +
                    "CONSTRAINT csid FOREIGN KEY (csid) REFERENCES canvass (csid) ON DELETE NO ACTION ON UPDATE NO ACTION " +
                    ");");

            //last canvass per houseoccupant and effort
            db.execSQL("CREATE TABLE houseoccupantlastcanvass (" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "hoid INTEGER NOT NULL, " +
                    "effortid INTEGER NOT NULL, " +
                    "csid INTEGER NOT NULL, " +
                    "UNIQUE (hoid,effortid) ON CONFLICT ABORT, " +
                    "CONSTRAINT hoid FOREIGN KEY (hoid) REFERENCES houseoccupant (hoid) ON DELETE NO ACTION ON UPDATE NO ACTION, " +
                    "CONSTRAINT effortid FOREIGN KEY (effortid) REFERENCES effort (id) ON DELETE NO ACTION ON UPDATE NO ACTION, " +
                    "CONSTRAINT csid FOREIGN KEY (csid) REFERENCES canvass (csid) ON DELETE NO ACTION ON UPDATE NO ACTION " +
                    ");");

            //add the indexes
            db.execSQL("CREATE INDEX houseoccupant_order_by ON houseoccupant (hofname, holname, hoid );");
            db.execSQL("CREATE INDEX house_order_by ON house (haddress, hnumber, hunit_string, hunit_int, hid );");
            db.execSQL("CREATE INDEX house_lat_lng ON house (hlatitude, hlongitude);");
            // houselastcanvass gets no named index here. SQLite already builds an automatic index
            // for its UNIQUE (hid, effortid) constraint.
            db.execSQL("CREATE INDEX houseoccupantlastcanvass_hoid_effortid ON houseoccupantlastcanvass (hoid,effortid);");
            db.execSQL("CREATE INDEX grouphouseoccupant_hoid ON grouphouseoccupant (hoid);");
            db.execSQL("CREATE INDEX grouphouseoccupant_gid ON grouphouseoccupant (gid);");
            db.execSQL("CREATE INDEX group_gname_gid ON `group` (gname,gid);");
            db.execSQL("CREATE INDEX teamuser_tustatus_uid_tid ON teamuser (tustatus,uid,tid);");
            db.execSQL("CREATE INDEX teamuser_uid_tid ON teamuser (uid,tid);");
            db.execSQL("CREATE INDEX eventgroup_eventid_gid ON eventgroup (eventid,gid);");
            db.execSQL("CREATE INDEX houseoccupant_hoid_hostatus_hid ON houseoccupant (hoid,hostatus,hid);");

            // appointment and workflow close the schema, in line with the two tables that
            // onUpgrade creates after its switch for older files.
            db.execSQL("CREATE TABLE IF NOT EXISTS appointment ( " +
                    "id INTEGER PRIMARY KEY, " +
                    " name TEXT NOT NULL, " +
                    " description TEXT NULL, " +
                    " status TEXT NULL, " +
                    " timestamp TEXT NULL, " +
                    " creationdatetime TEXT NULL, " +
                    " lastmodifieddatetime TEXT NULL, " +
                    " appointmenttime TEXT NOT NULL, " +
                    " uid INT NULL, " +
                    " hoid INT NULL, " +
                    " hid INT NULL, " +
                    " csid INT NULL, " +
                    " creator INT NULL, " +
                    " lastupdater INT NULL, " +
                    " serverid INT NULL UNIQUE, " +
                    " syncstatus INT NULL, " +
                    " CONSTRAINT hoid FOREIGN KEY (hoid) REFERENCES houseoccupant (hoid) ON DELETE NO ACTION ON UPDATE NO ACTION, " +
                    " CONSTRAINT hid FOREIGN KEY (hid) REFERENCES house (hid) ON DELETE NO ACTION ON UPDATE NO ACTION, " +
                    " CONSTRAINT csid FOREIGN KEY (csid) REFERENCES canvass (csid) ON DELETE NO ACTION ON UPDATE NO ACTION " +
                    ");");

            db.execSQL("CREATE TABLE IF NOT EXISTS workflow ( " +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    " timestamp TEXT NULL, " +
                    " creationdatetime TEXT NULL, " +
                    " lastmodifieddatetime TEXT NULL, " +
                    " extra TEXT NULL, " +
                    " cssid INT NOT NULL, " +
                    " creator INT NULL, " +
                    " lastupdater INT NULL, " +
                    " CONSTRAINT cssid FOREIGN KEY (cssid) REFERENCES canvassstatus (cssid) ON DELETE NO ACTION ON UPDATE NO ACTION" +
                    ");");
        }
        catch (SQLiteException sqlException)
        {
            // Reported and swallowed, so the caller of onCreate sees no exception.
            app.sendException(sqlException);
        }
    }

	/**
	 * Inserts one model row, built by toContentValues(INSERT), into the model's own table and
	 * returns the new row id as an int. SQLiteDatabase.insert returns -1 when the insert fails,
	 * for example on a UNIQUE conflict, and save reads that as an existing row. Any thrown
	 * exception, including one from a null db, is reported and gives -2.
	 */
	public Integer create(DatabaseModel object){

		try
		{
			// The long row id is narrowed to int, so ids above Integer.MAX_VALUE would wrap.
			return (int)db.insert(object.getTable(), null, object.toContentValues(QueryType.INSERT));
		}
		catch(Exception e)
		{
			app.sendException(e);
			return -2; //does not conflict with ID -1
		}

	}

	/**
	 * Updates the model's row using the model's own where clause, binding getClientID as its
	 * single ? argument. Example: client id 42 is passed as the string "42". The count of updated
	 * rows is ignored and exceptions are reported, so a where clause that matches nothing goes
	 * unnoticed.
	 */
	public void update(DatabaseModel object){

		try
		{
			db.update(object.getTable() , object.toContentValues(QueryType.UPDATE), object.getWhere(), new String[] { Integer.toString(object.getClientID()) } );
		}
		catch(Exception e)
		{
			app.sendException(e);
		}

	}

	/**
	 * Insert-or-update. It calls create first and updates only on -1, so a -2 from a thrown
	 * exception does not fall back to update. Example: saving a model whose unique key already
	 * exists makes the insert return -1, and the row is then updated by client id.
	 */
	public void save(DatabaseModel object)
    {
        if (create(object) == -1)
        {
            update(object);
        }
    }
}
