/*
 * Returns the highest snapshot id stored locally, read from the application's database or from a
 * handle the caller supplies.
 */
package com.brivilin.ecanvasser.us.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.brivilin.ecanvasser.us.MyApplication;

public class Snapshot extends DatabaseHelper {
	
	private static final String TABLE = "snapshot";
	private static final String CLASS = "Snapshot";

	public Snapshot(Context context, MyApplication application) {
		super(context, application);
		db = application.db;
	}
	public Snapshot(Context context, MyApplication application, SQLiteDatabase dbIn) {
		super(context, application);
		db = dbIn;
	}
	
	
	
	public int lastReceivedSnapshot(){
		// Stays 0 when the snapshot table is empty or the query fails.
		int recentId = 0;
		try{
			Cursor cursor = db.rawQuery("SELECT id FROM snapshot ORDER BY id DESC LIMIT 1",
					new String[]{});
			while(cursor.moveToNext()){
				recentId = cursor.getInt(0);
			}
			cursor.close();
		}catch(SQLiteException e){
			app.sendException(e);
		}
		return recentId;
	}
	
	
}
