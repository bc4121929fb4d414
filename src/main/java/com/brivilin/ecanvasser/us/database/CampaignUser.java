/*
 * Keeps the local campaign–user membership table in step with the server and with the user's
 * campaign choice. Server rows arrive through createUpdateList as one insert-or-update batch. Rows
 * flagged with sync status 2 are read out by newCampaignUsers for upload, and updateSentTimestamps
 * marks them 1 once the server's result comes back. pickCampaignForUser moves the active flag
 * between a user's campaigns.
 */
package com.brivilin.ecanvasser.us.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.brivilin.ecanvasser.us.MyApplication;
import com.brivilin.ecanvasser.us.model.CampaignUserModel;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CampaignUser extends DatabaseHelper {
	private static final String CLASS = "CampaignUser";
	private String table = "campaignuser";

	public CampaignUser(Context context, MyApplication app) {
		super(context, app);
		// Works on app.gdb, while the other table helpers shown here default to app.db.
		db = app.gdb;
	}
		
	/**
	 * Clearing every flag for the user before setting one leaves at most one active row per user.
	 * If campaignID has no row for that user, none is active afterwards.
	 */
	public void pickCampaignForUser(int userID, int campaignID) {
		ContentValues cv = new ContentValues();
		cv.put("campaignuseractive", "0");
		db.update(table, cv, "userid = ?", new String[] {Integer.toString(userID)});
		
		cv = new ContentValues();
		cv.put("campaignuseractive", "1");
		db.update(table, cv, "userid = ? AND campaignid = ?", new String[] {Integer.toString(userID), Integer.toString(campaignID)});
	}
	
	public void createUpdateList(List<CampaignUserModel> campaignusers) {
		SharedPreferences prefs = act.getSharedPreferences("MyPrefsFile", 0);
		String uid = prefs.getString("uid", "-1");
		
		try {
			// everything between beginTransaction and setTransactionSuccessful 
			// is done as one atomic transaction
			db.beginTransaction();
			
			for (int x = 0; x < campaignusers.size(); x++) {		
				CampaignUserModel item = campaignusers.get(x);
								
				ContentValues cv = new ContentValues();
				cv.put("campaignuserid", item.id);
				cv.put("campaignid", item.campaignID);
				cv.put("userid", item.userID);
				cv.put("permissionid", item.permissionID);
				cv.put("campaignusertimestamp", item.timestamp);
				cv.put("campaignuseractive", 0);
				
				if (item.userID != -1) {
					try {
						db.insertOrThrow(table, null, cv);
					} catch (SQLiteException ex) {
						// If the insert throws, the row is updated by campaignuserid instead.
						// Dropping campaignuseractive keeps the flag set by pickCampaignForUser,
						// whereas a new row always starts inactive. Items with userID -1 never
						// reach the table.
						cv.remove("campaignuserid");
						cv.remove("campaignuseractive");
						db.update(table, cv, "campaignuserid = ?", new String[] {Integer.toString(item.id)});								
					}
				}
			}
			
			db.setTransactionSuccessful();
		} catch (Exception e) {
			
			app.sendException(e);
		} finally {
			// Ending without setTransactionSuccessful rolls the whole batch back. The check below
			// runs either way: a user whose getActiveCampaign gives -1 gets one assigned. The uid
			// defaults to "-1" when none is stored.
			db.endTransaction();
			
			Campaign camp = new Campaign(act, app);
			if (camp.getActiveCampaign(Integer.parseInt(uid)) == -1) {
				camp.updateActiveCampaign(Integer.parseInt(uid));
			}
		}
	}

	public String lastRecievedCampaignUser(Context context) {
		String lastCampaignUser = "2000-01-01 00:00:00";
		
		SharedPreferences prefs = context.getSharedPreferences("MyPrefsFile", 0);
		String uid = prefs.getString("uid", "");
		String[] arguments = {uid};
		
		try {
			// Takes the newest timestamp across all membership rows of every campaign the user
			// belongs to, not just the user's own rows. With no match, the 2000-01-01 default is
			// returned.
			Cursor cu = db.rawQuery(
					"SELECT campaignusertimestamp FROM campaignuser "
					+ "WHERE campaignid IN "
					+ "(SELECT campaignid FROM campaignuser "
					+ "WHERE userid = ?) "
					+ "ORDER BY campaignusertimestamp DESC", arguments);
			
			if (cu.moveToNext()) {
				lastCampaignUser = cu.getString(cu.getColumnIndex("campaignusertimestamp"));
			}
			
			cu.close();
		} catch (SQLiteException ex) {
			
			app.sendException(ex);
		}
		
		return lastCampaignUser;
	}	
	
	public JSONArray newCampaignUsers() {
		JSONArray data = new JSONArray();
		
		String[] arguments = {"2"};
		
		try {
			// Only rows with sync status 2 are sent. A row that fails JSON building is reported
			// and skipped, and the rest still go out.
			Cursor cc = db.rawQuery("SELECT campaignid,userid,permissionid FROM campaignuser WHERE cusyncstatus = ?", arguments);
			
			while (cc.moveToNext()) {
				try {
					JSONObject row = new JSONObject();
					
					int campaignID = cc.getInt(0);
					int userID = cc.getInt(1);
					int permissionID = cc.getInt(2);
					
					row.put("campaignid", campaignID);
					row.put("userid", userID);
					row.put("permissionid", permissionID);
										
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
	
	public void updateSentTimestamps(JSONArray resultData) {
		// Update status and timestamp of all rows from result
		for (int x = 0; x < resultData.length(); x++) {
			// Each entry has its own try, so one malformed entry is reported and the remaining
			// rows are still set to status 1 with the server's timestamp.
			try {
				JSONObject result = resultData.getJSONObject(x);
				
				String timestamp = result.getString("timestamp");
				
				int userID = result.getInt("userid");
				int campaignID = result.getInt("campaignid");
				
				db.execSQL("UPDATE campaignuser SET "
						+ "campaignusertimestamp = ?, "
						+ "cusyncstatus = ? "
						+ "WHERE campaignid = ? AND userid = ?", 
						new String[] {timestamp, "1", Integer.toString(campaignID), 
								Integer.toString(userID)});
			} catch (Exception ex) {
				
				app.sendException(ex);
			}
		}
	}
}
