/*
 * Stores and queries canvass records in the local SQLite database on top of DatabaseHelper, using
 * the act, app and db fields it inherits. Server rows arrive as JSON in createUpdateList, are
 * inserted or updated by their server id scsid, and can refresh the houselastcanvass and
 * houseoccupantlastcanvass summary tables through updateLastCanvassTables. Local rows with
 * cssyncstatus 2 are collected by newCanvasses, and updateCanvassServerIDs later records the
 * server ids assigned to them. The read methods join canvass with effort, event, status, occupant,
 * query and survey data and build CanvassModel objects straight from each cursor row. Most methods
 * report SQLiteException through app.sendException and return an empty list, null or a default
 * instead of throwing.
 */
package com.brivilin.ecanvasser.us.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.brivilin.ecanvasser.us.MyApplication;
import com.brivilin.ecanvasser.us.enums.QueryType;
import com.brivilin.ecanvasser.us.model.CanvassModel;
import com.brivilin.ecanvasser.us.model.CanvassStatusModel;
import com.brivilin.ecanvasser.us.model.HouseOccupantModel;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Canvass extends DatabaseHelper {
	
	/**
	 * Table name used by createUpdateList, getCSID and getSCSID. The SQL strings elsewhere name
	 * the canvass table directly.
	 */
	private String table = "canvass";
	private String CLASS = "Canvass";
	
	/**
	 * Uses the application's shared database handle.
	 */
	public Canvass(Context act, MyApplication app){
		super(act, app);
		db = app.db;
	}
	
	/**
	 * Takes a caller's handle, so work done here can join a transaction the caller already opened
	 * on that connection.
	 */
	public Canvass(Context act, MyApplication app, SQLiteDatabase db){
		super(act, app);
		this.db = db;
	}
	
	/**
	 * Each map must hold Integer values under "scsid" and "csid". For example, {scsid: 900, csid:
	 * 12} stores 900 as the server id of local row 12. An exception stops the loop, and maps after
	 * the failing one are not applied.
	 */
	public void updateCanvassServerIDs(List<Map<String, Object>> canvasses) {
		try{
			for(Map<String, Object> canvass : canvasses){
				int scsid = (Integer) canvass.get("scsid");
				int csid = (Integer) canvass.get("csid");
				db.execSQL("UPDATE canvass SET scsid = ? WHERE csid = ?", 
						new String[]{Integer.toString(scsid),
							Integer.toString(csid)});
			}
		}catch(SQLiteException e){
			app.sendException(e);
		}
	}
	
	/**
	 * Collects local canvasses whose cssyncstatus is 2, whereas createUpdateList stores rows from
	 * the server with 1. The event columns are aliased with an event prefix so they do not collide
	 * with canvass or effort columns of the same name in the model's cursor reads.
	 */
	public List<CanvassModel> newCanvasses() {
		List<CanvassModel> newcnvsses = new ArrayList<CanvassModel>();
		CanvassModel cm;
		try{
			Cursor cursor = db.rawQuery("SELECT canvass.*, event.*, effort.*, " +
					"event.id as eventid, event.name as eventname, event.description as eventdescription, event.status as eventstatus, " +
					"event.creationdatetime as eventcreationdatetime, event.lastmodifieddatetime as eventlastmodifieddatetime, " +
					"event.status as eventstatus , event.creator as eventcreator, event.timestamp as eventtimestamp,  event.creator as eventcreator FROM canvass " +
					"JOIN effort ON effort.id = canvass.effortid " +
					"LEFT JOIN houseoccupant ON houseoccupant.hoid = canvass.hoid " +
					"LEFT JOIN house ON houseoccupant.hid = house.hid " +
					"LEFT JOIN event ON event.id = canvass.eventid " +
					"WHERE cssyncstatus = ?", new String[]{"2"});
			while(cursor.moveToNext()){
				// Each model loads its occupant, query, survey and location data after being built
				// from the row. The true flags are passed through to CanvassModel unchanged.
				cm = new CanvassModel(cursor, act, app);
				cm.getHouseOccupantModel();
				cm.getCanvassQueryModel(true); 
				cm.getSurveyModel(true);
				cm.getHouseLocationModel(true);
				newcnvsses.add(cm);
			}
			cursor.close();
		}
		catch(SQLiteException e){
			app.sendException(e);
		}		
		return newcnvsses;
	}
	
	/**
	 * The hoid argument is compared with houseoccupant.hid, so all occupants of that house are
	 * searched. ORDER BY csid DESC LIMIT 1 leaves at most one row: the newest canvass that is not
	 * marked Deleted. Returns null when nothing matches.
	 */
	public CanvassModel canvassWithID(int hoid, int effortid) {
		CanvassModel cm = null;
		try{
			Cursor cursor = db.rawQuery("SELECT * FROM canvass JOIN effort ON effort.id = canvass.effortid " +
					"LEFT JOIN event ON event.id = canvass.eventid " +
					"JOIN canvassstatus ON canvassstatus.cssid = canvass.cssid " +
					"JOIN houseoccupant ON canvass.hoid = houseoccupant.hoid " +
					"WHERE houseoccupant.hid = ? AND canvass.effortid = ? AND (csstatus IS NULL OR csstatus != 'Deleted') " +
					"ORDER BY csid DESC LIMIT 1", new String[]{Integer.toString(hoid), Integer.toString(effortid)});
			while(cursor.moveToNext()){
				cm = new CanvassModel(cursor, act, app);
				cm.setCanvassStatusModel(new CanvassStatusModel(cursor, app, act));
			}
			cursor.close();
		}
		catch(SQLiteException e){
			app.sendException(e);
		}
		return cm;
	}
	
	/**
	 * Bound arguments follow the placeholder order in the SQL text. "Live" fills the survey
	 * subquery, which comes first, and the csid fills the outer WHERE. The survey subquery groups
	 * by surveyanswer.csid, so it gives at most one survey row per canvass. If the canvassquery
	 * join yields several rows, only the first row read is used.
	 */
	public CanvassModel canvassWithCSID(int csid) {
		try{
			Cursor cursor = db.rawQuery("SELECT canvass.*, event.*, effort.*, " +
					"event.id as eventid, event.name as eventname, event.description as eventdescription, event.status as eventstatus, " +
					"				 event.creationdatetime as eventcreationdatetime, event.lastmodifieddatetime as eventlastmodifieddatetime, " +
					"				 event.status as eventstatus , event.creator as eventcreator, event.timestamp as eventtimestamp, event.creator as eventcreator, canvassstatus.* " +
					"				 FROM canvass " +
					"                JOIN effort ON effort.id = canvass.effortid " +
					"                JOIN canvassstatus ON canvassstatus.cssid = canvass.cssid " +
					"                LEFT JOIN houseoccupant ON houseoccupant.hoid = canvass.hoid " +
					"                LEFT JOIN event ON event.id = canvass.eventid " +
					"                LEFT JOIN canvassquery ON canvassquery.csid = canvass.csid " +
					"                LEFT JOIN (SELECT survey.sid, sname, sdescription, sstatus, screator, surveyanswer.csid FROM survey,surveyquestion,surveyanswer WHERE surveyquestion.sqid = surveyanswer.sqid AND surveyquestion.sid = survey.sid AND sstatus = ? GROUP BY surveyanswer.csid) surv ON surv.csid = canvass.csid " + 
					"				WHERE canvass.csid = ? AND (csstatus IS NULL OR csstatus != 'Deleted')" +
					"            ORDER BY canvass.cscreationdatetime DESC, canvass.csid DESC", new String[]{"Live",Integer.toString(csid)});
			if(cursor.moveToNext()){
				CanvassModel cm = new CanvassModel(cursor, act, app);
				cm.setCanvassStatusModel(new CanvassStatusModel(cursor, app, act));
				cursor.close();
				return cm;
			}
			cursor.close();
		}
		catch(SQLiteException e){
			app.sendException(e);
		}
		return null;
	}
	
	/**
	 * Inserts whatever toContentValues returns for QueryType.UPDATE into the model's own table.
	 * SQLiteDatabase.insert returns -1 on failure rather than throwing, so a caller may get -1 as
	 * well as null. The row id is narrowed from long to int.
	 */
	public Integer create(CanvassModel cm) {
		long rowId = 0;
		try{
			rowId = db.insert(cm.getTable(), null, cm.toContentValues(QueryType.UPDATE));
		}catch(SQLException e){
			app.sendException(e);
			return null;
		}
		return (int) rowId;
	}
	
	/**
	 * Returns a house's canvasses for one effort, newest creation time first and then newest csid.
	 * A null minDate adds no date filter. Otherwise the date is formatted as a bare day and
	 * compared as text with '>'. If cscreationdatetime is stored as day text followed by a time, a
	 * canvass made on minDate itself sorts after the bare day string and is kept.
	 */
	public List<CanvassModel> getCanvassHistory(int hoid, int effortid, Date minDate){
		String Format = "yyyy-MM-dd";
		DateFormat df = new SimpleDateFormat(Format, Locale.ENGLISH);
		String min = " ";
		if(minDate != null){
			min = " AND cscreationdatetime > '"+ df.format(minDate) +"' ";
		}
		
		List<CanvassModel> model = new ArrayList<CanvassModel>();
		try {
			// As in canvassWithCSID, "Live" must come first in the arguments because the survey
			// subquery's placeholder comes before the WHERE placeholders. The min clause is added
			// to the SQL text itself, not bound.
			Cursor cursor = db.rawQuery("SELECT canvass.*, event.*, effort.*, " +
					"event.id as eventid, event.name as eventname, event.description as eventdescription, event.status as eventstatus, " +
					"				 event.creationdatetime as eventcreationdatetime, event.lastmodifieddatetime as eventlastmodifieddatetime, " +
					"				 event.status as eventstatus , event.creator as eventcreator, event.timestamp as eventtimestamp, event.creator as eventcreator, canvassstatus.* " +
					"				 FROM canvass " +
					"                JOIN effort ON effort.id = canvass.effortid " +
					"                JOIN canvassstatus ON canvassstatus.cssid = canvass.cssid " +
					"                JOIN houseoccupant ON houseoccupant.hoid = canvass.hoid " +
					"                LEFT JOIN event ON event.id = canvass.eventid " +
					"                LEFT JOIN canvassquery ON canvassquery.csid = canvass.csid " +
					"                LEFT JOIN (SELECT survey.sid, sname, sdescription, sstatus, screator, surveyanswer.csid FROM survey,surveyquestion,surveyanswer WHERE surveyquestion.sqid = surveyanswer.sqid AND surveyquestion.sid = survey.sid AND sstatus = ? GROUP BY surveyanswer.csid) surv ON surv.csid = canvass.csid " + 
					"				WHERE houseoccupant.hid = ? AND canvass.effortid = ? AND (csstatus IS NULL OR csstatus != 'Deleted') "+min+
					"            ORDER BY canvass.cscreationdatetime DESC, canvass.csid DESC", new String[]{"Live",Integer.toString(hoid),Integer.toString(effortid)});
			while (cursor.moveToNext()) {
				CanvassModel cm = new CanvassModel(cursor, act, app);
				cm.setCanvassStatusModel(new CanvassStatusModel(cursor, app, act));
				model.add(cm);
			}
			cursor.close();
		} catch (SQLiteException e) {
			app.sendException(e);
		}
		return model;
	}
	
	/**
	 * Same as the house history above, but filtered by canvass.eventid. The houseoccupant join is
	 * an inner join, so canvasses without a matching occupant row are left out.
	 */
	public List<CanvassModel> getEventCanvassHistory(int eventid, int effortid, Date minDate){
		String Format = "yyyy-MM-dd";
		DateFormat df = new SimpleDateFormat(Format, Locale.ENGLISH);
		String min = " ";
		if(minDate != null){
			min = " AND cscreationdatetime > '"+ df.format(minDate) +"' ";
		}
		
		List<CanvassModel> model = new ArrayList<CanvassModel>();
		try {
			Cursor cursor = db.rawQuery("SELECT canvass.*, event.*, effort.*, " +
					"event.id as eventid, event.name as eventname, event.description as eventdescription, event.status as eventstatus, " +
					"			 event.creationdatetime as eventcreationdatetime, event.lastmodifieddatetime as eventlastmodifieddatetime, event.status as eventstatus ," +
					"			 event.creator as eventcreator, event.timestamp as eventtimestamp, event.creator as eventcreator, canvassstatus.* " +
					"			 FROM canvass " +
					"            JOIN effort ON effort.id = canvass.effortid " +
					"            JOIN canvassstatus ON canvassstatus.cssid = canvass.cssid " +
					"            JOIN houseoccupant ON houseoccupant.hoid = canvass.hoid " +
					"            LEFT JOIN event ON event.id = canvass.eventid " +
					"            LEFT JOIN canvassquery ON canvassquery.csid = canvass.csid " +
					"            LEFT JOIN (SELECT survey.sid, sname, sdescription, sstatus, screator, surveyanswer.csid FROM survey,surveyquestion,surveyanswer WHERE surveyquestion.sqid = surveyanswer.sqid AND surveyquestion.sid = survey.sid AND sstatus = ? GROUP BY surveyanswer.csid) surv ON surv.csid = canvass.csid " + 
					"			 WHERE canvass.eventid = ? AND canvass.effortid = ? AND (csstatus IS NULL OR csstatus != 'Deleted') "+min+
					"            ORDER BY canvass.cscreationdatetime DESC, canvass.csid DESC", new String[]{"Live",Integer.toString(eventid),Integer.toString(effortid)});
			while (cursor.moveToNext()) {
				DatabaseUtils.dumpCursorToString(cursor);
				CanvassModel cm = new CanvassModel(cursor, act, app);
				cm.setCanvassStatusModel(new CanvassStatusModel(cursor, app, act));
				model.add(cm);
			}
			cursor.close();
		} catch (SQLiteException e) {
			app.sendException(e);
		}
		return model;
	}
	
	/**
	 * History across all efforts when effortID is null, or for one effort. When includeTimestamp
	 * is true, the lower bound is formatted to the second, so only canvasses created after that
	 * exact time pass. Otherwise the bound is the bare day. includeTimestamp is unboxed, so it
	 * cannot be null.
	 */
	public List<CanvassModel> getCanvassHistory(Integer effortID, Date minDateTime, Boolean includeTimestamp){
		String Format = "yyyy-MM-dd";
		DateFormat df = new SimpleDateFormat(Format, Locale.ENGLISH);
		if(includeTimestamp){
			Format = "yyyy-MM-dd HH:mm:ss";
			df = new SimpleDateFormat(Format, Locale.ENGLISH);
		}
		String after = " ";
		if(minDateTime != null){
			after = " AND cscreationdatetime > '"+ df.format(minDateTime) +"' ";
		}
		List<CanvassModel> canvasses = new ArrayList<CanvassModel>();
		try {
			// The argument array grows with the optional effort filter. "Live" stays first for the
			// survey subquery, and the effort id fills equery's placeholder.
			String equery = "";
			String[] eselection = new String[]{"Live"};
			if(effortID != null){
				equery = " AND canvass.effortid = ? ";
				eselection = new String[]{ "Live", Integer.toString(effortID) };
			}
			String query = " SELECT canvass.*, event.*, effort.*," +
					" event.id as eventid, event.name as eventname, event.description as eventdescription, event.status as eventstatus, event.creationdatetime as eventcreationdatetime," +
					" event.lastmodifieddatetime as eventlastmodifieddatetime, event.status as eventstatus ," +
					"  event.creator as eventcreator, event.timestamp as eventtimestamp, event.creator as eventcreator, canvassstatus.* " +
					" FROM canvass " +
					" JOIN effort ON effort.id = canvass.effortid " +
					" JOIN canvassstatus ON canvassstatus.cssid = canvass.cssid " +
					" JOIN houseoccupant ON houseoccupant.hoid = canvass.hoid " +
					" LEFT JOIN event ON event.id = canvass.eventid " +
					" LEFT JOIN canvassquery ON canvassquery.csid = canvass.csid " +
					" LEFT JOIN (SELECT survey.sid, sname, sdescription, sstatus, screator, surveyanswer.csid FROM survey,surveyquestion,surveyanswer WHERE surveyquestion.sqid = surveyanswer.sqid AND surveyquestion.sid = survey.sid AND sstatus = ? GROUP BY surveyanswer.csid) surv ON surv.csid = canvass.csid " + 
					" WHERE (csstatus IS NULL OR csstatus != 'Deleted') "+equery+after+
					" ORDER BY canvass.cscreationdatetime DESC, canvass.csid DESC";
			Cursor cursor = db.rawQuery(query, eselection);
			while (cursor.moveToNext()) {
				CanvassModel cm = new CanvassModel(cursor, act, app);
				cm.setCanvassStatusModel(new CanvassStatusModel(cursor, app, act));
				canvasses.add(cm);
			}
			cursor.close();
		} catch (SQLiteException e) {
			app.sendException(e);
		}
		return canvasses;
	}
	
	/**
	 * Stores server rows inside one transaction. A JSON error or other failure that reaches the
	 * outer catch skips setTransactionSuccessful, so endTransaction rolls back the whole batch.
	 * HouseOccupant and CanvassSurvey are given this same db so their work joins the transaction.
	 */
	public void createUpdateList(JSONArray rows, boolean update_lastTables){
		HouseOccupant HO = new HouseOccupant(act, app,db);
		db.beginTransaction();
		try{
			for(int i=0;i<rows.length(); i++){
				JSONObject row = rows.getJSONObject(i);
				ContentValues cs = new ContentValues();
				// The server's csid becomes the local scsid. SQLite then assigns the local csid.
				cs.put("scsid", row.getInt("csid"));
				cs.put("csreception", (row.isNull("csreception") ? null : row.getInt("csreception")));
				// Translates the server occupant id into the local hoid.
				cs.put("hoid", HO.getHOID(row.getInt("hoid"), db));
				cs.put("effortid", row.getInt("effortid"));
				cs.put("cscanvasser", (row.isNull("cscanvasser") ? null : row.getInt("cscanvasser")) );
				// org.json's getString renders a JSON null as the text "null", which is stored
				// here as SQL NULL.
				cs.put("csstatus", (row.getString("csstatus").equals("null") ? null : row.getString("csstatus")) );
				cs.put("cssyncstatus", 1);
				cs.put("cstimestamp", row.getString("cstimestamp"));
				// When the server sends no cssid, one is chosen from the status. For example,
				// "absent" gives 5, while null or any other status gives 1.
				if(row.isNull("cssid")){
					String mystatus = (String) cs.get("csstatus");
					if(mystatus == null){ cs.put("cssid", 1); }else{
						if(mystatus.equals("absent")){ cs.put("cssid", 5); }
						else{ cs.put("cssid", 1); }
					}
					
				}else{
					cs.put("cssid", row.getInt("cssid"));
				}
				cs.put("cscreationdatetime", (row.isNull("cscreationdatetime") ? null : row.getString("cscreationdatetime")));
				cs.put("cslastmodifieddatetime", (row.isNull("cslastmodifieddatetime") ? null : row.getString("cslastmodifieddatetime")));
				Integer sid = (row.isNull("sid") ? null : row.getInt("sid"));
				// Keeps the server occupant id, because updateLastCanvassTables looks occupants up
				// by shoid.
				Integer shoid = (row.isNull("hoid") ? null : row.getInt("hoid")); // NEED TO BE THE SERVER HOID
				try{
					// insertOrThrow throws on a constraint conflict, such as a server id that is
					// already stored, and that sends the row to the update branch below. The
					// returned row id is the new local csid.
					long dummySCSID = db.insertOrThrow(this.table, null, cs);
					if(update_lastTables){
						// Refreshes the summary tables for just this occupant and effort. A null
						// csstatus makes updateLastCanvassTables rebuild both tables completely.
						updateLastCanvassTables((int)dummySCSID, shoid, row.getInt("effortid"), row.getString("csstatus"));
					}
					if(sid != null){
						new CanvassSurvey(act, app,db).createCanvassSurveyWithCSID(dummySCSID, sid);
					}
				}catch (SQLException e) {
					// Already existing. Should be update
					cs.remove("scsid");
					db.update(this.table, cs,
							"scsid = ?",
							new String[] { Integer.toString(row.getInt("csid")) });
					if(update_lastTables){
						// The update does not return the local id, so it is looked up again from
						// the server id.
						int mycsid = getCSID(row.getInt("csid"));
						updateLastCanvassTables(mycsid, shoid, row.getInt("effortid"), row.getString("csstatus"));
					}
					new CanvassSurvey(act, app,db).createCanvassSurveyWithCSID(getCSID(row.getInt("csid")), sid);
				}

			}
			db.setTransactionSuccessful();
		}catch(Exception e){
			app.sendException(e);
		}
		db.endTransaction();
	}
	
	/**
	 * Returns the highest non-null, non-empty cstimestamp, or a fixed default string when none
	 * exists or the query fails. The ordering compares cstimestamp values as stored, so with text
	 * timestamps it follows their fixed-width format.
	 */
	public String lastReceivedCanvass(){
		String return_date = "2000-01-01 00:00:00";
		try {
			Cursor cursor = db.rawQuery("SELECT cstimestamp FROM canvass " +
					"WHERE cstimestamp IS NOT NULL " +
					"ORDER BY cstimestamp DESC LIMIT 1", new String[]{});
			if(cursor.moveToNext()){
				if(!cursor.isNull(0) && !cursor.getString(0).equals("")) return_date = cursor.getString(0);					
			}
			Log.e("CANVASS_SYNC","Last Received Canvass: "+return_date);
			cursor.close();
		} catch (SQLiteException e) {
			app.sendException(e);
		}
		return return_date;
	}
	
	/**
	 * Maps a server id to a local csid and returns null when no row has that scsid. Unlike most
	 * methods here, SQLite errors are not caught and reach the caller.
	 */
	public Integer getCSID(int scsid){
		Cursor cursor = db.rawQuery("select csid from " + this.table + " where scsid = ?", new String[]{Integer.toString(scsid)});
		if(cursor.moveToNext()){
			int csid = (cursor.getInt(cursor.getColumnIndex("csid")));
			cursor.close();
			return csid;
		}
		cursor.close();
		return null;
	}
	
	/**
	 * Reverse of getCSID: returns null when the csid is missing, and the stored scsid otherwise.
	 * SQLite errors reach the caller.
	 */
	public Integer getSCSID(int csid){
		Cursor cursor = db.rawQuery("select scsid from " + this.table + " where csid = ?", new String[]{Integer.toString(csid)});
		if(cursor.moveToNext()){
			int scsid = (cursor.getInt(cursor.getColumnIndex("scsid")));
			cursor.close();
			return scsid;
		}
		cursor.close();
		return null;
	}
	
	/**
	 * The hid argument is matched against the hoid column. The effort filter is added only when
	 * effortid is non-null, and its placeholder follows the hoid one, matching the argument order.
	 * Rows come newest csid first, and exceptions are not caught here.
	 */
	public List<CanvassModel> canvassesWithHOID(int hid, Integer effortid){
		String equery = ""; String[] eselection = new String[]{ Integer.toString(hid) };
		if(effortid != null){
			equery = " AND canvass.effortid = ? ";
			eselection = new String[]{ Integer.toString(hid), Integer.toString(effortid) };
		}
		List<CanvassModel> canvasses = new ArrayList<CanvassModel>();
		Cursor cursor = db.rawQuery("SELECT canvass.*, hoid, csqid, csqname, cssname," +
				"event.*, effort.*, " +
				"event.id as eventid, event.name as eventname, event.description as eventdescription, " + 
				"event.status as eventstatus, event.creationdatetime as eventcreationdatetime, event.lastmodifieddatetime as eventlastmodifieddatetime, " +
				" event.creator as eventcreator, canvassstatus.* " +
				" FROM canvass " +
				" JOIN effort ON effort.id = canvass.effortid " +
				" LEFT JOIN event ON event.id = canvass.eventid " + 
				" JOIN canvassstatus ON canvass.cssid = canvassstatus.cssid " +
				" LEFT JOIN canvassquery ON canvass.csid = canvassquery.csid " + 
				" WHERE hoid = ? "+equery+" AND (csstatus IS NULL OR csstatus != 'Deleted') " + 
				" ORDER BY canvass.csid DESC", eselection);
		while(cursor.moveToNext()){
			CanvassModel cm = new CanvassModel(cursor, act, app);
			cm.setCanvassStatusModel(new CanvassStatusModel(cursor, app, act));
			canvasses.add(cm);
		}
		cursor.close();
		return canvasses;
	}
	
	/**
	 * Fills four counts for an event when eventID is greater than 0, and for effortID otherwise.
	 * Index 0 counts canvasses with cssid 7, index 1 counts survey-joined rows, index 2 counts
	 * query-joined rows and index 3 counts canvasses with cssid 8. eventID is unboxed for the
	 * comparison, so callers must pass a value. Entries whose query yields no row stay 0.
	 */
	public int[] getStats(Integer eventID, Integer effortID, Date afterDate){
		int[] stats = new int[4];
		String Format = "yyyy-MM-dd";
		DateFormat df = new SimpleDateFormat(Format, Locale.ENGLISH);
		String after = " ";
		if(afterDate != null){
			after = " AND cscreationdatetime > '"+ df.format(afterDate) +"' ";
		}
		
		if(eventID > 0){
			Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM canvass " +
					"JOIN houseoccupant ON canvass.hoid = houseoccupant.hoid " + 
					"WHERE canvass.eventid = ? AND cssid = 7"+after, new String[]{Integer.toString(eventID)});
			while(cursor.moveToNext()){
				stats[0] = cursor.getInt(0);
			}
			cursor.close();
			cursor = db.rawQuery("SELECT COUNT(*) FROM canvass " +
					"JOIN canvassurvey ON canvass.csid = canvassurvey.csid " +
					"JOIN houseoccupant ON canvass.hoid = houseoccupant.hoid " + 
					"WHERE canvass.eventid = ?"+after, new String[]{Integer.toString(eventID)});
			while(cursor.moveToNext()){
				stats[1] = cursor.getInt(0);
			}
			cursor.close();
			cursor = db.rawQuery("SELECT COUNT(*) FROM canvass " +
					"JOIN canvassquery ON canvass.csid = canvassquery.csid " +
					"JOIN houseoccupant ON canvass.hoid = houseoccupant.hoid " + 
					"WHERE canvass.eventid = ?"+after, new String[]{Integer.toString(eventID)});
			while(cursor.moveToNext()){
				stats[2] = cursor.getInt(0);
			}
			cursor.close();
			cursor = db.rawQuery("SELECT COUNT(*) FROM canvass " +
					"JOIN houseoccupant ON canvass.hoid = houseoccupant.hoid " + 
					"WHERE canvass.eventid = ? AND cssid = 8"+after, new String[]{Integer.toString(eventID)});
			while(cursor.moveToNext()){
				stats[3] = cursor.getInt(0);
			}
			cursor.close();
		}else{
			Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM canvass " +
					"JOIN houseoccupant ON canvass.hoid = houseoccupant.hoid " + 
					"WHERE canvass.effortid = ? AND cssid = 7"+after, new String[]{Integer.toString(effortID)});
			while(cursor.moveToNext()){
				stats[0] = cursor.getInt(0);
			}
			cursor.close();
			cursor = db.rawQuery("SELECT COUNT(*) FROM canvass " +
					"JOIN canvassurvey ON canvass.csid = canvassurvey.csid " +
					"JOIN houseoccupant ON canvass.hoid = houseoccupant.hoid " + 
					"WHERE canvass.effortid = ?"+after, new String[]{Integer.toString(effortID)});
			while(cursor.moveToNext()){
				stats[1] = cursor.getInt(0);
			}
			cursor.close();
			cursor = db.rawQuery("SELECT COUNT(*) FROM canvass " +
					"JOIN canvassquery ON canvass.csid = canvassquery.csid " +
					"JOIN houseoccupant ON canvass.hoid = houseoccupant.hoid " + 
					"WHERE canvass.effortid = ?"+after, new String[]{Integer.toString(effortID)});
			while(cursor.moveToNext()){
				stats[2] = cursor.getInt(0);
			}
			cursor.close();
			cursor = db.rawQuery("SELECT COUNT(*) FROM canvass " +
					"JOIN houseoccupant ON canvass.hoid = houseoccupant.hoid " + 
					"WHERE canvass.effortid = ? AND cssid = 8"+after, new String[]{Integer.toString(effortID)});
			while(cursor.moveToNext()){
				stats[3] = cursor.getInt(0);
			}
			cursor.close();
		}

		return stats;
	}
	
	/**
	 * Returns the occupant of one canvass, or null when the occupant is missing or marked Deleted.
	 * Consent types and custom fields are loaded onto the model. If several rows came back, the
	 * last one read would win.
	 */
	public HouseOccupantModel houseOccupantWithCSID(int csid) {
		HouseOccupantModel hom = null;
		HouseOccupantConsentType hoct = new HouseOccupantConsentType(act, app);
		try{
			Cursor cursor = db.rawQuery("SELECT houseoccupant.* FROM canvass JOIN houseoccupant USING(hoid) WHERE csid = ? AND hostatus != 'Deleted'", 
					new String[]{Integer.toString(csid)});
			while(cursor.moveToNext()){
				hom = new HouseOccupantModel(cursor, act, app);
				hom.consentTypes = hoct.consentTypesWithHOID(hom.hoid);
				hom.getHouseOccupantCustomFields(act, app, false);
			}
			cursor.close();
		}catch (Exception e) {
			app.sendException(e);
		}
		return hom;
	}
	
	/**
	 * Passing all nulls selects the full-rebuild branch.
	 */
	public void updateLastCanvassTables(){
		updateLastCanvassTables(null,null,null,null);
	}
	
	/**
	 * When any argument is null, both summary tables are emptied and rebuilt. Each house and each
	 * occupant keeps the highest csid among Active canvasses of non-deleted occupants, per effort.
	 * Otherwise only rows for the occupant with server id shoid and that effort are replaced.
	 * csStatus serves only as the switch between the two branches and is not used in the SQL.
	 */
	public void updateLastCanvassTables(Integer csid, Integer shoid, Integer effortid, String csStatus){
		String query = "";
		if(csid == null || shoid == null ||
				effortid == null || csStatus == null){
			// The tables are cleared before they are refilled, because otherwise the INSERT would
			// add a second row for each key that is already present.
			query = "DELETE FROM houselastcanvass";
			db.execSQL(query);
			query = "DELETE FROM houseoccupantlastcanvass";
			db.execSQL(query);
			query = "INSERT INTO houselastcanvass (hid,effortid,csid) " +
				     "\n  SELECT houseoccupant.hid,canvass.effortid,canvass.csid FROM canvass " +
				     "\n  JOIN (SELECT MAX(csid) as csid FROM canvass JOIN houseoccupant USING(hoid) " + 
				     "WHERE csstatus = 'Active' AND hostatus != 'Deleted' " + 
				     "GROUP BY hid,effortid) as canvass2 " +
				     "ON canvass.csid = canvass2.csid " +
				     "\n  JOIN houseoccupant ON canvass.hoid = houseoccupant.hoid " + 
				     " WHERE canvass.csid IS NOT NULL AND houseoccupant.hid IS NOT NULL;";
			db.execSQL(query);
			query = "INSERT INTO houseoccupantlastcanvass (hoid,effortid,csid) " +
					"\n  SELECT canvass.hoid,canvass.effortid,canvass.csid FROM canvass " +
					"\n  JOIN (SELECT MAX(csid) as csid FROM canvass JOIN houseoccupant USING(hoid) " + 
					"WHERE csstatus = 'Active' AND effortid IS NOT NULL AND hostatus != 'Deleted' " + 
					"GROUP BY hoid,effortid) as canvass2 " +
					"ON canvass.csid = canvass2.csid" +
					"\n  WHERE canvass.csid IS NOT NULL;";
			db.execSQL(query);
		}else{
			// added specific houseoccupant and house to update
			// delete the previous canvass history
			app.db.execSQL("DELETE FROM houselastcanvass " +
					"WHERE hid = (SELECT hid FROM houseoccupant WHERE shoid = ?) " +
					"AND effortid = ?", new String[]{String.valueOf(shoid), String.valueOf(effortid)});
			query = "INSERT INTO houselastcanvass (hid,effortid,csid) " +
				     "\n  SELECT houseoccupant.hid,canvass.effortid,canvass.csid FROM canvass " +
				     "\n  JOIN (SELECT MAX(csid) as csid FROM canvass JOIN houseoccupant USING(hoid) " + 
				     "WHERE csstatus = 'Active' AND hostatus != 'Deleted' AND houseoccupant.hid = (SELECT hid FROM houseoccupant WHERE shoid = ?) " + 
				     "AND canvass.effortid = ? GROUP BY hid,effortid) as canvass2 " +
				     "ON canvass.csid = canvass2.csid " +
				     "\n  JOIN houseoccupant ON canvass.hoid = houseoccupant.hoid " + 
				     " WHERE canvass.csid IS NOT NULL;";
			db.execSQL(query, new String[]{String.valueOf(shoid),String.valueOf(effortid)});
			// delete the previous houseoccupant history
			app.db.execSQL("DELETE FROM houseoccupantlastcanvass " +
					"WHERE hoid = (SELECT hoid FROM houseoccupant WHERE shoid = ?) " +
					"AND effortid = ?", new String[]{String.valueOf(shoid), String.valueOf(effortid)});
			// MAX without GROUP BY always returns one row, with NULL when no Active canvass
			// matches. Joining on that NULL matches nothing, so no row is inserted. Unlike the
			// house query above, this subquery does not check hostatus.
			query = "INSERT INTO houseoccupantlastcanvass (hoid,effortid,csid) " +
					"\n  SELECT canvass.hoid,canvass.effortid,canvass.csid FROM canvass " +
					"\n  JOIN (SELECT MAX(csid) as csid FROM canvass WHERE csstatus = 'Active' AND canvass.hoid = (SELECT hoid FROM houseoccupant WHERE shoid = ?) " + 
					"AND canvass.effortid = ? ) as canvass2 " +
					"ON canvass.csid = canvass2.csid" +
					"\n  WHERE canvass.csid IS NOT NULL;";
			db.execSQL(query, new String[]{String.valueOf(shoid),String.valueOf(effortid)});
		}
	}

}
