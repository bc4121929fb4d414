/*
 * Keeps the permission table in the application's gdb database in step with server data and reads
 * the permission id a user holds on a campaign. It also finds the newest permission timestamp,
 * with a fixed fallback. Errors are reported through app.sendException, not thrown.
 */
package com.brivilin.ecanvasser.us.database;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteException;

import com.brivilin.ecanvasser.us.MyApplication;
import com.brivilin.ecanvasser.us.model.PermissionModel;

import java.util.List;

public class Permission extends DatabaseHelper {
	private static final String CLASS = "Permission";

	public Permission(Context context, Application application) {
		super(context, application);
		// The application must be a MyApplication, otherwise this cast throws ClassCastException.
		db = ((MyApplication)application).gdb;
	}

	public void createUpdateList(List<PermissionModel> permissionList) {
		try {
			for (int i = 0; i < permissionList.size(); i++) {
				PermissionModel perm = permissionList.get(i);
				try {
					// Insert first, and on a constraint failure, such as an existing permissionid,
					// update the name and timestamp instead. No transaction is used, so rows
					// written before a later failure stay written.
					db.execSQL("INSERT INTO permission (permissionid, permissionname, permissiontimestamp) " +
										"VALUES (?, ?, ?)",
							new String[]{Integer.toString(perm.id), perm.name, perm.timestamp});
				} catch (SQLiteConstraintException e) {
				    //permission exists, update it with changes
					db.execSQL("UPDATE permission " +
										" SET permissionname = ?, permissiontimestamp = ? " +
										"WHERE permissionid = ?",
							new String[]{perm.name, perm.timestamp, Integer.toString(perm.id)});
				}

			}
		} catch (Exception e) {
			app.sendException(e);
		}
	}
	
	public int getPermission(int campaignId, int userId) {
		// -1 means no campaignuser row matched or the query failed; if several rows match, the
		// last one read wins.
		int permission = -1;
		
		try {
			Cursor cursor = db.rawQuery("SELECT permissionid " +
										"FROM campaignuser " +
										"WHERE campaignid = ? AND userid = ?", 
										new String[] {
											Integer.toString(campaignId),
											Integer.toString(userId)});
			while (cursor.moveToNext()) {
				permission = cursor.getInt(0);
			}
			cursor.close();
		} catch (SQLiteException e) {
			app.sendException(e);
		}
		
		return permission;
	}
	
	public String lastRecievedPermission(Context context) {
		// Returned when there are no permissions; timestamps are compared as text.
		String lastRecieved = "2000-01-01 00:00:00";
		try {
			Cursor cursor = db.rawQuery("SELECT permissiontimestamp " +
										"FROM permission " + 
										"ORDER BY permissiontimestamp " + 
										"DESC LIMIT 1", new String[] {});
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
