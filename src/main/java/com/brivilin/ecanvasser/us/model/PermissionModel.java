/*
 * Stores a permission's id, name and timestamp, read from server JSON or a database row, and maps
 * current role names and numeric ids to legacy role names.
 */
package com.brivilin.ecanvasser.us.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.brivilin.ecanvasser.us.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class PermissionModel {

	// CLASS NAME
	private static final String CLASS = "PermissionModel";

	public int id;
	public String name, timestamp;

	/**
	 * Names not listed are returned unchanged; for example "Staffer" gives "Campaign Staffer",
	 * while "Admin" stays "Admin". A null name throws a NullPointerException, because a switch on
	 * a String requires a non-null value.
	 */
	public static String getOldNameFromNewName(String name) {

		switch (name) {

			case "Organizer":
				return "Canvasser";
			case "Lead Organizer":
				return "Lead Canvasser";
			case "Staffer":
				return "Campaign Staffer";
			case "Account Manager":
				return "Campaign Manager";
			case "Account Owner":
				return "Owner";
			case "Leader Owner":

				return "Organisation Owner";

			case "Leader Manager":

				return "Organisation Manager";

			default:
				return name;

		}

	}


	// DEFAULT CONSTRUCTOR
	public PermissionModel() {};


	// CONSTRUCTOR
	public PermissionModel(int id, String name, String timestamp) {

		this.id = id;
		this.name = name;
		this.timestamp = timestamp;

	}


	// CONSTRUCTOR - from JSON
	public PermissionModel(JSONObject jsonObject, Context context, MyApplication app) {

		try {

			// The fields are assigned only after all three reads succeed, so a failure leaves all
			// of them at their defaults (0 and null) instead of partly set.
			int id = jsonObject.getInt("permissionid");
			String name = jsonObject.getString("permissionname");
			String timestamp = jsonObject.getString("permissiontimestamp");

			this.id = id;
			this.name = name;
			this.timestamp = timestamp;

		} catch (JSONException e) {
			app.sendException(e);
		}

	}


	// CONSTRUCTOR - from cursor
	public PermissionModel(Cursor cursor, Context context, MyApplication app) {

		try {

			// Only SQLiteException is caught. As with the JSON constructor, the fields stay at
			// their defaults unless all three columns are read.
			int id = cursor.getInt(cursor.getColumnIndex("permissionid"));
			String name = cursor.getString(cursor.getColumnIndex("permissionname"));
			String timestamp = cursor.getString(cursor.getColumnIndex("permissiontimestamp"));

			this.id = id;
			this.name = name;
			this.timestamp = timestamp;

		} catch (SQLiteException e) {
			app.sendException(e);
		}

	}


	// legacy role name for this permission id
	public String getOldName() {

		int id = this.id;

		// The id is used as the array index, so ids 0 to 10 are mapped; for example 6 gives
		// "Canvasser" and 0 gives an empty name.
		String values[] = new String[] {"", "Admin", "Owner", "Campaign Manager", "Campaign Staffer", "Lead Canvasser", "Canvasser", "Revoked", "Organisation Owner", "Organisation Manager", "Division Manager"};
		return values[id];

	}


}
