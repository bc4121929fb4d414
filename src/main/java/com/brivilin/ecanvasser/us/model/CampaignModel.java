/*
 * Holds one campaign's identity, creator, owner, status and optional expiry, built from either
 * server JSON or a database row. Each constructor reads every value into locals first and assigns
 * fields only after all reads succeed. A failure therefore leaves every field at its default and
 * is reported through the application rather than thrown. Only the cursor constructor attaches a
 * PermissionModel; the JSON one leaves it null until setPermissionModel is called. isExpired
 * interprets the stored expiry text.
 */
package com.brivilin.ecanvasser.us.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.brivilin.ecanvasser.us.MyApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class CampaignModel {
	
	@SuppressWarnings("unused")
	private static final String CLASS = "CampaignModel";
	public int id;
	public String name;
	public String timestamp;
	public int creator;
	public String creatorname;
	public int owner;
	public String ownername;
	public int campaignstatusid;
	private PermissionModel permissionModel;
	/**
	 * Expiry as text in yyyy-MM-dd HH:mm:ss form, or null when the source has none.
	 */
	private String campaignexpire;
	
	/**
	 * Create a new CampaignModel given a JSONObject
	 */
	public CampaignModel(JSONObject campObj, Context ctx, MyApplication app) {
		try {
			// All values are read before any field is set
			int campaignID = campObj.getInt("campaignid");
			String campaignName = campObj.getString("campaignname");
			String campaignTimestamp = campObj.getString("campaigntimestamp");
			int campaignCreator = campObj.getInt("campaigncreator");
			String campaignCreatorName = campObj.getString("campaigncreatorname");
			int campaignOwner = campObj.getInt("campaignowner");
			String campaignOwnerName = campObj.getString("campaignownername");
			int campaignStatusID = campObj.getInt("campaignstatusid");
			// isNull is true for both an absent key and a JSON null, so either case leaves the
			// expiry null.
			String campaignExpire = campObj.isNull("campaignexpire") ? null :
				campObj.getString("campaignexpire");
			this.id = campaignID;
			this.name = campaignName;
			this.timestamp = campaignTimestamp;
			this.creator = campaignCreator;
			this.creatorname = campaignCreatorName;
			this.owner = campaignOwner;
			this.ownername = campaignOwnerName;
			this.campaignstatusid = campaignStatusID;
			this.campaignexpire = campaignExpire;
			
		} catch (JSONException ex) {
			app.sendException(ex);
		}
	}
	
	/**
	 * Create a new CampaignModel from a database cursor
	 */
	public CampaignModel(Cursor cursor, Context ctx, MyApplication app)
	{
		try {
			
			// All values are read before any field is set
			int campaignID = cursor.getInt(cursor.getColumnIndex("campaignid"));
			String campaignName = cursor.getString(cursor.getColumnIndex("campaignname"));
			String campaignTimestamp = cursor.getString(cursor.getColumnIndex("campaigntimestamp"));
			int campaignCreator = cursor.getInt(cursor.getColumnIndex("campaigncreator"));
			String campaignCreatorName = cursor.getString(cursor.getColumnIndex("campaigncreatorname"));
			int campaignOwner = cursor.getInt(cursor.getColumnIndex("campaignowner"));
			String campaignOwnerName = cursor.getString(cursor.getColumnIndex("campaignownername"));
			int campaignStatusID = cursor.getInt(cursor.getColumnIndex("campaignstatusid"));
			String campaignExpire = cursor.isNull(cursor.getColumnIndex("campaignexpire")) ? null :
				cursor.getString(cursor.getColumnIndex("campaignexpire"));

			// The permission is read from the same cursor row as the campaign fields.
			PermissionModel permission = new PermissionModel(cursor, ctx, app);
			this.id = campaignID;
			this.name = campaignName;
			this.timestamp = campaignTimestamp;
			this.creator = campaignCreator;
			this.creatorname = campaignCreatorName;
			this.owner = campaignOwner;
			this.ownername = campaignOwnerName;
			this.campaignstatusid = campaignStatusID;
			this.campaignexpire = campaignExpire;
			this.permissionModel = permission;
			
		} catch (SQLiteException ex) {
			app.sendException(ex);
		}
	}
	
	public PermissionModel getPermissionModel() {return permissionModel; };
	public void setPermissionModel(PermissionModel permissionModel) {this.permissionModel = permissionModel; }
	
	public String getCampaignExpire() {return this.campaignexpire; }
	public void setCampaignExpire(String expire) { this.campaignexpire = expire; }
	/**
	 * True only when the status is 2, an expiry is set and the current time is strictly after it.
	 * The text is parsed in the device's default time zone, and an unparsable value counts as not
	 * expired. Any other status returns false whatever the expiry.
	 */
	public boolean isExpired() {
		if ( (this.campaignstatusid == 2) && (this.campaignexpire != null) ) {
			Date curDate = Calendar.getInstance().getTime();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				Date expDate = sdf.parse(this.campaignexpire); 	
				if (curDate.after(expDate)) {
					return true;
				}
			} catch (Exception e) {
				return false;
			}
		}
		return false;
	}
}
