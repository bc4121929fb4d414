/*
 * Handles household occupants in the houseoccupant table. Local rows with hosyncstatus 2 are
 * gathered, together with their custom fields, contact methods and consent types, for upload.
 * Server records are merged in by createHouseOccupantUpdateSingle, keyed on the server id shoid
 * and marked with status 1. lastReceivedHouseOccupant supplies the newest stored timestamp to
 * resume downloading from. getSHOID and getHOID translate between local and server ids.
 * allOccupants and singleOccupant build filtered, sorted list queries from PeopleSortFilter and
 * the shared join and distance fragments.
 */
package com.brivilin.ecanvasser.us.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.brivilin.ecanvasser.us.MyApplication;
import com.brivilin.ecanvasser.us.Search;
import com.brivilin.ecanvasser.us.enums.QueryType;
import com.brivilin.ecanvasser.us.filters.PeopleSortFilter;
import com.brivilin.ecanvasser.us.model.HouseOccupantConsentTypeModel;
import com.brivilin.ecanvasser.us.model.HouseOccupantContactMethodModel;
import com.brivilin.ecanvasser.us.model.HouseOccupantCustomFieldModel;
import com.brivilin.ecanvasser.us.model.HouseOccupantModel;
import com.brivilin.ecanvasser.us.sync.HttpRequests;
import com.brivilin.ecanvasser.us.util.Utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class HouseOccupant extends ListSQLHelper {

    /**
     * Table name used by create for its insert.
     */
    private final String TABLE = "houseoccupant";
    private final String CLASS = "HouseOccupant";

    public HouseOccupant(Context context, MyApplication app) {
        super(context, app);
        this.db = app.db;
    }

    // Constructor taking an explicit database reference
    public HouseOccupant(Context context, MyApplication app, SQLiteDatabase db) {
        super(context, app);
        this.db = db;
    }

    public Integer getSHOID(int hoid) {

        Integer shoid = null;
        Cursor cursor = db.rawQuery("SELECT shoid FROM houseoccupant WHERE hoid = ?",
               new String[] {Integer.toString(hoid)});

        // The result is null both when no row has this hoid and when its shoid column is NULL.
        if(cursor.moveToNext()) {

            if(!cursor.isNull(cursor.getColumnIndex("shoid")))
                shoid = cursor.getInt(cursor.getColumnIndex("shoid")) ;
        }
        cursor.close();

        return shoid;
    }

    public Integer getHOID(int shoid, SQLiteDatabase database) {

        Integer hoid = null;

        // A null database argument falls back to the application's shared handle.
        if(database == null) database = app.db;

        Cursor cursor = database.rawQuery("SELECT hoid FROM houseoccupant WHERE shoid = ?",
                new String[] { Integer.toString(shoid) });

        // Null means no local row carries this server id.
        if(cursor.moveToNext()) {
            hoid = cursor.getInt(cursor.getColumnIndex("hoid")) ;
        }
        cursor.close();
        return hoid;
    }

    public List<HouseOccupantModel> newHouseOccupants() {
        HouseOccupantContactMethod houseOccupantContactMethod = new HouseOccupantContactMethod(act, app);
        HouseOccupantConsentType houseOccupantConsentType = new HouseOccupantConsentType(act, app);
        List<HouseOccupantModel> houseOccupants = new ArrayList<>();
        try {
            // Status 2 selects occupants created or changed locally and not yet confirmed by the
            // server.
            Cursor cursor = db.rawQuery(
                    "SELECT *   FROM houseoccupant  WHERE hosyncstatus = ?",
                    new String[]{"2"}
            );

            while (cursor.moveToNext()) {
                HouseOccupantModel occupantModel = new HouseOccupantModel(cursor, act, app);
                // Each occupant is filled with custom fields, contact methods and consent types
                // before being added, so one model carries everything the upload needs.
                occupantModel.getHouseOccupantCustomFields(act, app, false);
                List<HouseOccupantContactMethodModel> hocmModels = houseOccupantContactMethod.contactMethodsWithHOID(occupantModel.hoid);
                occupantModel.hocmModels = hocmModels;


                List<HouseOccupantConsentTypeModel> consentTypeModels = houseOccupantConsentType.consentTypesWithHOID(occupantModel.hoid);
                occupantModel.consentTypes = consentTypeModels;

                houseOccupants.add(occupantModel);
            }
            cursor.close();
        } catch (SQLiteException e) {
            app.sendException(e);
        }catch (Exception e) {
            // Any exception ends the loop but keeps the occupants already added, so the result can
            // be partial.
            app.sendException(e);
        }

        return houseOccupants;
    }
    public List<HouseOccupantModel> houseOccupantsWithHID(int HID, boolean withFields) {
        List<HouseOccupantModel> houseOccupants = new ArrayList<>();

        try {
            // Only Active occupants are listed.
            Cursor cursor = db.rawQuery(
                    "SELECT * FROM houseoccupant WHERE hid = ? AND hostatus = 'Active'",
                    new String[]{Integer.toString(HID)}
            );

            while (cursor.moveToNext()) {
                HouseOccupantModel hoModel = new HouseOccupantModel(cursor, act, app);
                // With withFields, contact methods and custom fields are loaded for each occupant;
                // consent types are not.
                if(withFields) {
                    new House(act, app);
                    new HouseOccupant(act, app);
                    HouseOccupantContactMethod houseOccupantContactMethod = new HouseOccupantContactMethod(act, app);
                    HouseOccupantCustomField houseOccupantCustomField = new HouseOccupantCustomField(act, app);

                    List<HouseOccupantContactMethodModel> hocmModels = houseOccupantContactMethod.contactMethodsWithHOID(hoModel.hoid);
                    List<HouseOccupantCustomFieldModel> hocfModels = houseOccupantCustomField.get(hoModel.hoid);

                    hoModel.hocmModels = hocmModels;
                    hoModel.hocfModels = hocfModels;
                }
                houseOccupants.add(hoModel);
            }
            cursor.close();
        } catch (SQLiteException e) {
            app.sendException(e);
        }

        return houseOccupants;
    }
    public HouseOccupantModel houseOccupantWithID(int HOI, boolean withFields) {
        HouseOccupantModel hoModel = null;
        try {
            // There is no status filter here, so non-Active occupants are returned too. If several
            // rows matched, the last one would win.
            Cursor cursor = db.rawQuery(
                    "SELECT * FROM houseoccupant WHERE hoid = ?",
                    new String[]{Integer.toString(HOI)}
            );

            while (cursor.moveToNext()) {
                hoModel = new HouseOccupantModel(cursor, act, app);
            }
            cursor.close();
        } catch (SQLiteException e) {
            app.sendException(e);
        }
        if(hoModel != null) {
            if(withFields) {
               House house = new House(act, app);
                new HouseOccupant(act, app);
                HouseOccupantContactMethod houseOccupantContactMethod = new HouseOccupantContactMethod(act, app);
                HouseOccupantCustomField houseOccupantCustomField = new HouseOccupantCustomField(act, app);

                List<HouseOccupantContactMethodModel> hocmModels = houseOccupantContactMethod.contactMethodsWithHOID(HOI);
                List<HouseOccupantCustomFieldModel> hocfModels = houseOccupantCustomField.get(HOI);

                if(hoModel != null) {
                    // With withFields, the house is attached through getHouseForHOID, and hoid is
                    // set to the requested id.
                    hoModel.setHouse(house.getHouseForHOID(HOI));
                    hoModel.hoid = HOI;
                    hoModel.hocmModels = hocmModels;
                    hoModel.hocfModels = hocfModels;
                }
            }


            return hoModel;
        }else return null;
    }

    public Integer create(HouseOccupantModel model) {
        Integer ID = null;
        try {
            ContentValues cv = model.toContentValues(QueryType.UPDATE);
            long longID = db.insert(TABLE, null, cv);
            ID = (int) longID;
        } catch (SQLException e) {
            app.sendException(e);
        }
        // Holds the new row id from insert; it stays null only when an SQLException is caught.
        return ID;
    }

    public void update(HouseOccupantModel model) {
        ContentValues cv = model.toContentValues(QueryType.UPDATE);
        // The model supplies the table, the where clause and its client id as the single bound
        // argument.
        db.update(model.getTable(), cv, model.getWhere(), new String[]{Integer.toString(model.getClientID())});
    }

    public Boolean createHouseOccupantUpdateSingle(HttpRequests.HouseOccupant houseoccupant, SQLiteDatabase database)
    {
        // The house helper is given the same database, so the hid lookup below reads the same data
        // this method writes to.
        House house = new House(act, app, database);

        try
        {
            ContentValues values = new ContentValues();
            // The server's hoid is stored as shoid; the local hoid is assigned by the insert.
            values.put("shoid", houseoccupant.hoid);
            values.put("hofname", houseoccupant.hofname);
            values.put("holname", houseoccupant.holname);
            // These four text fields are stored as empty strings when null, while the fields below
            // are stored as given, including null.
            values.put("hodob", houseoccupant.hodob == null ? "" : houseoccupant.hodob);
            values.put("hoagebracket", houseoccupant.hoagebracket == null ? "" : houseoccupant.hoagebracket);
            values.put("hogender", houseoccupant.hogender == null ? "" : houseoccupant.hogender);
            values.put("hotimestamp", houseoccupant.hotimestamp == null ? "" : houseoccupant.hotimestamp);
            // The server house id is translated to the local hid through getHID.
            values.put("hid", house.getHID(houseoccupant.hid));
            values.put("hocreator", houseoccupant.hocreator);
            values.put("hoparty", houseoccupant.hoparty);
            // The volunteer, deceased and donor flags are stored as their string form, or NULL
            // when absent.
            values.put("hovolunteer", houseoccupant.hovolunteer == null ? null : String.valueOf(houseoccupant.hovolunteer));
            values.put("hodeceased", houseoccupant.hodeceased == null ? null : String.valueOf(houseoccupant.hodeceased));
            values.put("hodonor", houseoccupant.hodonor == null ? null : String.valueOf(houseoccupant.hodonor));
            values.put("hostatus", houseoccupant.hostatus);
            // Status 1 marks the row as matching the server, so newHouseOccupants will not upload
            // it back.
            values.put("hosyncstatus", 1);
            values.put("hocreationdatetime", houseoccupant.hocreationdatetime);
            values.put("holastmodifieddatetime", houseoccupant.holastmodifieddatetime);
            values.put("signature", houseoccupant.signature);
            values.put("hoscollector", houseoccupant.hoscollector);
            values.put("hostimestamp", houseoccupant.hostimestamp);
            values.put("hoscreationdatetime", houseoccupant.hoscreationdatetime);
            values.put("hoslastmodifieddatetime", houseoccupant.hoslastmodifieddatetime);
            values.put("esid", houseoccupant.esid);
            values.put("hohomephone", houseoccupant.hohomephone);
            values.put("homobilephone", houseoccupant.homobilephone);
            values.put("hoemail", houseoccupant.hoemail);
            values.put("hotype", houseoccupant.hotype);
            values.put("hovoterid", houseoccupant.hovoterid);

            new Search(act, app, database);

            try
            {
                // If the insert is rejected with an SQLException, the same values are written to
                // the existing row with this server id instead.
                database.insertOrThrow( "houseoccupant", null, values);
            }
            catch(SQLException error)
            {
                // Row already exists: update it by server ID instead
                values.remove("hoid");

                database.update("houseoccupant", values, "shoid = ?",new String[]{Integer.toString(houseoccupant.hoid)});
            }
        }
        catch(Exception error)
        {
            app.sendException(error);
            // Any other failure is reported and gives false. Otherwise the result is true, even if
            // the fallback update matched no rows.
            return false;
        }

        return true;
    }

    public String lastReceivedHouseOccupant() {

        String carriedts = "2000-01-01 00:00:00";
        try {
            // Only occupants whose hid matches a house row are considered. Timestamps are ordered
            // as stored text.
            Cursor cursor = db.rawQuery("SELECT hotimestamp FROM houseoccupant, house WHERE houseoccupant.hid = house.hid ORDER BY hotimestamp DESC LIMIT 1",new String[]{});

            if (cursor.moveToNext()) {
                // A NULL or empty newest timestamp keeps the fixed default, so the next download
                // starts from it.
                if(!cursor.isNull(0) && !cursor.getString(0).equals(""))
                {
                    carriedts = cursor.getString(0);
                }
            }
            cursor.close();
        }catch(SQLiteException e)
        {
            app.sendException(e);
        }
        return carriedts;
    }

    private String peopleSearchString(String searchFirst) {
        String searchScreen = "";

        // For "Ann" this appends " AND ((hofname || ' ' || holname LIKE '%Ann%') OR (hovoterid
        // LIKE 'Ann'))". The name matches anywhere in "first last", while the voter id must match
        // the whole term. An empty term adds nothing.
        if (!Objects.equals(searchFirst, "")) {
            searchScreen +=
                    " AND ((hofname || ' ' || holname LIKE '%" + Utilities.escapeString(searchFirst) + "%')" +
                            " OR (hovoterid LIKE '" + Utilities.escapeString(searchFirst) + "')) \n";
        }
        return searchScreen;
    }

    public ArrayList<HouseOccupantModel> allOccupants(int CID, PeopleSortFilter source) {
       return allOccupants(CID, source, "");
    }

    public ArrayList<HouseOccupantModel> allOccupants(int CID, PeopleSortFilter source, String searchString) {
        PeopleSortFilter filter = new PeopleSortFilter(source);
        ArrayList<HouseOccupantModel> peopleList = new ArrayList<>();
        Cursor cursor = null;
        String searchScreen = peopleSearchString(searchString);
        // An unfiltered list is capped at 100 rows, and a searched list at 20.
        String limit = searchScreen.equals("") ? " LIMIT 100" : "LIMIT 20";

        try {
            // Columns from several tables are selected with *, so the event columns are also given
            // alias names to read them unambiguously. GROUP BY hoid collapses the rows produced by
            // the joins into one row per occupant. House, canvass and effort data are LEFT JOINed,
            // so occupants without them still appear.
            String query = "SELECT " +
                    "houseoccupant.hoid as houseoccupantID, " +
                    "canvass.*, house.*, " +
                    "event.*, effort.*, " +
                    "event.id as eventid, " +
                    "event.name as eventname, " +
                    "event.description as eventdescription, " +
                    "event.status as eventstatus, " +
                    "event.creationdatetime as eventcreationdatetime, " +
                    "event.lastmodifieddatetime as eventlastmodifieddatetime, " +
                    " event.creator as eventcreator, " +
                    "event.timestamp as eventtimestamp, " +
                    " event.creator as eventcreator, " +
                    "canvassstatus.*," +
                    " houseoccupant.*, " +
                    generateDistanceSelect("hdistance", filter.location) +
                    " FROM houseoccupant  " +
                    "LEFT JOIN house ON house.hid = houseoccupant.hid AND house.hstatus = 'Active' " +
                    generateCountJoins(CID, "single_house_occupant") +
                    " LEFT JOIN effort ON canvass.effortid = effort.id " +
                    generateGroupAndTeamJoins() +
                    " WHERE " +
                    "houseoccupant.hostatus = 'Active' " +
                    filter.generateWhere(false) +
                    filter.canvassWhere()+
                    searchScreen+
                    " GROUP BY houseoccupant.hoid " +
                    " ORDER BY " +
                    filter.generateOrderBy() + limit;

            // The search text is already escaped and inlined in searchScreen, so no bound
            // arguments are passed.
            cursor = db.rawQuery(query, new String[0]);

            while (cursor.moveToNext()) {
                HouseOccupantModel hoModel = new HouseOccupantModel(cursor,act,app, filter.location, CID);
                peopleList.add(hoModel);
            }
        } catch(Exception e) {
            // Any failure keeps the people already read; the cursor is closed after the try so it
            // is released either way.
            app.sendException(e);
        }

        if(cursor != null) cursor.close();

        return peopleList;
    }

    public HouseOccupantModel singleOccupant(int CID, PeopleSortFilter source, int HOI) {
        PeopleSortFilter filter = new PeopleSortFilter(source);
        HouseOccupantModel peopleModel = null;
        Cursor cursor = null;

        try {
            // Builds the same joins as allOccupants, but calls generateWhere with true and binds
            // the single hoid. LIMIT 1 keeps at most one row.
            String query = " SELECT " +
                    "canvass.*, " +
                    "house.*," +
                    " houseoccupant.*, " +
                    " event.*, effort.*, " +
                    "event.id as eventid," +
                    " event.name as eventname," +
                    " event.description as eventdescription, " +
                    "event.status as eventstatus," +
                    " event.creationdatetime as eventcreationdatetime, " +
                    "event.lastmodifieddatetime as eventlastmodifieddatetime, " +
                    " event.creator as eventcreator, " +
                    "event.timestamp as eventtimestamp, event.creator as eventcreator, " +
                    "canvassstatus.*, "+
                    generateDistanceSelect("hdistance", filter.location) +
                    " FROM houseoccupant " +
                    " LEFT JOIN house ON house.hid = houseoccupant.hid AND house.hstatus = 'Active' " +
                    generateCountJoins(CID, "single_house_occupant") +
                    " LEFT JOIN effort ON canvass.effortid = effort.id " +
                    generateGroupAndTeamJoins() +
                    " " +
                    "WHERE " +
                    "houseoccupant.hostatus = 'Active' " +
                    filter.generateWhere(true) +
                    " AND houseoccupant.hoid = ? " +
                    " ORDER BY " +
                    filter.generateOrderBy() + " LIMIT 1";

            cursor = db.rawQuery(query, new String[]{Integer.toString(HOI)});

            while (cursor.moveToNext()) {
                peopleModel = new HouseOccupantModel(cursor,act,app, filter.location, CID);
            }
        }
        catch(Exception e) {
            app.sendException(e);
        }

        if(cursor != null) cursor.close();

        return peopleModel;
    }

    public HouseOccupantModel getFromHID(int HID) {

        HouseOccupantModel occupantModel = null;
        Cursor cursor = db.rawQuery(
                "SELECT * FROM houseoccupant WHERE hid = ? AND hostatus = 'Active'",
                new String[]{Integer.toString(HID)}
        );

        // Returns the first Active occupant of the house in whatever order SQLite yields, or null
        // if there is none.
        while (cursor.moveToNext()) {
            occupantModel = new HouseOccupantModel(cursor, act, app);
            break;
        }
        cursor.close();
        return occupantModel;
    }

    public HouseOccupantModel get(int HOID, boolean withFields) {

        HouseOccupantModel occupantModel = null;
        // Only an Active occupant is returned, unlike houseOccupantWithID.
        Cursor cursor =  db.rawQuery(
                "SELECT * FROM houseoccupant WHERE hoid = ? AND hostatus = 'Active'",
                new String[]{Integer.toString(HOID)}
        );

        while (cursor.moveToNext()) {
            occupantModel = new HouseOccupantModel(cursor, act, app);

            if(withFields) {
                HouseOccupantContactMethod houseOccupantContactMethod = new HouseOccupantContactMethod(act, app);
                HouseOccupantCustomField houseOccupantCustomField = new HouseOccupantCustomField(act, app);

                List<HouseOccupantContactMethodModel> hocmModels = houseOccupantContactMethod.contactMethodsWithHOID(occupantModel.hoid);
                List<HouseOccupantCustomFieldModel> hocfModels = houseOccupantCustomField.get(occupantModel.hoid);

                occupantModel.hocmModels = hocmModels;
                occupantModel.hocfModels = hocfModels;
            }
            break;
        }
        cursor.close();


        return occupantModel;
    }

    public List<HouseOccupantModel> getHouseOccupants(int HOSG, boolean asc) {
        List<HouseOccupantModel> houseOccupantModels = new ArrayList<>();

        String   query = asc ?      "SELECT * FROM houseoccupant WHERE hostatus = 'Active' ORDER BY hoid  ASC ":
                                    "SELECT * FROM houseoccupant WHERE hostatus = 'Active' ORDER BY hoid  DESC ";

        // A positive HOSG caps the count; for example, 5 with asc gives the five lowest hoids.
        // Zero or a negative value returns every Active occupant.
        query = HOSG > 0 ?  query + " LIMIT " + HOSG + ";":
                            query + ";";

        Cursor cursor = db.rawQuery(query, new String[]{});

        while (cursor.moveToNext()) {
            HouseOccupantModel occupantModel = new HouseOccupantModel(cursor, act, app);
            houseOccupantModels.add(occupantModel);
        }
        cursor.close();

        return houseOccupantModels;
    }
}
