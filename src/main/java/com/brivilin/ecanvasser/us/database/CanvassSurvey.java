/*
 * Links a canvass to its survey in the canvassurvey table. It reads the current survey id for a
 * canvass, and writes or retires that link with a sync status.
 */
package com.brivilin.ecanvasser.us.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.brivilin.ecanvasser.us.MyApplication;

public class CanvassSurvey extends DatabaseHelper {
	private static final String CLASS = "CanvassSurvey";
	
	public CanvassSurvey(Context context, MyApplication app) {
		super(context, app);
		this.db = app.db;
	}
	
	public CanvassSurvey(Context context, MyApplication app, SQLiteDatabase database) {
		super(context, app);
		this.db = database;		
	}

	public Integer surveyWithCSID(int CSID) {
		Integer SID = null;
		
		try {
			// A link counts when its status is null or Active. With several, the last row read
			// wins; null means none.
			Cursor cu = db.rawQuery("SELECT sid FROM canvassurvey "
					+ "WHERE (cssstatus IS NULL OR cssstatus = ?) AND csid = ?", 
					new String[] {"Active", Integer.toString(CSID)});
			
			while (cu.moveToNext()) {
				SID = Integer.parseInt(cu.getString(0));
			}
			
			cu.close();
		} catch (SQLiteException ex) {
			
			app.sendException(ex);
		}
		
		return SID;
	}
	
	public Integer createCanvassSurveyWithCSID(long CSID, Integer SID) {
		Integer result = null;
		
		// With a survey id, the link is inserted, or updated by csid if the insert throws, and
		// queued with status 2; the update path returns null. A null survey id marks the link
		// Deleted with status 1 and returns -1.
		if (SID != null) {
			ContentValues cv = new ContentValues();
			cv.put("csid", CSID);
			cv.put("sid", SID);
			cv.put("csssyncstatus", 2);
			
			try {
				result = (int) db.insertOrThrow("canvassurvey", null, cv);
			} catch (SQLiteException ex) {
				try {
					db.update("canvassurvey", cv, "csid = ?", new String[] {Long.toString(CSID)});		
				} catch (SQLiteException ex2) {
					
					app.sendException(ex2);		
				}
			}
		} else {
			ContentValues cv = new ContentValues();
			cv.put("csssyncstatus", 1);
			cv.put("cssstatus", "Deleted");
			db.update("canvassurvey", cv, "csid = ?", new String[] {Long.toString(CSID)});
			result = -1;
		}
		
		return result;
	}
}
