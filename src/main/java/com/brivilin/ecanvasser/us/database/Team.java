/*
 * Stores team rows received from sync and reports the newest team timestamp for the current user.
 * createUpdateList inserts each team and falls back to an update by tid when the insert fails;
 * lastRecievedTeam returns a fixed default date when the user belongs to no stored team.
 */
package com.brivilin.ecanvasser.us.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.brivilin.ecanvasser.us.MyApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Team extends DatabaseHelper {

	private static final String CLASS = "Team";

	public Team(Context c, MyApplication app) {
		super(c, app);
		db = app.db;
	}

	public Team(Context c, MyApplication app, SQLiteDatabase db) {
		super(c, app);
		this.db = db;
	}

	

	/**
	 * Entries are applied one by one with no transaction. A JSONException from a missing field is
	 * reported and skips only that entry, while a SQLiteException from the fallback update is not
	 * caught here and reaches the caller. A JSON null tcreator is stored as NULL.
	 */
	public void createUpdateList(JSONArray JSONupdates) {
		for (int i = 0; i < JSONupdates.length(); i++) {
			try {
				JSONObject teamData = JSONupdates.getJSONObject(i);
				int tid = teamData.getInt("tid");
				String tname = teamData.getString("tname");
				String tstatus = teamData.getString("tstatus");
				String ttimestamp = teamData.getString("ttimestamp");
				Integer tcreator = teamData.isNull("tcreator") ? null
						: teamData.getInt("tcreator");

				ContentValues values = new ContentValues();
				values.put("tid", tid);
				values.put("tname", tname);
				values.put("tstatus", tstatus);
				values.put("ttimestamp", ttimestamp);
				values.put("tcreator", tcreator);
				try {
					db.insertOrThrow("team", null, values);
				} catch (SQLiteException e) {
					// tid is removed so the update leaves the key alone and changes only the other
					// columns of the matched row.
					values.remove("tid");
					db.update("team", values, "tid = ?",
							new String[] { Integer.toString(tid) });
				}
			} catch (JSONException e) {
				app.sendException(e);
			}
		}
	}

	/**
	 * Only teams linked to the stored uid through teamuser count; an unset uid becomes "-1".
	 */
	public String lastRecievedTeam() {
		String lastReceivedTeam = "2000-01-01 00:00:00";
		String uid = act.getSharedPreferences("MyPrefsFile", 0).getString(
				"uid", "-1");
		try {
			Cursor cursor = db
					.rawQuery(
							"SELECT ttimestamp FROM team, teamuser WHERE team.tid = teamuser.tid AND teamuser.uid = ? ORDER BY ttimestamp DESC LIMIT 1",
							new String[] { uid });
			if (cursor.moveToNext()) {
				lastReceivedTeam = cursor.getString(0);
			}
			cursor.close();
		} catch (SQLiteException e) {
			app.sendException(e);
		}
		return lastReceivedTeam;
	}

}
