/*
 * Describes one feature together with per-role flags saying which roles may use it. A model is
 * filled from a row of the local feature table or from a server JSON object holding an id and an
 * attributes object, and save writes it back with SQLiteDatabase.replace. isAllowed turns a
 * numeric role id into the matching flag, and the extra text is parsed as JSON only when
 * getFtExtraJSON is called.
 */
package com.brivilin.ecanvasser.us.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.brivilin.ecanvasser.us.MyApplication;
import com.brivilin.ecanvasser.us.enums.QueryType;

import org.json.JSONException;
import org.json.JSONObject;

public class FeatureModel {
    /**
     * Table written by save; an instance field, so each model carries its own copy.
     */
    private String TABLE = "feature";
    private String CLASS = "FeatureModel";

    private int ftid;
    private String ftindex;
    private String ftname;
    private String ftstatus;
    private String ftextra;
    private boolean organisationowner;
    private boolean organisationleader;
    private boolean owner;
    private boolean campaignmanager;
    private boolean campaignstaffer;
    private boolean leadcanvasser;
    private boolean canvasser;
    private boolean divisionmanager;

    /**
     * Reads the row at the cursor's current position; each role column counts as true only when it
     * holds exactly 1. A SQLException is reported through app, and fields after the failing one
     * keep their defaults of 0, null or false.
     */
    public FeatureModel(Cursor cursor, MyApplication app){
        try{
            this.ftid = cursor.getInt(cursor.getColumnIndex("ftid"));
            this.ftindex = cursor.getString(cursor.getColumnIndex("ftindex"));
            this.ftname = cursor.getString(cursor.getColumnIndex("ftname"));
            this.ftstatus = cursor.getString(cursor.getColumnIndex("ftstatus"));
            this.ftextra = cursor.getString(cursor.getColumnIndex("ftextra"));
            this.organisationowner = cursor.getInt(cursor.getColumnIndex("organisationowner")) == 1;
            this.organisationleader = cursor.getInt(cursor.getColumnIndex("organisationleader")) == 1;
            this.owner = cursor.getInt(cursor.getColumnIndex("owner")) == 1;
            this.campaignmanager = cursor.getInt(cursor.getColumnIndex("campaignmanager")) == 1;
            this.campaignstaffer = cursor.getInt(cursor.getColumnIndex("campaignstaffer")) == 1;
            this.leadcanvasser = cursor.getInt(cursor.getColumnIndex("leadcanvasser")) == 1;
            this.canvasser =cursor.getInt(cursor.getColumnIndex("canvasser")) == 1;
            this.divisionmanager =cursor.getInt(cursor.getColumnIndex("divisionmanager")) == 1;
        }catch(SQLException e){
            app.sendException(e);
        }
    }

    /**
     * The id sits at the top level and every other value under attributes, with extra the only key
     * allowed to be absent or null. A missing key or wrong type raises JSONException, which is
     * reported and leaves later fields at their defaults.
     */
    public FeatureModel(JSONObject json, MyApplication app){
        try{
            this.ftid = json.getInt("id");
            JSONObject attributes = json.getJSONObject("attributes");
            this.ftindex = attributes.getString("index");
            this.ftname = attributes.getString("name");
            this.ftstatus = attributes.getString("status");
            this.ftextra = attributes.isNull("extra") ? null : attributes.getString("extra");
            // Flags arrive as integers, so a value of 2 reads as false just as 0 does.
            this.organisationowner = attributes.getInt("organisationowner") == 1;
            this.organisationleader = attributes.getInt("organisationleader") == 1;
            this.owner = attributes.getInt("owner") == 1;
            this.campaignmanager = attributes.getInt("campaignmanager") == 1;
            this.campaignstaffer = attributes.getInt("campaignstaffer") == 1;
            this.leadcanvasser = attributes.getInt("leadcanvasser") == 1;
            this.canvasser = attributes.getInt("canvasser") == 1;
            this.divisionmanager = attributes.getInt("divisionmanager") == 1;
        }catch(JSONException e){
            app.sendException(e);
        }
    }

