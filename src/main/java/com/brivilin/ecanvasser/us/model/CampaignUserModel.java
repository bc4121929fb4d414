/*
 * Holds one campaign membership: which user holds which permission in which campaign. The JSON
 * constructor reads all values into locals before assigning them. On a JSON error every field
 * therefore keeps its default, and the error is reported to the application. The no-argument
 * constructor also leaves every field at its default.
 */
package com.brivilin.ecanvasser.us.model;

import android.content.Context;

import com.brivilin.ecanvasser.us.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class CampaignUserModel 
{
	@SuppressWarnings("unused")
	private static final String CLASS = "CampaignUserModel";
	public int id;
	public int campaignID;
	public int userID;
	public int permissionID;
	public String timestamp;
	
	public CampaignUserModel() {
		
	}
	
	public CampaignUserModel(int campaignUserID, int campaignID, int userID, 
			int permissionID, String timestamp) {
		this.id = campaignUserID;
		this.campaignID = campaignID;
		this.userID = userID;
		this.permissionID = permissionID;
		this.timestamp = timestamp;
	}
	
	public CampaignUserModel(JSONObject obj, Context ctx, MyApplication app)
	{
		try 
		{
			// All values are read before any field is set
			int campaignUserID = obj.getInt("campaignuserid");
			int campaign = obj.getInt("campaignid");
			// A null or missing userid is stored as -1 rather than failing the whole read.
			int user = (obj.isNull("userid"))? -1 : obj.getInt("userid");
			int permission = obj.getInt("permissionid");
			String campaignUserTimestamp = obj.getString("campaignusertimestamp");
			this.id = campaignUserID;
			this.campaignID = campaign;
			this.userID = user;
			this.permissionID = permission;
			this.timestamp = campaignUserTimestamp;
		} 
		catch (JSONException ex) 
		{
			app.sendException(ex);
		}
	}
}
