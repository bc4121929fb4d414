/*
 * Stores talking points and their categories received from sync and reads them back as model
 * lists. createTalkingPoint replaces whole rows with INSERT OR REPLACE, while
 * createTalkingPointCategory inserts and falls back to an update. talkingpoints filters by the
 * current user's team membership, categories lists only categories that have live talking points,
 * and the lastRecieved methods report the newest stored timestamp, defaulting to a fixed date. The
 * read methods return null rather than an empty list when the query throws SQLiteException.
 */
package com.brivilin.ecanvasser.us.database;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.brivilin.ecanvasser.us.MyApplication;
import com.brivilin.ecanvasser.us.model.TalkingPointCategoryModel;
import com.brivilin.ecanvasser.us.model.TalkingPointModel;

import java.util.ArrayList;
import java.util.List;

public class TalkingPoint extends DatabaseHelper {

	private static final String CLASS = "TalkingPoint";

	public TalkingPoint(Context c, MyApplication app) {
		super(c, app);
		db = app.db;
	}

	public TalkingPoint(Context c, MyApplication app, SQLiteDatabase db) {
		super(c, app);
		this.db = db;
	}

	/**
	 * The Deleted checks for team and teamuser sit in the ON clauses, so a deleted team or
	 * membership leaves uid NULL and the row fails uid = ?. The OR is grouped, so the
	 * tpstatus check applies to every row. An unset uid becomes -1.
	 */
	public List<TalkingPointModel> talkingpoints() {
		int uid = Integer.parseInt(act.getSharedPreferences("MyPrefsFile", 0).getString("uid", "-1"));

        // Holds talking points, not surveys.
        List<TalkingPointModel> survey = new ArrayList<TalkingPointModel>();
		try {
            Cursor cursor = db.rawQuery("SELECT tpname,talkingpoint.tpcid FROM talkingpoint " +
                    " LEFT JOIN team ON talkingpoint.tptid = team.tid AND tstatus != 'Deleted' " +
                    " LEFT JOIN teamuser ON team.tid = teamuser.tid AND tustatus != 'Deleted' " +
                    "  WHERE (uid = ? OR tptid IS NULL) AND tpstatus != 'Deleted' ORDER BY tpname" ,
                    new String[]{Integer.toString(uid)});
			// Column 0 is tpname and column 1 is tpcid, so each model gets the category id, not
			// the talking point's own id.
			while(cursor.moveToNext()){
				String name = (cursor.getString(0));
				int id = cursor.getInt(1);
				TalkingPointModel term = new TalkingPointModel(id, name);
				survey.add(term);
			}
			cursor.close();
			return survey;
		} catch (SQLiteException e) {
			app.sendException(e);
			String uid2 = "LeaderUID not set in SharedPreferences";
			Log.e("SQL_ERROR", uid2);
			return null;
		}
	}

	/**
	 * Joining talkingpoint and grouping by tpcid yields each category once, and only when it has
	 * at least one non-deleted talking point; UPPER makes the name order ignore case.
	 */
	public List<TalkingPointCategoryModel> categories(Activity act) {
		List<TalkingPointCategoryModel> categories = new ArrayList<TalkingPointCategoryModel>();
		try {
			Cursor cursor = db.rawQuery("SELECT talkingpointcategory.tpcid, talkingpointcategory.tpcname FROM talkingpointcategory, talkingpoint " +
					" WHERE talkingpoint.tpcid = talkingpointcategory.tpcid AND " +
					" tpcstatus != 'Deleted' AND tpstatus != 'Deleted' " +
					" GROUP BY talkingpointcategory.tpcid ORDER BY UPPER(tpcname);",
					new String[]{});
			while(cursor.moveToNext()){
				String name = (cursor.getString(1));
				int id = cursor.getInt(0);
				TalkingPointCategoryModel term = new TalkingPointCategoryModel(id, name);
				categories.add(term);
			}
			cursor.close();
			return categories;
		} catch (SQLiteException e) {
			app.sendException(e);
			return null;
		}
	}
	
	/**
	 * INSERT OR REPLACE swaps the whole row on a key conflict instead of updating columns. A null
	 * tptid is stored as NULL, which makes the point visible to every user in talkingpoints.
	 */
	public void createTalkingPoint(int tpid, String tpname, int tpuid, int tpcid,
			String tptimestamp, String tpstatus, Integer tptid) {
		try {
			db.execSQL(
					"INSERT OR REPLACE INTO talkingpoint (tpid, tpname, tpuid, tpcid, tptimestamp,tpstatus, tptid) "
							+ "VALUES (?, ?, ? , ?, ?, ?, ?)",
					new String[] {Integer.toString(tpid), tpname, Integer.toString(tpuid), Integer.toString(tpcid), tptimestamp, tpstatus,
							tptid == null ? null : Integer.toString(tptid) });
		} catch (SQLiteException e) {
			app.sendException(e);
		}
	}
	/**
	 * Insert first; if it throws, the existing row with this tpcid is updated instead.
	 */
	public void createTalkingPointCategory(int tpcid, String tpcname, int tpcuid ,String tpctimestamp, String tpcstatus) {
		try {
			db.execSQL(
					"INSERT INTO talkingpointcategory (tpcid, tpcname, tpcuid, tpctimestamp, tpcstatus) VALUES (?, ?, ?, ?, ?)",
					new String[] { Integer.toString(tpcid), tpcname, Integer.toString(tpcuid), tpctimestamp, tpcstatus });
							
		} catch (SQLiteException e) {
			try {
			db.execSQL(
					"UPDATE talkingpointcategory SET tpcname = ?, tpcuid = ?, tpctimestamp = ?, tpcstatus = ? WHERE tpcid = ?", 
					new String[] { tpcname, Integer.toString(tpcuid),tpctimestamp,tpcstatus , Integer.toString(tpcid) });
			} catch (SQLiteException e1) {
				app.sendException(e1);
			}
		}
	}
	
	/**
	 * The default is applied after the query, so it covers an empty table, a failed query and a
	 * NULL top value.
	 */
	public String lastRecievedTalkingPoint() {
		String lastReceivedTalkingPoint = null;
		try {
			Cursor cursor = db.rawQuery("SELECT tptimestamp FROM talkingpoint ORDER BY tptimestamp DESC LIMIT 1",
					new String[]{});
			if(cursor.moveToNext()){
				lastReceivedTalkingPoint = cursor.getString(0);
			}
			cursor.close();
		} catch (SQLiteException e) {
			app.sendException(e);
		}
		if (lastReceivedTalkingPoint == null) {
			lastReceivedTalkingPoint = "2000-01-01 00:00:00";
		}
		return lastReceivedTalkingPoint;
	}
	
	/**
	 * Here the default is set before the query and is overwritten by whatever the first row holds.
	 */
	public String lastRecievedTalkingPointCategory() {
		String lastReceivedTalkingPointCategory = "2000-01-01 00:00:00";
		try {
			Cursor cursor = db.rawQuery("SELECT tpctimestamp FROM talkingpointcategory ORDER BY tpctimestamp DESC LIMIT 1",
					new String[]{});
			if(cursor.moveToNext()){
				lastReceivedTalkingPointCategory = cursor.getString(0);
			}
			cursor.close();
		} catch (SQLiteException e) {
			app.sendException(e);
		}
		return lastReceivedTalkingPointCategory;
	}
	
	
}