    /**
     * Flags go in as Booleans, which Android binds as 1 or 0, matching the == 1 test in the cursor
     * constructor. ftid is added only for INSERT, so update values leave the key alone.
     */
    public ContentValues toContentValues(QueryType queryType){
        ContentValues contentValues = new ContentValues();

        contentValues.put("ftindex", this.ftindex);
        contentValues.put("ftname", this.ftname);
        contentValues.put("ftstatus", this.ftstatus);
        contentValues.put("ftextra", this.ftextra);
        contentValues.put("organisationowner", this.organisationowner);
        contentValues.put("organisationleader", this.organisationleader);
        contentValues.put("owner", this.owner);
        contentValues.put("campaignmanager", this.campaignmanager);
        contentValues.put("campaignstaffer", this.campaignstaffer);
        contentValues.put("leadcanvasser", this.leadcanvasser);
        contentValues.put("canvasser", this.canvasser);
        contentValues.put("divisionmanager", this.divisionmanager);

        if(QueryType.INSERT == queryType){
            contentValues.put("ftid", this.ftid);
        }

        return contentValues;
    }

    /**
     * INSERT values are used so ftid is part of the row; replace inserts it, or replaces an
     * existing row that clashes with it on a unique constraint.
     */
    public void save(SQLiteDatabase db){
        db.replace(TABLE, null, this.toContentValues(QueryType.INSERT));
    }

    public int getFtid() {
        return ftid;
    }

    public void setFtid(int ftid) {
        this.ftid = ftid;
    }

    public String getFtindex() {
        return ftindex;
    }

    public void setFtindex(String ftindex) {
        this.ftindex = ftindex;
    }

    public String getFtname() {
        return ftname;
    }

    public void setFtname(String ftname) {
        this.ftname = ftname;
    }

    public String getFtstatus() {
        return ftstatus;
    }

    public void setFtstatus(String ftstatus) {
        this.ftstatus = ftstatus;
    }

    public String getFtExtra(){ return this.ftextra; }

    public void setFtExtra(String extra) { this.ftextra = extra;}

    public boolean isOrganisationowner() {
        return organisationowner;
    }

    public void setOrganisationowner(boolean organisationowner) {
        this.organisationowner = organisationowner;
    }

    public boolean isOrganisationleader() {
        return organisationleader;
    }

    public void setOrganisationleader(boolean organisationleader) {
        this.organisationleader = organisationleader;
    }

    public boolean isOwner() {
        return owner;
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
    }

    public boolean isCampaignmanager() {
        return campaignmanager;
    }

    public void setCampaignmanager(boolean campaignmanager) {
        this.campaignmanager = campaignmanager;
    }

    public boolean isCampaignstaffer() {
        return campaignstaffer;
    }

    public void setCampaignstaffer(boolean campaignstaffer) {
        this.campaignstaffer = campaignstaffer;
    }

    public boolean isLeadcanvasser() {
        return leadcanvasser;
    }

    public void setLeadcanvasser(boolean leadcanvasser) {
        this.leadcanvasser = leadcanvasser;
    }

    public boolean isCanvasser() {
        return canvasser;
    }

    public void setCanvasser(boolean canvasser) {
        this.canvasser = canvasser;
    }

    public boolean isDivisionManager() {
        return divisionmanager;
    }

    public void setDivisionManager(boolean divisionmanager) {
        this.divisionmanager = divisionmanager;
    }

    // Maps a role id to the matching permission flag
    public boolean isAllowed(int permission) {
        boolean allowed = false;
        // Ids 2, 3, 4, 5, 6, 8, 9 and 10 each read one flag; for example 3 returns
        // campaignmanager. Any other id, such as 1 or 7, matches no case and returns false.
        switch(permission) {
            case 2:
                allowed = this.owner;
                break;
            case 8:
                allowed = this.organisationowner;
                break;

            case 9:
                allowed = this.organisationleader;
                break;
            case 3:
                allowed = this.campaignmanager;
                break;

            case 4:
                allowed = this.campaignstaffer;
                break;

            case 5:
                allowed = this.leadcanvasser;
                break;

            case 6:
                allowed = this.canvasser;
                break;

            case 10:
                allowed = this.divisionmanager;
                break;
        }
        return allowed;
    }

    /**
     * Parses extra afresh on each call, so callers get a new object every time. Returns null when
     * extra is null, and also when it is not valid JSON, after recording the error in Crashlytics.
     */
    public JSONObject getFtExtraJSON() {
        try {
            return this.ftextra != null ? new JSONObject(this.ftextra) : null;
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return null;
        }
    }

}
