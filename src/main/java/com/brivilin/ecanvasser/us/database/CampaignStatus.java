/*
 * Stores campaign status rows in the application-wide SQLite handle and reports the newest stored
 * status timestamp. An insert that breaks a table constraint is dropped silently, leaving the
 * stored row as it was. The timestamp lookup falls back to a fixed default when nothing usable is
 * stored.
 */
package com.brivilin.ecanvasser.us.database;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteException;

import com.brivilin.ecanvasser.us.MyApplication;

public class CampaignStatus extends DatabaseHelper {

	private static final String CLASS = "CampaignStatus";
	
	public CampaignStatus(Context context, Application app) {
		super(context, app);
        db = ((MyApplication) app).gdb;
	}
	
	/**
	 * insertOrThrow makes constraint failures surface as SQLiteConstraintException, which is
	 * ignored; other SQLiteExceptions reach the caller.
	 */
	public void createCampaignStatus(int campaignStatusId, String campaignStatusName, String campaignStatusTimestamp) {

		ContentValues newUser = new ContentValues();
		newUser.put("campaignstatusid", campaignStatusId);
		newUser.put("campaignstatusname", campaignStatusName);
		newUser.put("campaignstatustimestamp", campaignStatusTimestamp);
		try {
			db.insertOrThrow("campaignstatus", null, newUser);
		}
		catch (SQLiteConstraintException e) { }
	}
	
	/**
	 * Returns the top timestamp in descending text order. NULL and empty strings sort last in
	 * DESC, so the default "2000-01-01 00:00:00" comes back only when every row lacks a value, the
	 * table is empty, or the query fails.
	 */
	public String lastReceivedCampaignStatus() {

		String timest = "2000-01-01 00:00:00";
		try {

			Cursor cursor = db.rawQuery("SELECT campaignstatustimestamp FROM campaignstatus ORDER BY campaignstatustimestamp DESC LIMIT 1", new String[] {});
			if (cursor.moveToNext()) {
				
				if (!cursor.isNull(0) && !cursor.getString(0).equals("")) {
					
					timest = cursor.getString(0);
				}
			}
			cursor.close();
		}
        catch(SQLiteException e) {
            app.sendException(e);
        }
		return timest;
	}
}
