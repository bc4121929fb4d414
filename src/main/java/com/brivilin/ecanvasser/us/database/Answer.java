/*
 * Reads and writes the local answer table and syncs it with the server. lastRecievedAnswer gives
 * the newest stored timestamp, and createUpdateList stores answers received from the server.
 * newAnswers builds the upload list from rows with asyncstatus 2, and updateSentAnswerTimestamps
 * applies the server's reply, setting asyncstatus 1 so those rows are not sent again. Most errors
 * go to app.sendException instead of being thrown.
 */
package com.brivilin.ecanvasser.us.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.brivilin.ecanvasser.us.MyApplication;
import com.brivilin.ecanvasser.us.model.AnswerModel;
import com.brivilin.ecanvasser.us.model.SurveyQuestionModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Answer extends DatabaseHelper {
	private static final String CLASS = "Answer";

	public Answer(Context c, MyApplication app) {
		super(c, app);
		this.db = app.db;
	}
	/**
	 * Uses the given database handle instead of the application's shared one.
	 */
	public Answer(Context c, MyApplication app, SQLiteDatabase db) {
		super(c, app);
		this.db = db;
	}

	/**
	 * Returns the question's own answers plus answers that share its atid and have no sqid,
	 * leaving out deleted ones. With no match, the LEFT JOIN still yields one all-null row, which
	 * passes the astatus IS NULL test and is handed to AnswerModel.
	 */
	public ArrayList<AnswerModel> getAnswersWithSQID(SurveyQuestionModel sq) {
		ArrayList<AnswerModel> answers = new ArrayList<AnswerModel>();
		Cursor allAnswers;

		try {

			allAnswers = db.rawQuery("SELECT answer.sqid, answer.aid, answer.atid, answer.aname, answer.serveraid "
					+ " FROM surveyquestion "
					+ " LEFT JOIN answer ON (answer.sqid = surveyquestion.sqid OR (answer.atid = surveyquestion.atid AND answer.sqid IS NULL))"
					+ " WHERE (astatus IS NULL OR astatus != 'Deleted') AND surveyquestion.sqid = " + sq.sqid + " ", null);
			while (allAnswers.moveToNext()) {
				// A bad row is reported and skipped, so the other answers are still returned.
				try {
					answers.add(new AnswerModel(allAnswers, act, app));
				} catch (Exception e){
					app.sendException(e);
				}
			}
			allAnswers.close();

		} catch (SQLiteException e) {
			app.sendException(e);
		}

		return answers;
	}

	/**
	 * Each server answer is inserted with asyncstatus 1 and its server id in serveraid; if the
	 * insert fails, the row with that serveraid is updated instead. An entry with a missing key is
	 * reported and skipped.
	 */
	public void createUpdateList(JSONArray answerResults) {
		for(int i=0; i < answerResults.length(); i++){
			try {
				JSONObject a = answerResults.getJSONObject(i);
				int aid = a.getInt("aid");
				String aname = a.getString("aname");
				String atimestamp = a.getString("atimestamp");
				String astatus = a.getString("astatus");

				String sqid;
				//Just in case there is no sqid (single question, not part of survey deleted)
				if(a.isNull("sqid")){
					sqid = null;
				}else{
					sqid = Integer.toString(a.getInt("sqid"));
				}

				// Null values are bound as SQL NULL, since execSQL takes String arguments.
				Integer atid;
				if(a.isNull("atid")){
					atid = null;
				}else{
					atid = a.getInt("atid");
				}

				try{
					db.execSQL("INSERT INTO answer (aname, atimestamp, astatus, sqid, atid, asyncstatus, serveraid) VALUES (?,?,?,?,?,?,?)",
							new String[] {
							aname,
							atimestamp, 
							astatus, 
							sqid, 
							atid == null ? null : Integer.toString(atid),
							"1",
							Integer.toString(aid)
					});
				}catch(Exception e){
					// Insert failed (answer already stored), so update the existing row instead
					try{
						db.execSQL("UPDATE answer SET aname = ?, atimestamp = ?, astatus = ?, sqid = ?, atid = ? WHERE serveraid = ?",
								new String[] {
								aname,
								atimestamp, 
								astatus, 
								sqid, 
								atid == null ? null : Integer.toString(atid),
								Integer.toString(aid)
						});	
					}catch(Exception e2){
						app.sendException(e2);
					}
				}

			} catch (JSONException e) {
				app.sendException(e);
			}
		}
	}

	/**
	 * Text order matches time order only for zero-padded values like the fallback. The fallback is
	 * also returned when the query fails.
	 */
	public String lastRecievedAnswer() {
		Cursor atimestampCursor;
		//if there is no records found, return a very old string
		String atimestamp = "2000-01-01 00:00:00";

		try {
			atimestampCursor = db.rawQuery("SELECT atimestamp FROM answer WHERE atimestamp IS NOT NULL ORDER BY atimestamp DESC LIMIT 1", null);
			if(atimestampCursor.moveToNext()){
				atimestamp = atimestampCursor.getString(0);
			}
			atimestampCursor.close();
		} catch (SQLiteException e) {
			app.sendException(e);
		}

		return atimestamp;
	}

	/**
	 * In each entry, clientid is the local aid sent by newAnswers and aid is the server's id for
	 * that answer; a bad entry is reported and the rest still run.
	 */
	public void updateSentAnswerTimestamps(JSONArray at) {
		for(int i=0; i < at.length();i++){
			try{
				JSONObject a = at.getJSONObject(i);
				db.execSQL("UPDATE answer SET atimestamp = ?, asyncstatus = ?, serveraid = ? WHERE aid = ?", 
						new String[]{  
							a.getString("timestamp") ,
							"1",
							Integer.toString(a.getInt("aid")),
							Integer.toString(a.getInt("clientid"))});
			}catch(JSONException e){
				app.sendException(e);
			}catch(SQLiteException e){
				app.sendException(e);
			}
		}
	}

	/**
	 * Only answers linked through surveyanswer to a canvass and with a non-empty aname are sent.
	 */
	public JSONArray newAnswers() {
		JSONArray returnList = new JSONArray();

		try {
			Cursor c = db.rawQuery("SELECT answer.aid as clientid, serveraid, surveyanswer.sqid, aname, atid FROM answer, surveyanswer, canvass WHERE answer.aid = surveyanswer.aid AND surveyanswer.csid = canvass.csid AND (aname IS NOT NULL AND aname != '') AND asyncstatus = ?",new String[]{"2"});

			while(c.moveToNext()){
				JSONObject a = new JSONObject();
				int clientid = c.getInt(0);
				// A null serveraid reads as 0, so 0 means the server has no id yet and serveraid
				// is left out; a null atid is sent as 0.
				int aid = c.getInt(1);
				int sqid = c.getInt(2);
				String aname = c.getString(3);
				int atid = c.getInt(4);

				try{
					a.put("clientid", clientid);
					if(aid != 0){
						a.put("serveraid", aid);
					}
					a.put("sqid", sqid);
					a.put("aname", aname);
					a.put("atid", atid);
					returnList.put(a);
				} catch (JSONException e) {
					app.sendException(e);
				}

			}
			c.close();
		} catch (SQLiteException e) {
			app.sendException(e);
		}
		return returnList;
	}

	/**
	 * Maps a server answer id to the local aid, or returns null when no row has it. SQLite errors
	 * are not caught here.
	 */
	public Integer getServerAID(int serverAID) {
		Cursor tundAnswer = db.rawQuery("SELECT aid FROM answer WHERE serveraid = ?",new String[] {Integer.toString(serverAID)});
		if(tundAnswer.moveToNext()){
			int aid = tundAnswer.getInt(tundAnswer.getColumnIndex("aid"));
			tundAnswer.close();
			return aid;
		}else{
			tundAnswer.close();
			return null;
		}
	}

}
