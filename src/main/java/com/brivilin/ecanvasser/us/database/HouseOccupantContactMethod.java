/*
 * Stores the links between house occupants and contact methods in a local SQLite table and
 * converts them to and from the JSON used for syncing. Rows changed on the device carry sync
 * status 2, and newHouseOccupantContactMethods gathers those rows for upload. Rows from the server
 * are written with status 1 by createUpdateList. That method maps the server's occupant id to the
 * local hoid, while the upload does the reverse through a join on shoid. SQLite errors are passed
 * to app.sendException instead of being thrown, so callers get empty or partial results.
 */
package com.brivilin.ecanvasser.us.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.brivilin.ecanvasser.us.MyApplication;
import com.brivilin.ecanvasser.us.enums.QueryType;
import com.brivilin.ecanvasser.us.model.HouseOccupantContactMethodModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HouseOccupantContactMethod extends DatabaseHelper {

	public static final String TABLE = "houseoccupantcontactmethod";
	public static final String CLASS = "HouseOccupantContactMethod";
	
	public HouseOccupantContactMethod(Context context, MyApplication application) {
		super(context, application);
		// Queries run on the application's shared database; the second constructor lets the caller
		// choose which open database handle to use instead.
		db = application.db;
	}

	public HouseOccupantContactMethod(Context context, MyApplication application, SQLiteDatabase dbIn) {
		super(context, application);
		db = dbIn;
	}

	/**
	 * An element that fails to parse is recorded with Crashlytics and skipped, so the list can be
	 * shorter than the array; an empty array gives an empty list.
	 */
	public static List<HouseOccupantContactMethodModel> fromDetailedJSONArray(JSONArray jarray, Context context, MyApplication app) {
		List<HouseOccupantContactMethodModel> houseOccupantContactMethods = new ArrayList<>();

		for (int i = 0; i < jarray.length(); i++) {
			try {
				houseOccupantContactMethods.add(new HouseOccupantContactMethodModel(jarray.getJSONObject(i), app));
			} catch (JSONException e) {
				FirebaseCrashlytics.getInstance().recordException(e);
			}
		}

		return houseOccupantContactMethods;
	}
	public JSONArray newHouseOccupantContactMethods(){
		JSONArray responseArray = new JSONArray();
		// The inner join replaces the local hoid with the occupant's server id (shoid) and sends
		// hocmid as clientid; a link whose occupant row is missing is left out.
		Cursor cursor = db.rawQuery("SELECT hocmid as clientid, cmid, houseoccupant.shoid as hoid, hocmstatus " + 
				"FROM "+TABLE+" JOIN houseoccupant USING(hoid) " + 
				"WHERE hocmsyncstatus = 2", new String[] {});
		try{
			while(cursor.moveToNext()){
				// A JSON failure drops only that row, while an SQLiteException during iteration
				// ends the loop and keeps the rows already gathered.
				try{
					JSONObject jObject = new JSONObject();
					int clientId = cursor.getInt(0);
					int cmid = cursor.getInt(1);
					int hoid = cursor.getInt(2);
					String hocmstatus = cursor.getString(3);
					jObject.put("clientid", clientId);
					jObject.put("cmid", cmid);
					jObject.put("hoid", hoid);
					jObject.put("hocmstatus", hocmstatus);
					responseArray.put(jObject);
				}catch(JSONException e){
					app.sendException(e);
				}
			}
		}catch(SQLiteException e){
			app.sendException(e);
		}
		cursor.close();
		return responseArray;
	}
	
	public List<HouseOccupantContactMethodModel> contactMethodsWithHOID(int hoid){
		JSONArray responseArray = new JSONArray();
		List<HouseOccupantContactMethodModel> contactMethods = new ArrayList<HouseOccupantContactMethodModel>();

		HouseOccupantContactMethodModel newCM;
		
		try{
			// Only Active links are returned, and the implicit join with contactmethod gives each
			// model the columns of both tables; links marked Deleted by
			// clearHouseOccupantContactMethods drop out here.
			Cursor cursor = db.rawQuery("SELECT * FROM contactmethod,"+TABLE+" " +
					"WHERE contactmethod.cmid = " +
					"houseoccupantcontactmethod.cmid " + 
					"AND hoid = ? " +
					"AND hocmstatus = 'Active'", 
					new String[] {Integer.toString(hoid)});
			while(cursor.moveToNext()){
				newCM = new HouseOccupantContactMethodModel(cursor, app, act);
				contactMethods.add(newCM);
			}
			cursor.close();
		}catch(SQLiteException e){
			app.sendException(e);
		}
		return contactMethods;
	}
	
	public void create(HouseOccupantContactMethodModel cm){
		try {
			ContentValues values = cm.toContentValues(QueryType.INSERT);
			// A row that clashes on a unique constraint is replaced rather than causing an error.
			db.replaceOrThrow(TABLE, null, values);
		} catch (SQLiteException e) {
			app.sendException(e);
		}
	}
	
	public void clearHouseOccupantContactMethods(int hoid){
		try {
			// This is a soft delete: every link of the occupant becomes Deleted with status 2, so
			// the next upload sends the deletions instead of the rows vanishing locally.
			db.execSQL("UPDATE "+TABLE+" " +
					"SET hocmstatus = 'Deleted', " +
					"hocmsyncstatus = 2 " + 
					"WHERE hoid = ?", new String[] {Integer.toString(hoid)} );
		} catch (SQLiteException e) {
			app.sendException(e);
		}
	}
	
	public void createUpdateList(JSONArray jarray){
		// The whole batch is one transaction, so any failure (a missing key or a bad type) skips
		// setTransactionSuccessful, and endTransaction then rolls back every row, not only the
		// failing one.
		db.beginTransaction();
		JSONObject jsonObject;
		try {
			for(int i = 0; i < jarray.length(); i++){
				jsonObject = jarray.getJSONObject(i);
				ContentValues values = new ContentValues();
				values.put("cmid", jsonObject.getInt("cmid"));
				values.put("hoid", jsonObject.getInt("hoid"));
				values.put("hocmstatus", jsonObject.getString("hocmstatus"));
				values.put("hocmtimestamp", jsonObject.getString("hocmtimestamp"));
				values.put("hocmsyncstatus", 1);

				// The incoming hoid is the server id, so the subquery looks up the local hoid by
				// shoid, and status 1 marks the row as received. If no occupant matches, hoid is
				// NULL.
				db.execSQL("REPLACE INTO "+TABLE+" (hoid,cmid,hocmstatus,hocmsyncstatus,hocmtimestamp) "
						+ "VALUES ((SELECT hoid FROM houseoccupant WHERE shoid = ?),?,?,?,?)",
						new String[]{Integer.toString(jsonObject.getInt("hoid")),
						Integer.toString(jsonObject.getInt("cmid")),
						jsonObject.getString("hocmstatus"),
						"1",
						jsonObject.getString("hocmtimestamp")});
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			app.sendException(e);
		}
		db.endTransaction();

	}
	
	public String lastRecievedHouseOccupantContactMethod() {
		// This default is returned when the table is empty or the query fails. Ordering compares
		// text, which follows time order for fixed-width values such as this one.
		String lastRecieved = "2000-01-01 00:00:00";
		try {
			Cursor cursor = db.rawQuery("SELECT hocmtimestamp " + 
					"FROM " + TABLE + " " + 
					"WHERE hocmtimestamp IS NOT NULL " + 
					"ORDER BY hocmtimestamp DESC LIMIT 1", new String[] {});
			while (cursor.moveToNext()) {
				lastRecieved = cursor.getString(0);
			}
			cursor.close();
		} catch (SQLiteException e) {
			app.sendException(e);
		}
		return lastRecieved;
	}
}
