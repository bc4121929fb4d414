/*
 * Reads and writes campaign membership in the SQLite handle held by the application object.
 * Campaigns visible to a user are found by joining campaign, campaignuser and permission, skipping
 * rows whose permission is named 'Revoked'. The active campaign is the campaignuser row flagged
 * campaignuseractive = 1; both update methods clear the flag on all of a user's rows before
 * setting it on one campaign. Server lists are merged row by row, insert first and update on
 * failure, inside one transaction. The newest stored campaign timestamp gives the starting point
 * for the next fetch.
 */
package com.brivilin.ecanvasser.us.database;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.brivilin.ecanvasser.us.MyApplication;
import com.brivilin.ecanvasser.us.model.CampaignModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Campaign extends DatabaseHelper {

    private static final String CLASS = "Campaign";

    /**
     * The app argument must be a MyApplication, or the cast throws ClassCastException; queries
     * then run on its gdb handle instead of whatever the superclass assigned.
     */
    public Campaign(Context context, Application app) {
        super(context, app);
        db = ((MyApplication) app).gdb;
    }

    /**
     * Returns the user's non-revoked campaigns sorted by name, each built by CampaignModel from a
     * row holding both campaign and permission columns. A row whose model construction throws
     * SQLiteException is reported and skipped, so the list can be shorter than the row count. If
     * the query itself fails, the empty list is returned.
     */
    public List<CampaignModel> myCampaigns(int userId) {

        List<CampaignModel> campaigns = new ArrayList<CampaignModel>();
        try {
            Cursor cursor = db.rawQuery("SELECT campaign.*,permission.* FROM campaign, campaignuser, permission WHERE campaign.campaignid = campaignuser.campaignid AND campaignuser.permissionid = permission.permissionid AND campaignuser.userid = ? AND permission.permissionname != 'Revoked' ORDER BY campaignname", new String[] {Integer.toString(userId)});

            while (cursor.moveToNext()) {

                try {
                    campaigns.add(new CampaignModel(cursor,act,app));
                }
                catch(SQLiteException e) {
	                app.sendException(e);
                }

            }
            cursor.close();
        }
        catch(SQLiteException e) {
	        app.sendException(e);
        }

        return campaigns;
    }

    /**
     * Returns the campaignid of the first row flagged active for the user, or -2 when none is
     * flagged or the query fails. Example: rows (campaign 3, flag 0) and (campaign 5, flag 1) give
     * 5.
     */
    public int getActiveCampaign(int userId) {

        int retId = -2;
        
        try {

            String id = "SELECT campaignid FROM campaignuser WHERE campaignuseractive = 1 AND userid = "+userId;
            Cursor cs1 = db.rawQuery(id, null);
            try {

                if (cs1.moveToNext()) {

                    // This path closes the cursor itself before returning early; the close further
                    // down covers the no-row and exception paths.
                    retId = cs1.getInt(0);
                    cs1.close();
                    return retId;
                }
            }
            catch(Exception e) {
                app.sendException(e);
            }

            if (cs1 != null) {

                cs1.close();
            }
            
        }
        catch(Exception e) {
            Log.e("getActiveCampaign", "", e);
        }
        return retId;
    }

    /**
     * Returns the active campaign's name, or an empty string when no row is flagged active or an
     * SQLiteException is raised, which is ignored without reporting.
     */
    public String getActiveCampaignName(int userId) {

        String name = "";
        Cursor cs = null;
        try {

            cs = db.rawQuery("SELECT campaignname FROM campaignuser,campaign WHERE campaign.campaignid = campaignuser.campaignid AND userid = " + userId + " AND campaignuseractive = 1", null);
            if (cs.moveToNext()) {

            	name = cs.getString(0);
            }
        }
        catch (SQLiteException e) {
        }

        // cs stays null when rawQuery threw, hence the check before closing.
        if (cs != null) {

        	cs.close();
        }

        return name;
    }

    /**
     * Builds a CampaignModel from the joined campaignuser, campaign and permission row of the
     * active campaign. Returns null when nothing is active or on SQLiteException, which is
     * recorded straight to Crashlytics rather than through app.
     */
    public CampaignModel getActiveCampaignModel(int userId) {

        try {

            Cursor cs = db.rawQuery("SELECT * FROM campaignuser,campaign,permission WHERE campaign.campaignid = campaignuser.campaignid AND permission.permissionid = campaignuser.permissionid AND userid = " + userId + " AND campaignuseractive = 1", null);
            if (cs.moveToNext()) {

                CampaignModel model = new CampaignModel(cs, act, app);
                cs.close();
                return model;
            }
            cs.close();
        }
        catch(SQLiteException e) {

            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return null;
    }

    /**
     * The order matters: clearing every flag for the user first and then setting the chosen
     * campaign's rows leaves only that campaign active; reversed, the first update would wipe the
     * flag just set. Errors are swallowed, and if the second statement fails the user is left with
     * no active campaign.
     */
    public void updateActiveCampaign(int campaignid, int userid) {

		try {

            db.execSQL("UPDATE campaignuser SET campaignuseractive = 0 WHERE userid = "+userid);
            db.execSQL("UPDATE campaignuser SET campaignuseractive = 1 WHERE userid = "+userid+" AND campaignid = "+campaignid);
		}
        catch(SQLiteException e) { }
    }

    /**
     * Makes the user's row with the highest campaignid active, with no permission filter, so
     * revoked rows count too. Example: rows for campaigns 4, 9 and 12 make 12 active.
     */
    public void updateActiveCampaign(int userid) {

        try {

            db.execSQL("UPDATE campaignuser SET campaignuseractive = 0 WHERE userid = "+userid);
            // With no rows for the user this stays -1, the final update matches nothing, and the
            // user ends with no active campaign.
            int campaignid = -1;

            Cursor cs1 = db.rawQuery("SELECT campaignid FROM campaignuser WHERE userid = "+userid+" ORDER BY campaignid DESC", null);
            if (cs1.moveToNext()) {
                campaignid = cs1.getInt(0);
            }
            cs1.close();

            ContentValues newCampaign = new ContentValues();

            db.execSQL("UPDATE campaignuser SET campaignuseractive = 1 WHERE userid = "+userid+" AND campaignid = "+campaignid);
        }
        catch(SQLiteException e) { }
    }
	
	/**
	 * Merges a downloaded list into the campaign table. Each campaign is tried as an insert; when
	 * the insert throws SQLiteException, for example because the row already exists, the same
	 * values are written as an update keyed on campaignid. All rows share one transaction.
	 */
	public void createUpdateList(List<CampaignModel> campaignList) {

		db.beginTransaction();
		try {

			String SQL_INSERT = "INSERT INTO campaign (campaignid, campaignname, campaigntimestamp, campaigncreator, campaigncreatorname, " +
					"campaignstatusid, campaignowner, campaignownername, campaignexpire) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
			String SQL_UPDATE = "UPDATE campaign SET campaignname = ?, campaigntimestamp = ?, campaigncreator = ?, campaigncreatorname = ?, " +
					"campaignstatusid = ?, campaignowner = ?, campaignownername = ?, campaignexpire = ? WHERE campaignid = ?";
			
			for (int x = 0; x < campaignList.size(); x++) {

				CampaignModel campaign = campaignList.get(x);
				try {

					db.execSQL(SQL_INSERT, new String[] { 
							Integer.toString(campaign.id),
							campaign.name,
							campaign.timestamp,
							Integer.toString(campaign.creator),
							campaign.creatorname,
							Integer.toString(campaign.campaignstatusid),
							Integer.toString(campaign.owner),
							campaign.ownername,
							campaign.getCampaignExpire()
					});
				}
                catch(SQLiteException e) {

					// The parameter order differs from the insert: campaignid comes last to match
					// the WHERE placeholder.
					db.execSQL(SQL_UPDATE, new String[] { 
							campaign.name,
							campaign.timestamp,
							Integer.toString(campaign.creator),
							campaign.creatorname,
							Integer.toString(campaign.campaignstatusid),
							Integer.toString(campaign.owner),
							campaign.ownername,
							campaign.getCampaignExpire(),
							Integer.toString(campaign.id)
					});
				}
			}

			// Reached only when no update threw. Any exception skips it, so endTransaction rolls
			// back every row in the list.
			db.setTransactionSuccessful();
		} catch (Exception e) {
            app.sendException(e);
		}
		db.endTransaction();		
	}

	/**
	 * Returns the newest campaigntimestamp, or "2000-01-01 00:00:00" for an empty table or an
	 * error. The DESC sort compares text, which matches time order only while every value uses the
	 * same fixed-width date-time layout.
	 */
	public String lastRecievedCampaign() {

		String timest = "2000-01-01 00:00:00";
		try {

			Cursor cursor = db.rawQuery("SELECT campaigntimestamp FROM campaign ORDER BY campaigntimestamp DESC LIMIT 1", null);
			if (cursor.moveToNext()) {
				
				timest = cursor.getString(0);
			}
			cursor.close();
		}
        catch(SQLiteException e) { }
		return timest;
	}

    /**
     * Returns one campaign's details for the user as JSON, or an empty object when the user has no
     * non-revoked row for it. The per-campaign file ecsvr_<id>.sqlite is first opened read-only
     * and closed at once, which throws if it cannot be opened. It is then attached as tempDb so
     * the unqualified canvass, house and houseoccupant tables in the subqueries resolve. If any
     * step throws, a shorter query without numcanvasses, cstimestamp and avg is used instead.
     */
    public JSONObject campaignInfo(int userId, int campaignid) {

        JSONObject camp = new JSONObject();
        try {

            Cursor cursor = null;

            try {

                SQLiteDatabase checkDB = SQLiteDatabase.openDatabase(app.getDatabasePath("ecsvr_"+campaignid+".sqlite").getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                checkDB.close();
                db.execSQL("ATTACH DATABASE '"+app.getDatabasePath("ecsvr_"+campaignid+".sqlite").getAbsolutePath()+"' AS tempDb");

                // Seven placeholders, in order: campaignid for numusers, campaignid for
                // numcanvasses, userId as cscanvasser, campaignid for avg, campaignid and
                // "Revoked" for the outer filter, then userId. numusers counts members with
                // permissionid below 7, which excludes rows set by leaveCampaign. avg averages
                // csreception over undeleted canvasses with cssid 1 or 4 on active houses and
                // occupants.
                cursor = db.rawQuery("SELECT campaign.campaignname, campaign.campaigncreatorname, campaign.campaigncreator, campaign.campaignownername, campaign.campaignowner, permission.permissionname, campaignuser.campaignuseractive, campaign.campaignid, (SELECT COUNT(*) FROM campaignuser WHERE campaignid = ? AND permissionid < 7) numusers,(SELECT COUNT(*) FROM canvass, campaign WHERE (csstatus IS NULL OR csstatus != 'Deleted') AND campaign.campaignid = ?) numcanvasses, (SELECT cstimestamp FROM canvass WHERE cscanvasser = ? ORDER BY cstimestamp DESC) cstimestamp, (SELECT AVG(csreception) FROM canvass, house, campaign, houseoccupant WHERE (csstatus IS NULL OR csstatus != 'Deleted') AND houseoccupant.hoid = canvass.hoid AND houseoccupant.hid = house.hid AND hostatus = 'Active' AND hstatus = 'Active' AND (cssid = 4 OR cssid = 1) AND campaign.campaignid = ?) avg FROM campaign, campaignuser, permission WHERE campaign.campaignid = campaignuser.campaignid AND campaignuser.permissionid = permission.permissionid AND campaign.campaignid = ? AND permission.permissionname != ? AND campaignuser.userid = ?", new String[]{Integer.toString(campaignid), Integer.toString(campaignid), Integer.toString(userId), Integer.toString(campaignid), Integer.toString(campaignid), "Revoked", Integer.toString(userId)});
            }
            catch (Exception e) {

                // Campaign database not available: fall back to the basic info
                cursor = db.rawQuery("SELECT campaign.campaignname, campaign.campaigncreatorname, campaign.campaigncreator, campaign.campaignownername, campaign.campaignowner, permission.permissionname, campaignuser.campaignuseractive, campaign.campaignid, (SELECT COUNT(*) FROM campaignuser WHERE campaignid = ? AND permissionid < 7) numusers FROM campaign, campaignuser, permission WHERE campaign.campaignid = campaignuser.campaignid AND campaignuser.permissionid = permission.permissionid AND campaign.campaignid = ? AND permission.permissionname != ? AND campaignuser.userid = ?", new String[]{Integer.toString(campaignid), Integer.toString(campaignid), "Revoked", Integer.toString(userId)});
            }

            if (cursor.moveToNext()) {

                try {
                    int campaigncreator = cursor.getInt(cursor.getColumnIndex("campaigncreator"));
                    int campaignowner = cursor.getInt(cursor.getColumnIndex("campaignowner"));
                    String campaignname = cursor.getString(cursor.getColumnIndex("campaignname"));
                    String campaigncreatorname = cursor.getString(cursor.getColumnIndex("campaigncreatorname"));
                    String campaignownername = cursor.getString(cursor.getColumnIndex("campaignownername"));
                    String permissionname = cursor.getString(cursor.getColumnIndex("permissionname"));
                    String cstimestamp = null;
                    // getColumnIndex returns -1 for a column the fallback query does not select,
                    // so the three optional values are read only when both present and non-null.
                    if (cursor.getColumnIndex("cstimestamp") >= 0 && !cursor.isNull(cursor.getColumnIndex("cstimestamp"))) {
                        cstimestamp = cursor.getString(cursor.getColumnIndex("cstimestamp"));
                    }
                    // numusers is selected by both queries, so it is read without a check.
                    Integer numusers = cursor.getInt(cursor.getColumnIndex("numusers"));
                    Integer numcanvasses = null;
                    if (cursor.getColumnIndex("numcanvasses") >= 0 && !cursor.isNull(cursor.getColumnIndex("numcanvasses"))) {
                        numcanvasses = cursor.getInt(cursor.getColumnIndex("numcanvasses"));
                    }
                    int campaignuseractive = cursor.getInt(cursor.getColumnIndex("campaignuseractive"));

                    Double avg = null;
                    if (cursor.getColumnIndex("avg") >= 0 && !cursor.isNull(cursor.getColumnIndex("avg"))) {
                        avg = cursor.getDouble(cursor.getColumnIndex("avg"));
                    }

                    camp.put("campaignid", campaignid);
                    camp.put("campaigncreator", campaigncreator);
                    camp.put("campaignowner", campaignowner);
                    camp.put("campaignname", campaignname);
                    camp.put("campaigncreatorname", campaigncreatorname);
                    camp.put("campaignownername", campaignownername);
                    camp.put("permissionname", permissionname);
                    // JSONObject.put with a null value removes the key, so cstimestamp,
                    // numcanvasses and avg are absent from the result when unavailable rather than
                    // stored as null.
                    camp.put("cstimestamp", cstimestamp);
                    camp.put("numusers", numusers);
                    camp.put("numcanvasses", numcanvasses);
                    camp.put("campaignuseractive", campaignuseractive);
                    camp.put("avg", avg);
                }
                catch (JSONException e) {
                    app.sendException(e, false);
                }
            }

            // The cursor is closed before detaching, because SQLite refuses to detach a database
            // while a statement is still open on it.
            cursor.close();

            try {
                // Failure is ignored here, as on the fallback path where tempDb may never have
                // been attached.
                db.execSQL("DETACH DATABASE tempDb");
            } catch (Exception ee) { }
        }
        catch(Exception e) {

            app.sendException(e, false);
        }

		return camp;
	}

    /**
     * Returns the active, non-revoked campaign as JSON with four keys, or an empty object when
     * none is active or the query fails.
     */
    public JSONObject getLiveCampaign(int userId) {

        JSONObject camp = new JSONObject();
        try {

            Cursor cursor = db.rawQuery("SELECT campaign.campaignname, permission.permissionname, campaign.campaignid, campaignuser.campaignuseractive FROM campaign, campaignuser, permission WHERE campaign.campaignid = campaignuser.campaignid AND campaignuser.permissionid = permission.permissionid AND campaignuser.userid = ? AND permission.permissionname != ? AND campaignuseractive = 1", new String[]{Integer.toString(userId), "Revoked"});

            if (cursor.moveToNext()) {

                try {
                    // Columns are read by position in select order: 0 campaignname, 1
                    // permissionname, 2 campaignid, 3 campaignuseractive.
                    int campaignid = cursor.getInt(2);
                    String campaignname = cursor.getString(0);
                    String permissionname = cursor.getString(1);
                    int campaignuseractive = cursor.getInt(3);

                    camp.put("campaignid", campaignid);
                    camp.put("campaignname", campaignname);
                    camp.put("permissionname", permissionname);
                    camp.put("campaignuseractive", campaignuseractive);
                }
                catch(JSONException e) {
                    app.sendException(e);
                }
            }

            cursor.close();
        }
        catch (SQLiteException e) {
            app.sendException(e);
        }

        return camp;
    }

    /**
     * Keeps the membership row but sets permissionid to 7, cusyncstatus to 2 and clears the active
     * flag. Permission 7 falls outside the permissionid < 7 member count in campaignInfo. Failures
     * are reported, not thrown.
     */
    public void leaveCampaign(int userId, int campaignid) {

        ContentValues values = new ContentValues();
        values.put("permissionid", 7);
        values.put("cusyncstatus", 2);
        values.put("campaignuseractive", 0);

        try {
            db.execSQL("UPDATE campaignuser SET permissionid = ?, cusyncstatus = ?, campaignuseractive = ? WHERE userid = ? AND campaignid = ?", new String[]{"7", "2", "0", Integer.toString(userId), Integer.toString(campaignid)} );
        }
        catch (SQLiteException e) {
            app.sendException(e);
        }
    }
}
