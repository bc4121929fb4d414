/*
 * Reads and writes survey, survey question and survey answer rows in the shared SQLite database,
 * and shapes them for sync with a server. newSurveyAnswers exports local answers still marked
 * sasyncstatus 2, updateSentSurveyAnswerTimestamps marks them 1 once acknowledged, and
 * createSurveyAnswerUpdateList stores incoming server answers as status 1. surveyWithSID and
 * surveyWithCSID build a SurveyModel from surveyQuestionsWithSID, then attach each question's
 * stored answers and choices; create writes a filled-in model back and links it to its canvass.
 * Most methods catch SQLiteException and report it through app.sendException instead of throwing,
 * so failures show up as null, empty or default results.
 */
package com.brivilin.ecanvasser.us.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.brivilin.ecanvasser.us.MyApplication;
import com.brivilin.ecanvasser.us.model.AnswerModel;
import com.brivilin.ecanvasser.us.model.SurveyModel;
import com.brivilin.ecanvasser.us.model.SurveyQuestionModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Survey extends DatabaseHelper {

	private static final String CLASS = "Survey";

	/**
	 * Uses the application's shared database handle.
	 */
	public Survey(Context c, MyApplication app) {
		super(c, app);
		db = app.db;
	}

	/**
	 * Takes an explicit handle, as createSurveyAnswerUpdateList does when it passes db to Answer
	 * and Canvass so their lookups run on the same connection as its transaction.
	 */
	public Survey(Context c, MyApplication app, SQLiteDatabase db) {
		super(c, app);
		this.db = db;
	}

	private static final String TABLE = "surveyanswer";

	/**
	 * Exports only rows with sasyncstatus 2 whose joined answer has a nonzero serveraid, so
	 * answers without a server id are held back. "aid" carries the server answer id and "csid" is
	 * taken from canvass.scsid, while "clientid" is the local said that
	 * updateSentSurveyAnswerTimestamps later matches. A row that fails to serialise is reported
	 * and skipped.
	 */
	public JSONArray newSurveyAnswers() {
		JSONArray itemsAry = new JSONArray();

		try {
			Cursor cursor = db
					.rawQuery(
							"SELECT said as clientid, serveraid as aid, surveyanswer.sqid, canvass.scsid as csid, sacreationdatetime FROM surveyanswer "
									+ " JOIN answer ON answer.aid = surveyanswer.aid "
									+ "JOIN canvass ON surveyanswer.csid = canvass.csid "
									+ "WHERE sasyncstatus = ? AND (serveraid IS NOT NULL AND serveraid != 0)",
							new String[] { "2" });

			while (cursor.moveToNext()) {
				try {
					JSONObject answer = new JSONObject();
					answer.put("clientid",
							cursor.getInt(cursor.getColumnIndex("clientid")));
					answer.put("sqid",
							cursor.getInt(cursor.getColumnIndex("sqid")));
					answer.put("csid",
							cursor.getInt(cursor.getColumnIndex("csid")));
					answer.put("aid",
							cursor.getInt(cursor.getColumnIndex("aid")));
					answer.put("sacreationdatetime", cursor.getString(cursor
							.getColumnIndex("sacreationdatetime")));
					itemsAry.put(answer);
				} catch (JSONException e) {
					app.sendException(e);
				}
			}
			cursor.close();
		} catch (SQLiteException e) {
			app.sendException(e);
		}
		return itemsAry;
	}

	/**
	 * Every row overwrites sid, so with several Live surveys the last row returned wins; null when
	 * none is Live or the query fails.
	 */
	public Integer liveSurvey() {
		Integer sid = null;
		try {
			Cursor cursor = db.rawQuery(
					"SELECT sid FROM survey WHERE sstatus = ?",
					new String[] { "Live" });
			while (cursor.moveToNext()) {
				sid = cursor.getInt(0);
			}
			cursor.close();
		} catch (SQLiteException e) {
			app.sendException(e);
		}
		return sid;
	}

	/**
	 * Insert first; any SQLiteException from the insert, such as a clash with an existing sid,
	 * falls back to updating that sid's row. A null stid is bound as SQL NULL.
	 */
	public void createSurvey(int sid, String sname, String sdescription,
			String sstatus, int screator, String stimestamp, Integer stid,
			int signature) {
		try {
			db.execSQL(
					"INSERT INTO survey (sid, sname, sdescription, sstatus, screator, stimestamp, stid, signature) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
					new String[] { Integer.toString(sid), sname, sdescription,
							sstatus, Integer.toString(screator), stimestamp,
							stid == null ? null : Integer.toString(stid),
							Integer.toString(signature) });
		} catch (SQLiteException e) {
			try {
				db.execSQL(
						"UPDATE survey SET sname = ?, sdescription = ?, sstatus = ?, screator = ?, stimestamp = ?, stid = ?, signature = ? WHERE sid = ?",
						new String[] {
								sname,
								sdescription,
								sstatus,
								Integer.toString(screator),
								stimestamp,
								stid != null ? Integer.toString(stid) : null,
								Integer.toString(signature),
								Integer.toString(sid) });
			} catch (SQLiteException e1) {
				app.sendException(e1);
			}
		}
	}

	/**
	 * Same insert-then-update pattern keyed on sqid; the update leaves atid as stored. The
	 * Object[] bindings keep integers typed as numbers.
	 */
	public void createSurveyQuestion(int sqid, int sqorder, int sid,
			String sqname, String sqtimestamp, int atid, String sqstatus,
			int required) {
		try {
			db.execSQL(
					"INSERT INTO surveyquestion (sqid, sqorder, sid, sqname, sqtimestamp, atid, sqstatus, required) VALUES (?, ?, ? , ?, ?, ?, ?, ?)",
					new String[] { Integer.toString(sqid),
							Integer.toString(sqorder), Integer.toString(sid),
							sqname, sqtimestamp, Integer.toString(atid),
							sqstatus, Integer.toString(required) });
		} catch (SQLiteException e) {
			try {
				db.execSQL(
						"UPDATE surveyquestion SET sqorder = ?, sid = ?, sqname = ? ,sqtimestamp = ?, sqstatus = ?, required = ? WHERE sqid = ?",
						new Object[] { sqorder, sid, sqname, sqtimestamp,
								sqstatus, required, sqid });
			} catch (SQLiteException e1) {
				app.sendException(e1);
			}
		}
	}

	/**
	 * With a null csid only the question structure and choices are loaded, no stored answers.
	 * Questions with atid 3, whose typed text create stores as a new answer row, get no choices
	 * list.
	 */
	public SurveyModel surveyWithSID(int sid, Integer csid) {
		SurveyModel survey = null;
		Answer answerDB = new Answer(act, app);

		survey = surveyQuestionsWithSID(sid);
		if (survey != null) {
			if (survey.questions != null) {
				for (int i = 0; i < survey.questions.size(); i++) {
					SurveyQuestionModel question = survey.questions.get(i);
					if (csid != null) {
						question.answer = answerWithSQID(question, csid);
					}
					if (question.atid != 3) {
						question.choices = answerDB
								.getAnswersWithSQID(question);
					}
				}
			}
		}
		return survey;
	}

	/**
	 * Resolves the survey id through CanvassSurvey; null when the canvass has no survey. Unlike
	 * surveyWithSID it also fills checkedAnswers and loads choices for every atid.
	 */
	public SurveyModel surveyWithCSID(int csid) {
		SurveyModel survey = null;
		Answer answerDB = new Answer(act, app);

		Integer sid = new CanvassSurvey(act, app).surveyWithCSID(csid);

		if (sid != null) {
			survey = surveyQuestionsWithSID(sid);
			if (survey != null) {
				for (int i = 0; i < survey.questions.size(); i++) {
					SurveyQuestionModel question = survey.questions.get(i);
					question.answer = answerWithSQID(question, csid);
					question.checkedAnswers = checkedAnswersWithSQID(question,
							csid);
					question.choices = answerDB.getAnswersWithSQID(question);
				}
			}
		}
		return survey;
	}

	/**
	 * The LEFT JOIN keeps the survey row even when it has no non-deleted questions, so a survey
	 * with none yields one row with NULL sqid and a model with an empty question list; null comes
	 * back only when sid is absent or the query fails. With two live questions the cursor has two
	 * rows: the first builds the SurveyModel from the survey.* columns and each adds one question,
	 * in sqorder.
	 */
	public SurveyModel surveyQuestionsWithSID(int sid) {
		SurveyModel survey = null;
		try {
			Cursor cursor = db
					.rawQuery(
							"SELECT survey.*, surveyquestion.sqid, sqname, surveyquestion.atid, surveyquestion.required "
									+ " FROM survey "
									+ " LEFT JOIN (SELECT * FROM surveyquestion WHERE sqstatus != 'Deleted') surveyquestion ON surveyquestion.sid = survey.sid "
									+ " WHERE survey.sid = ? "
									+ " ORDER BY surveyquestion.sqorder",
							new String[] { Integer.toString(sid) });
			try {
				while (cursor.moveToNext()) {
					Integer sqid = cursor.isNull(cursor
							.getColumnIndex("sqid")) ? null : cursor
							.getInt(cursor.getColumnIndex("sqid"));
					String sqname = cursor.isNull(cursor
							.getColumnIndex("sqname")) ? null : cursor
							.getString(cursor.getColumnIndex("sqname"));
					// NULL atid and required become -1.
					int atid = cursor.isNull(cursor.getColumnIndex("atid")) ? -1
							: cursor.getInt(cursor.getColumnIndex("atid"));

					int required = cursor.isNull(cursor
							.getColumnIndex("required")) ? -1 : cursor
							.getInt(cursor.getColumnIndex("required"));
					if (survey == null) {
						survey = new SurveyModel(cursor, act, app);
					}
					if (sqid != null) {
						SurveyQuestionModel question = new SurveyQuestionModel(
								sid, sqid, sqname, atid, required, null, null,
								act, app);
						survey.questions.add(question);
					}
				}
			} catch (Exception e) {
				app.sendException(e);
			}
			cursor.close();
		} catch (SQLiteException e) {
			app.sendException(e);
		}
		return survey;
	}

	/**
	 * Each matching row replaces the last, so only the final joined answer row is returned; null
	 * when none exists.
	 */
	public AnswerModel answerWithSQID(SurveyQuestionModel question,
			int csid) {
		AnswerModel answer = null;
		try {
			Cursor cursor = db
					.rawQuery(
							"SELECT answer.*  FROM surveyanswer "
									+ "JOIN answer ON answer.aid = surveyanswer.aid "
									+ " WHERE surveyanswer.sqid = ? AND csid = ? ",
							new String[] { Integer.toString(question.sqid),
									Integer.toString(csid) });
			try {
				while (cursor.moveToNext()) {
					answer = new AnswerModel(cursor, act, app);
				}
			} catch (Exception e) {
				app.sendException(e);
			}
			cursor.close();
		} catch (SQLiteException e) {
			app.sendException(e);
		}
		return answer;
	}

	/**
	 * Same query as answerWithSQID but keeps every row, which is what atid 5 questions need since
	 * create writes one surveyanswer per checked answer.
	 */
	public ArrayList<AnswerModel> checkedAnswersWithSQID(
			SurveyQuestionModel question, int csid) {
		ArrayList<AnswerModel> checkedAnswers = new ArrayList<AnswerModel>();

		try {
			Cursor cursor = db
					.rawQuery(
							"SELECT answer.*  FROM surveyanswer "
									+ "JOIN answer ON answer.aid = surveyanswer.aid "
									+ " WHERE surveyanswer.sqid = ? AND csid = ? ",
							new String[] { Integer.toString(question.sqid),
									Integer.toString(csid) });
			try {
				while (cursor.moveToNext()) {
					checkedAnswers.add(new AnswerModel(cursor, act, app));
				}
			} catch (Exception e) {
				app.sendException(e);
			}
			cursor.close();
		} catch (SQLiteException e) {
			app.sendException(e);
		}
		return checkedAnswers;
	}

	/**
	 * A question counts as answered when its answer has non-null aname or its checkedAnswers list
	 * is non-empty; returns true and records the canvass-survey link only if at least one question
	 * is answered.
	 */
	public boolean create(SurveyModel survey) {
		boolean hasAnswer = false;
		for (int i = 0; i < survey.questions.size(); i++) {
			SurveyQuestionModel question = survey.questions.get(i);
			AnswerModel answer = question.answer;
			if ((answer != null && answer.aname != null)
					|| (question.checkedAnswers != null && question.checkedAnswers
							.size() > 0)) {
				hasAnswer = true;
				// Typed text for an atid 3 question becomes a new answer row with asyncstatus 2;
				// the rowid returned by insertOrThrow, cast to int, becomes answer.aid for the
				// surveyanswer insert below. If the insert fails, aid keeps its earlier value.
				if (question.atid == 3 && answer != null && answer.aname != null) {
					ContentValues values = new ContentValues();
					values.put("aname", answer.aname);
					values.put("astatus", "Active");
					values.put("sqid", question.sqid);
					values.put("atid", 3);
					values.put("asyncstatus", 2);

					try {
						answer.aid = (int) db.insertOrThrow("answer",
								null, values);
					} catch (SQLiteException e) {
						app.sendException(e);
					}
				}

				// atid 5 writes one surveyanswer row per checked answer; any other type writes its
				// single answer.
				if (question.atid == 5) {
					for (int j = 0; j < question.checkedAnswers.size(); j++) {
						insertSurveyAnswer(question.checkedAnswers.get(j),
								question, survey);
					}
				} else if (answer != null) {
					insertSurveyAnswer(answer, question, survey);
				}
			}
		}
		if (hasAnswer) {
			new CanvassSurvey(act, app).createCanvassSurveyWithCSID(
					survey.csid, survey.sid);
		}
		return hasAnswer;
	}

	/**
	 * Stored with sasyncstatus 2 so newSurveyAnswers picks it up; if the insert fails, the
	 * existing row for the same sqid and csid is repointed to this aid and re-marked 2.
	 */
	public void insertSurveyAnswer(AnswerModel answer,
			SurveyQuestionModel question, SurveyModel survey) {
		try {
			db.execSQL(
					"INSERT INTO surveyanswer (aid, sqid, csid, sasyncstatus) VALUES (?, ?, ?, ?)",
					new Object[] { answer.aid, question.sqid, survey.csid, "2" });
		} catch (SQLiteException e) {
			try {
				db.execSQL(
						"UPDATE surveyanswer SET aid = ?, sasyncstatus = ? WHERE sqid = ? AND csid = ?",
						new Object[] { answer.aid, "2", question.sqid,
								survey.csid });
			} catch (SQLiteException e1) {
				app.sendException(e1);
			}
		}
	}

	/**
	 * No WHERE clause: every survey row becomes Not Live.
	 */
	public void clearLiveSurvey() {
		try {
			db.execSQL("UPDATE survey SET sstatus = ? ",
					new String[] { "Not Live" });
		} catch (SQLiteException e) {
			app.sendException(e);
		}
	}

	/**
	 * The whole batch runs in one transaction. aid goes through answerDB.getServerAID and csid
	 * through canvassDB.getCSID before storing, and rows are stored with sasyncstatus 1. Any
	 * exception, including a JSON error or a failed update, skips setTransactionSuccessful, so
	 * endTransaction rolls back the entire batch.
	 */
	public void createSurveyAnswerUpdateList(JSONArray JSONupdates) {
		Answer answerDB = new Answer(act, app, db);
		Canvass canvassDB = new Canvass(act, app, db);

		db.beginTransaction();
		try {
			for (int i = 0; i < JSONupdates.length(); i++) {
				JSONObject surveyanswer = JSONupdates.getJSONObject(i);
				ContentValues values = new ContentValues();
				values.put("sqid", surveyanswer.getInt("sqid"));
				values.put("aid", answerDB.getServerAID(surveyanswer
						.getInt("aid")));
				values.put("satimestamp", surveyanswer.getString("satimestamp"));
				values.put("csid",
						canvassDB.getCSID(surveyanswer.getInt("csid")));
				values.put("sasyncstatus", 1);

				try {
					db.insertOrThrow("surveyanswer", null, values);
				} catch (SQLiteException e) {
					// The key columns are dropped so the update changes only aid, satimestamp and
					// sasyncstatus on the row matched by csid and sqid.
					values.remove("sqid");
					values.remove("csid");
					db.update("surveyanswer", values, "csid = ? AND sqid = ?",
							new String[] {
									Integer.toString(canvassDB.getCSID(surveyanswer
											.getInt("csid"))), Integer.toString(surveyanswer.getInt("sqid")) });
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			app.sendException(e);
		}
		db.endTransaction();
	}

	/**
	 * No transaction: each item is applied on its own, and a bad item is reported while the rest
	 * continue. clientid matches the said exported by newSurveyAnswers, and status 1 stops it
	 * being exported again.
	 */
	public void updateSentSurveyAnswerTimestamps(JSONArray JSONsaac) {
		for (int i = 0; i < JSONsaac.length(); i++) {
			try {
				JSONObject timestampItem = JSONsaac.getJSONObject(i);
				db.execSQL(
						"UPDATE surveyanswer SET satimestamp = ?, sasyncstatus = ? WHERE said = ?",
						new String[] { timestampItem.getString("timestamp"), "1", Integer.toString( timestampItem.getInt("clientid")) });
			} catch (Exception e) {
				app.sendException(e);
			}
		}
	}

	/**
	 * Returns the default when the table is empty or the newest stimestamp is NULL or empty.
	 * Ordering is by string, which matches time order for the yyyy-MM-dd HH:mm:ss form of the
	 * default.
	 */
	public String lastReceivedSurvey() {
		String lastReceivedSurvey = "2000-01-01 00:00:00";
		try {
			Cursor cursor = db
					.rawQuery(
							"SELECT stimestamp FROM survey ORDER BY stimestamp DESC LIMIT 1",
							new String[] {});
			if (cursor.moveToNext()) {
				if (cursor.isNull(0) == false) {
					if (cursor.getString(0).equals("") == false) {
						lastReceivedSurvey = cursor.getString(0);
					}
				}
			}
			cursor.close();
		} catch (SQLiteException e) {
			app.sendException(e);
		}
		return lastReceivedSurvey;
	}

	/**
	 * Same as lastReceivedSurvey, with NULL timestamps filtered out in SQL.
	 */
	public String lastReceivedSurveyAnswer() {
		String lastReceivedSurveyAnswer = "2000-01-01 00:00:00";
		try {
			Cursor cursor = db
					.rawQuery(
							"SELECT satimestamp FROM surveyanswer WHERE satimestamp IS NOT NULL ORDER BY satimestamp DESC LIMIT 1",
							new String[] {});
			if (cursor.moveToNext()) {
				if (cursor.isNull(0) == false) {
					if (cursor.getString(0).equals("") == false) {
						lastReceivedSurveyAnswer = cursor.getString(0);
					}
				}
			}
			cursor.close();
		} catch (SQLiteException e) {
			app.sendException(e);
		}
		return lastReceivedSurveyAnswer;
	}

	public String lastRecievedSurveyQuestion() {
		String lastReceivedSurveyQuestion = "2000-01-01 00:00:00";

		// Reads the stored uid and calls getActiveCampaign before the query runs.
		int uid = Integer.parseInt(act.getSharedPreferences("MyPrefsFile", 0)
				.getString("uid", ""));
		new Campaign(act, app).getActiveCampaign(uid);

		try {
			// The join limits the search to questions whose survey exists; only the first row of
			// the descending order is read.
			Cursor cursor = db
					.rawQuery(
							"SELECT sqtimestamp FROM surveyquestion, survey WHERE surveyquestion.sid = survey.sid ORDER BY sqtimestamp DESC",
							new String[] {});
			if (cursor.moveToNext()) {
				lastReceivedSurveyQuestion = cursor.getString(0);
			}
			cursor.close();
		} catch (SQLiteException e) {
			app.sendException(e);
		}
		return lastReceivedSurveyQuestion;
	}

	/**
	 * A Live survey is included when it has no team (stid NULL) or when the stored uid is a
	 * non-deleted member of its non-deleted team; an unset uid becomes -1.
	 */
	public ArrayList<SurveyModel> liveSurveys() {
		int uid = Integer.parseInt(act.getSharedPreferences("MyPrefsFile", 0)
				.getString("uid", "-1"));
		ArrayList<SurveyModel> surveys = new ArrayList<SurveyModel>();
		try {
			Cursor cursor = db
					.rawQuery(
							"SELECT * FROM survey "
									+ " LEFT JOIN team ON survey.stid = team.tid "
									+ " LEFT JOIN teamuser ON team.tid = teamuser.tid "
									+ " WHERE sstatus = 'Live' "
									+ " AND ((teamuser.uid = ? AND tstatus != 'Deleted' AND tustatus != 'Deleted') OR survey.stid IS NULL)",
							new String[] { Integer.toString(uid) });
			try {
				while (cursor.moveToNext()) {
					surveys.add(new SurveyModel(cursor, act, app));
				}
			} catch (Exception e) {
				app.sendException(e);
			}
			cursor.close();
		} catch (SQLiteException e) {
			app.sendException(e);
		}
		return surveys;
	}

}
