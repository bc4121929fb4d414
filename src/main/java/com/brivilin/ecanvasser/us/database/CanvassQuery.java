/*
 * Keeps canvass query rows in sync with the server in both directions. Locally edited rows get
 * sync status 2 and are read by newCanvassQueries, which sends each local csqid as clientid.
 * updateCanvassQueryTimestamps then marks each row 1 by the clientid in the server's result.
 * Incoming server rows go through createUpdateList, keyed by the server id scsqid.
 * lastReceivedCanvassQuery gives the newest server timestamp held.
 */
package com.brivilin.ecanvasser.us.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.brivilin.ecanvasser.us.MyApplication;
import com.brivilin.ecanvasser.us.enums.QueryType;
import com.brivilin.ecanvasser.us.model.CanvassQueryModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CanvassQuery extends DatabaseHelper {
	private static final String CLASS = "CanvassQuery";
	private static final String TABLE = "canvassquery";
	
	public CanvassQuery(Context context, MyApplication app) {
		super(context, app);
		this.db = app.db;
	}
	
	/**
	 * Lets a caller pass its own database handle; createUpdateList builds Canvass the same way so
	 * both share one handle.
	 */
	public CanvassQuery(Context context, MyApplication app, SQLiteDatabase database) {
		super(context, app);
		db = database;
	}
	
	public JSONArray newCanvassQueries() {
		JSONArray data = new JSONArray();
		
		String[] arguments = {"2"};
		
		try {
			// The join replaces the local csid with the canvass's server id (scsid). Queries whose
			// canvass row is missing drop out of this inner join and are not sent.
			Cursor cc = db.rawQuery(
					"SELECT csqname as csqdetails, csqid as clientid, "
			        + "canvass.scsid as csid, csqcreationdatetime, "
			        + "csqlastmodifieddatetime "
			        + "FROM canvassquery "
			        + "JOIN canvass ON canvass.csid = canvassquery.csid "
			        + "WHERE csqsyncstatus = ?", arguments);
			
			while (cc.moveToNext()) {
				try {
					JSONObject row = new JSONObject();
					
					row.put("clientid", cc.getInt(cc.getColumnIndex("clientid")));
					row.put("csqdetails", cc.getString(cc.getColumnIndex("csqdetails")));
					row.put("csid", cc.getInt(cc.getColumnIndex("csid")));
					row.put("csqcreationdatetime", cc.getString(cc.getColumnIndex("csqcreationdatetime")));
					row.put("csqlastmodifieddatetime", cc.getString(cc.getColumnIndex("csqlastmodifieddatetime")));
									
					data.put(row);
				} catch (JSONException ex) {

					app.sendException(ex);
				}	
			}
			
			cc.close();
		} catch (SQLiteException ex) {

			app.sendException(ex);
		}
		
		return data;
	}
	
	public CanvassQueryModel canvassQueryWithCSID(int CSID) {
		CanvassQueryModel csq = null;
		
		try {
			Cursor cu = db.rawQuery("SELECT * FROM canvassquery WHERE csid = ?", 
					new String[] {Integer.toString(CSID)});	
			
			// If several rows share the csid, the last one read wins; with none, null is returned.
			while (cu.moveToNext()) {
				csq = new CanvassQueryModel(cu, act, app);
			}
			
			cu.close();
		} catch (SQLiteException ex) {
			
			app.sendException(ex);
		}
		
		return csq;
	}
	
	public Integer create(CanvassQueryModel model){
        try {
            // insert reports failure as -1 rather than throwing, so a failed insert can return -1
            // as well as null from the catch.
            return  (int) db.insert(model.getTable(), null, model.toContentValues(QueryType.INSERT));
        } catch (SQLException ex) {
            app.sendException(ex);
            return null;
        }
    }
	
	public int updateCanvassQueryWithCSID(int CSID, String details) {
		int result = -1;
		
		try {
			// Setting sync status 2 queues the edited row for the next newCanvassQueries upload.
			db.execSQL("UPDATE canvassquery SET csqname = ?, csqsyncstatus = ? WHERE csid = ?", 
					new String[] {details, "2", Integer.toString(CSID)});
			
			// Select CSQID of Updated Canvass Query
			Cursor cu = db.rawQuery("SELECT csqid FROM canvassquery WHERE csid = ?", 
					new String[] {Integer.toString(CSID)});
			
			while (cu.moveToNext()) {
				result = cu.getInt(0);
			}
			
			cu.close();
		} catch (SQLiteException ex) {
			
			app.sendException(ex);
		}
		
		// -1 means no row had this csid or the query failed.
		if (result == -1) {
			Log.e("SQL_ERROR", "updateCanvassQueryWithCSID returned invalid result");
		}
		
		return result;
	}
	
	public void updateCanvassQueryTimestamps(JSONArray resultData) {
		// Update sync status and timestamp of all rows from result
		try {
			// One try covers the whole loop, so a bad entry stops every entry after it from being
			// marked synced.
			for (int x = 0; x < resultData.length(); x++) {
				JSONObject result = resultData.getJSONObject(x);
				
				String timestamp = result.getString("timestamp");
				
				int CSQID = result.getInt("clientid");
				
				db.execSQL("UPDATE canvassquery SET "
						+ "csqtimestamp = ?, "
						+ "csqsyncstatus = ? "
						+ "WHERE csqid = ? ", 
						new String[] {timestamp, "1", Integer.toString(CSQID)});
			}
		} catch (Exception ex) {
			
			app.sendException(ex);
		}
	}
	
	public void createUpdateList(JSONArray resultData) {
		// Canvass gets the same handle, so its csid lookups run on the connection holding this
		// transaction.
		Canvass cCanvass = new Canvass(act, app, db);
		
		db.beginTransaction();
		try {
			for (int x = 0; x < resultData.length(); x++) {
				JSONObject query = resultData.getJSONObject(x);

				ContentValues cv = new ContentValues();
				cv.put("scsqid", query.getInt("csqid"));
				cv.put("csqname", query.getString("csqdetails"));
				// csqstatus is written only when the server sends a value, so an update otherwise
				// keeps the stored status.
				if (query.has("csqstatus") && !query.isNull("csqstatus")) {
					cv.put("csqstatus", query.getString("csqstatus"));
				}
				cv.put("csqsyncstatus", 1);
				
				// Also skips a csid the server sent as the text "null". Otherwise the server
				// canvass id is mapped to the local csid.
				if (query.has("csid") && !query.isNull("csid") && !query.getString("csid").equals("null")) {
					cv.put("csid", cCanvass.getCSID(query.getInt("csid")));
				}
				
				cv.put("csqtimestamp", query.getString("csqtimestamp"));
				cv.put("csqcreationdatetime", !query.isNull("csqcreationdatetime") ? query.getString("csqcreationdatetime") : null);
				cv.put("csqlastmodifieddatetime", !query.isNull("csqlastmodifieddatetime") ? query.getString("csqlastmodifieddatetime") : null);
				
				try {
					db.insertOrThrow(TABLE, null, cv);
				} catch (SQLiteException ex) {
					/**
					 * remove unique ID as we're not editing this field and 
					 * shouldn't have to pass in a constant for all consecutive
					 * updates/inserts
					 */
					cv.remove("scsqid");
					// The update is keyed by the server id, so a second delivery of the same query
					// overwrites the earlier one instead of adding a row.
					db.update(TABLE, cv, "scsqid = ?", new String[] {Integer.toString(query.getInt("csqid"))});
				}
			}
			
			db.setTransactionSuccessful();
		} catch (Exception ex) {
			
			app.sendException(ex);
		} 
		
		// Any exception skips setTransactionSuccessful, so endTransaction rolls back every row of
		// the batch.
		db.endTransaction();
	}
	
	public String lastReceivedCanvassQuery() {
		String lastQueryTimestamp = "2000-01-01 00:00:00";
		
		try {
			// Find last timestamp received from server
			Cursor cu = db.rawQuery("SELECT csqtimestamp FROM canvassquery "
					+ "wHERE csqtimestamp IS NOT NULL ORDER BY csqtimestamp DESC LIMIT 1", 
					new String[] {});

			if (cu.moveToNext()) {
				// A null or empty timestamp is treated as none and keeps the 2000-01-01 default.
				if (!cu.isNull(0) && !cu.getString(0).equals("")) {
					lastQueryTimestamp = cu.getString(0);
				}
			}
			
			Log.e("CANVASS_QUERY_SYNC", "Last Received Canvass Query: " + lastQueryTimestamp);
			
			cu.close();
		} catch (SQLiteException ex) {
			
			app.sendException(ex);
		}
		
		return lastQueryTimestamp;
	}
}
