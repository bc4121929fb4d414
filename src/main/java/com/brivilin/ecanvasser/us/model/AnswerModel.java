/*
 * Holds one answer row and converts it among three forms: a local database row, ContentValues for
 * writes, and JSON for sync. The JSON constructor and toJSON swap id keys according to direction,
 * so that going to the server the local aid travels as clientid and the server id travels as aid.
 * updateModel stores a response's id field as serveraid.
 */
package com.brivilin.ecanvasser.us.model;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.brivilin.ecanvasser.us.MyApplication;
import com.brivilin.ecanvasser.us.enums.QueryType;
import com.brivilin.ecanvasser.us.lang.French;
import com.brivilin.ecanvasser.us.util.Utilities;

import org.json.JSONException;
import org.json.JSONObject;

public class AnswerModel extends DatabaseModel {
	private static String WHERE = "aid = ?";
	private static final String TABLE = "answer";
	@SuppressWarnings("unused")
	private static final String CLASS = "AnswerModel";

	public Integer aid;
	public Integer sqid;
	public int atid;
	public String aname;
	public Integer serveraid;

	public AnswerModel(Context ctx, MyApplication app) {
		super(ctx,app);
	}
	
	/**
	 * localToServer picks the key layout. When true, aid and serveraid are read as named. When
	 * false, clientid is read as the local aid and aid as the server id. A missing or non-integer
	 * atid becomes an AssertionError.
	 */
	public AnswerModel(JSONObject ansObj, Context ctx, MyApplication app, boolean localToServer) {
		super(ctx,app);
		try {
			if (localToServer) {
				if (!ansObj.isNull("aid")) this.aid = ansObj.getInt("aid");
				
				if (!ansObj.isNull("serveraid")) this.serveraid = ansObj.getInt("serveraid");
				
			} else {

				if (!ansObj.isNull("clientid")) this.aid = ansObj.getInt("clientid");
				
				if (!ansObj.isNull("aid")) this.serveraid = ansObj.getInt("aid");
			}
			
			this.atid = ansObj.getInt("atid");
			
			this.aname = ansObj.optString("aname");
			if (this.aname == null)
				this.aname = "";
			
			if (!ansObj.isNull("sqid")) this.sqid = ansObj.getInt("sqid");
		
		} catch (JSONException ex) {
			throw new AssertionError("AnswerModel JSON constructor failed",ex);
		}
	}

	// For creation when loading new data
	public AnswerModel(Integer id, int atid, String aname, Integer questionID, 
			Context ctx, MyApplication app) {
		super(ctx,app);
		this.aid = id;
		this.atid = atid;
		this.aname = aname;
		this.sqid = questionID;
	}

	// For loading from database; answer types 2 and 4 get their names translated
	public AnswerModel(Cursor c, Context ctx, MyApplication app)
	{
		super(ctx,app);
		French french = new French();
		
		aid = c.getInt(c.getColumnIndex("aid"));
		atid = c.getInt(c.getColumnIndex("atid"));
		if(!c.isNull(c.getColumnIndex("sqid"))){
			sqid = c.getInt(c.getColumnIndex("sqid"));
		}
		if ((atid == 2) || (atid == 4)) {
			aname = Utilities.getTranslatedString(ctx, c.getString(c.getColumnIndex("aname")));
		} else {
			aname = c.getString(c.getColumnIndex("aname"));
		}
		if (!c.isNull(c.getColumnIndex("serveraid")))
			serveraid = c.getInt(c.getColumnIndex("serveraid"));
	}

	@Override
	public String getTable() {
		return TABLE;
	}

	@Override
	public String getWhere() {
		return WHERE;
	}

	@Override
	public boolean hasParentID() {
		return false;
	}

	@Override
	public boolean hasServerID() {
		return (serveraid != null);
	}

	/**
	 * Unboxes aid, so it throws NullPointerException when aid is null. hasClientID tells whether
	 * aid is set.
	 */
	@Override
	public int getClientID() {
		return aid;
	}

	@Override
	public boolean hasClientID() {
		return (aid!=null);
	}

	@Override
	public boolean hasChildClass() {
		return false;
	}

	@Override
	public void updateChildID(JSONObject json) {
		// Copies the response's aid into id before passing the object on to updateServerID. A
		// response without aid is dropped without any report.
		try {
			json.put("id", json.getInt("aid"));
			updateServerID(json,app);
		} catch (JSONException ex) {
			// Ignored
		}

	}

	@Override
	public ContentValues toContentValues(QueryType queryType) {
		ContentValues values = new ContentValues();
		// aid goes into the values only for INSERT. Other query types leave the row's key
		// untouched, and getWhere selects that row by aid.
		if (queryType == QueryType.INSERT)
			values.put("aid", aid);
		values.put("sqid", sqid);
		values.put("atid", atid);
		values.put("aname", aname);
		values.put("serveraid", serveraid);
		return values;
	}

	@Override
	public JSONObject toJSON(Context ctx, Application app, QueryType queryType, boolean serverToLocal) {
		try {
			JSONObject json = new JSONObject();
			// Both id keys are written only when a local id exists. For example, with
			// serverToLocal false, aid 5 and serveraid 12 become clientid 5 and aid 12.
			if (aid != null) {

				if (serverToLocal) {
					json.put("aid", aid);
					json.put("serveraid", serveraid);
				} else {
					json.put("clientid", aid);
					json.put("aid", serveraid);
				}

			}

			if (sqid != null) {
				json.put("sqid", sqid);
			} 
			json.put("atid", atid);
			json.put("aname", aname);
			return json;
		} catch (JSONException ex) {
			throw new AssertionError("toJSONString shouldn't fail");
		}
	}
	
	@Override 
	public void updateModel(JSONObject json) {
		try {
			// If id is missing, the error is reported through the application and serveraid keeps
			// its old value.
			serveraid = json.getInt("id");
		} catch (JSONException ex) {
			app.sendException(ex);
		}
	}

	@Override
	public String getCreateURL() {
		return null;
	}

	@Override
	public String getUpdateURL() {
		return null;
	}

	@Override
	public void save() {
		return;
	}

	@Override
	public void setTimestamp(String time) {
	}

	@Override
	protected void setSyncStatus(int statusID) {
	}
}
