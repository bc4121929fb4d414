/*
 * Represents one canvass record and converts it between three forms: a local SQLite row (the
 * Cursor constructor and toContentValues), a JSON payload (the JSON constructors and toJSON), and
 * an in-memory object holding optional child records for occupant, survey, query, location and
 * appointment. Two ids are kept: csid is the local client id, and scsid is the server id that
 * updateModel sets from the server reply and that getUpdateURL uses. save() writes the occupant,
 * then the canvass row, then the last-canvass tables, then the remaining children, each given the
 * new csid. Several child getters reload from the database, keyed on csid, when asked to
 * initialise.
 */
package com.brivilin.ecanvasser.us.model;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.brivilin.ecanvasser.us.MyApplication;
import com.brivilin.ecanvasser.us.R;
import com.brivilin.ecanvasser.us.database.Canvass;
import com.brivilin.ecanvasser.us.database.CanvassQuery;
import com.brivilin.ecanvasser.us.database.CanvassStatus;
import com.brivilin.ecanvasser.us.database.Effort;
import com.brivilin.ecanvasser.us.database.Event;
import com.brivilin.ecanvasser.us.database.HouseLocation;
import com.brivilin.ecanvasser.us.database.HouseOccupant;
import com.brivilin.ecanvasser.us.database.Survey;
import com.brivilin.ecanvasser.us.enums.QueryType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plugs into DatabaseModel through the overridden hooks for table, where clause, URLs, sync status
 * and ids; hasChildClass reports true, and updateChildID passes server responses on to the
 * attached children.
 */
public class CanvassModel extends DatabaseModel {
    private String TABLE = "canvass";
    private String CLASS = "CanvassModel";
    private String CREATE_SINGLE_URL = "v2/canvass/create";
    private String UPDATE_SINGLE_URL = "v2/canvass/update/";
    /**
     * Binds a single argument, the local csid.
     */
    private String WHERE = "csid = ?";

    /**
     * Local client id; null or zero until save() first creates the row, and the value the where
     * clause and every child's csid refer to.
     */
    public Integer csid;
    /**
     * Server id; stays null until updateModel reads the server reply, and hasServerID treats both
     * null and zero as not yet synced.
     */
    public Integer scsid;
    public Integer csreception;
    public String csstatus;
    public int cssid;
    /**
     * New canvasses default to "Walk"; the Cursor constructor overwrites it from the stored
     * column.
     */
    private String cstype = "Walk";
    public String cstimestamp;
    public int cscanvasser;
    public String cscreationdatetime;
    public int cssyncstatus;
    public String cslastmodifieddatetime;
    public Integer hoid;
    public Integer eventid;

    /**
     * Must be set before save, toJSON or toContentValues, which all read its id directly.
     */
    private EffortModel effortModel;

    private HouseOccupantModel houseOccupantModel;
    private CanvassStatusModel canvassStatusModel;
    private CanvassQueryModel canvassQueryModel;
    private SurveyModel surveyModel;
    private HouseLocationModel houseLocationModel;
    private AppointmentModel appointmentModel;
    private EventModel eventModel;


    /**
     * Database helpers: canvass performs the create or update in save(), and houseOccupant is
     * replaced through its setter.
     */
    private HouseOccupant houseOccupant;
    private Canvass canvass;

    /**
     * Maps a status key to a list icon; keys 1 and 4 share the green icon, and null or any
     * unlisted key gives null.
     */
    public static Integer getIcon(Integer key) {
        if (key == null) return null;
        switch (key) {
            case 1:
            case 4:
                return R.drawable.ic_assignment_green_24dp;
            case 2:
                return R.drawable.ic_call_teal600_24dp;
            case 3:
                return R.drawable.ic_not_interested_red_24dp;
            case 5:
                return R.drawable.ic_home_teal600_24dp;
            case 6:
                return R.drawable.ic_report_problem_teal600_24dp;
            default:
                return null;
        }
    }

    /**
     * Map-marker counterpart of getIcon; unlisted keys fall back to the grey marker instead of
     * null, and because the switch unboxes the key, a null key throws NullPointerException.
     */
    public static int getMapIcon(Integer key) {
        switch (key) {
            case 1:
            case 4:
                return R.drawable.mapicon_green;
            case 2:
            case 5:
            case 6:
                return R.drawable.mapicon_teal;
            case 3:
                return R.drawable.mapicon_red;
            default:
                return R.drawable.mapicon_grey;
        }

    }

    @Override
    public String getTable() {
        return TABLE;
    }

    @Override
    public String getCreateURL() {
        return CREATE_SINGLE_URL;
    }

    @Override
    public String getUpdateURL() {
        // Meaningful only once hasServerID() is true; for example, scsid 42 gives
        // "v2/canvass/update/42".
        return UPDATE_SINGLE_URL + scsid;
    }

    @Override
    public String getWhere() {
        return WHERE;
    }

    @Override
    public boolean hasChildClass() {
        return true;
    }

    /* This constructor sets up a new canvass with default values and the current user, effort and event from the preferences.
     *
     */
    public CanvassModel(Context context, MyApplication app) {
        super(context, app);
        this.houseOccupant = new HouseOccupant(context, app);
        this.canvass = new Canvass(context, app);
        this.csreception = 0;
        this.cssyncstatus = 2;
        this.csstatus = "Active";
        SharedPreferences prefs = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        // The uid preference is stored as a string, so a missing user parses the default "-1" to
        // -1, and a non-numeric value throws NumberFormatException.
        this.cscanvasser = Integer.parseInt(prefs.getString("uid", "-1"));
        // Effort and event are looked up by the ids saved in preferences, and -1 is passed when
        // none is saved, so both follow the user's current selection.
        this.effortModel = new Effort(context, app).get(prefs.getInt("effortid", -1));
        this.eventModel = new Event(context, app).get(prefs.getInt("eventid", -1));
    }

    /* This parses the cursor to a model
     * @param c              Cursor of data
     * @param context
     * @param app
     */
    public CanvassModel(Cursor c, Context context, MyApplication app) {
        super(context, app);
        this.houseOccupant = new HouseOccupant(context, app);
        this.canvass = new Canvass(context, app);
        try {
            // The cursor must already sit on a row whose query selects every column read here,
            // including the columns the effort and event constructors read from the same row.
            this.csid = c.getInt(c.getColumnIndex("csid"));
            // scsid and eventid are read behind isNull checks so that SQL NULL stays null; getInt
            // on a NULL column returns 0 in SQLite cursors.
            this.scsid = c.isNull(c.getColumnIndex("scsid"))
                    ?
                    null
                    : c.getInt(c.getColumnIndex("scsid"));
            this.cstype = c.getString(c.getColumnIndex("cstype"));
            this.csreception = c.getInt(c.getColumnIndex("csreception"));
            this.hoid = c.getInt(c.getColumnIndex("hoid"));
            this.cscanvasser = c.getInt(c.getColumnIndex("cscanvasser"));
            this.cstimestamp = c.getString(c.getColumnIndex("cstimestamp"));
            this.cssid = c.getInt(c.getColumnIndex("cssid"));
            this.cscreationdatetime = c.getString(c.getColumnIndex("cscreationdatetime"));
            this.cslastmodifieddatetime = c.getString(c.getColumnIndex("cslastmodifieddatetime"));
            this.cssyncstatus = c.getInt(c.getColumnIndex("cssyncstatus"));
            this.eventid = c.isNull(c.getColumnIndex("eventid"))
                    ?
                    null
                    : c.getInt(c.getColumnIndex("eventid"));
            // The effort is always built from this same row, and the event only when eventid is
            // present, so the query has to join their columns in.
            this.effortModel = new EffortModel(c, context, app);
            if (this.eventid != null) {
                this.eventModel = new EventModel(c, context, app);
            }

        } catch (SQLException e) {
            // Only SQLException is caught; it is reported, and the fields assigned before the
            // failure are kept while the rest stay at their defaults.
            app.sendException(e);
        }

    }

    /* This Parses the JSON answers into an JSON model of the canvass
    * @param jo
    * @param context
    * @param app
    */
    public CanvassModel(JSONObject jo, Context context, MyApplication app, boolean fromServer, HouseOccupant model) {
        super(context, app);
        if (model != null) {
            this.houseOccupant = model;
        } else {
            model = new HouseOccupant(context, app);
        }
        this.canvass = new Canvass(context, app);
        // fromServer picks the key layout: server payloads use csid, scsid and hoid under their
        // own names, while locally produced JSON (toJSON with use_servid false) holds the client
        // id under clientid and the server id under csid.
        if (fromServer) {
            // The has() checks keep absent keys as null, because optInt alone would turn them into
            // 0.
            this.csid = jo.has("csid") ?
                    jo.optInt("csid")
                    :
                    null;
            this.scsid = jo.has("scsid") ?
                    jo.optInt("scsid")
                    :
                    null;
            this.hoid = jo.has("hoid")
                    ?
                    jo.optInt("hoid")
                    :
                    null;
        } else {
            // Here optInt is used without has(), so a missing key gives 0, which save() treats as
            // a row not stored yet.
            this.csid = jo.optInt("clientid");
            this.scsid = jo.optInt("csid");
            // The payload's hoid is not stored directly but passed through getHOID on the occupant
            // helper, and the result is kept.
            this.hoid = model.getHOID(jo.optInt("hoid"), null);
        }
        this.csreception = jo.optInt("csreception");
        this.cscanvasser = jo.optInt("cscanvasser");
        this.cstimestamp = jo.has("cstimestamp") ?
                jo.optString("cstimestamp")
                :
                null;
        // An absent cssid becomes 0, and an absent cssyncstatus below also becomes 0 through
        // optInt.
        this.cssid = jo.has("cssid") ?
                jo.optInt("cssid")
                :
                0;
        this.cscreationdatetime = jo.has("cscreationdatetime") ?
                jo.optString("cscreationdatetime")
                :
                null;
        this.cslastmodifieddatetime = jo.has("cslastmodifieddatetime") ?
                jo.optString("cslastmodifieddatetime")
                :
                null;
        this.cssyncstatus = jo.optInt("cssyncstatus");
        this.eventid = jo.has("eventid") ?
                jo.optInt("eventid")
                :
                null;
        this.effortModel = new EffortModel(context, app);
        this.effortModel = new Effort(context, app).get(jo.optInt("effortid"));
        // isNull is true both for an absent key and for an explicit JSON null, and either case
        // leaves the event model null.
        if (!jo.isNull("eventid")) {
            this.eventModel = new Event(context, app).get(jo.optInt("eventid"));
        } else {
            this.eventModel = null;
        }

        // Nested objects become child models in this order; a JSONException is sent to Crashlytics
        // and stops parsing of the later children, which stay null.
        try {
            if (jo.has("houseoccupant")) {
                this.setHouseOccupantModel(new HouseOccupantModel(jo.getJSONObject("houseoccupant"), context, app));
            }
            if (jo.has("survey")) {
                this.setSurveyModel(new SurveyModel(jo.getJSONObject("survey"), context, app, true));
            }
            if (jo.has("query")) {
                this.setCanvassQueryModel(new CanvassQueryModel(jo.getJSONObject("query"), context, app));
            }
            if (jo.has("location")) {
                this.setHouseLocationModel(new HouseLocationModel(jo.getJSONObject("location"), context, app));
            }
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Passes no occupant helper, so the main constructor creates a fresh HouseOccupant for the
     * hoid lookup.
     */
    public CanvassModel(JSONObject answers, Context context, MyApplication app, boolean fromServer) {
        this(answers, context, app, fromServer, null);
    }

    // used to save the canvass to the database
    @Override
    public void save() {
        SharedPreferences prefs = act.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        // A finished or cancelled event is dropped: its id is removed from preferences, so
        // canvasses created later no longer load it, the crash-report key is reset to -1, and this
        // canvass is stored without an eventid.
        if (this.eventModel != null && (this.eventModel.hasFinished() || this.eventModel.cancelled())) {
            prefs.edit().remove("eventid").apply();
            FirebaseCrashlytics.getInstance().setCustomKey("eventid", -1);
            this.eventModel = null;
        }
        // A csid of null or 0 means the row is not stored yet, so create() runs and its returned
        // id becomes csid. The canvass is saved before its children because they all take this
        // csid as their parent id.
        // The occupant is saved before the canvass row and the last-canvass tables are written so
        // that hoid holds the occupant's stored id.
        if (this.houseOccupantModel != null) {
            this.houseOccupantModel.save();
            this.hoid = this.houseOccupantModel.hoid;
        }
        if (this.csid != null && this.csid > 0) {
            // update() receives the whole model, which supplies its own values and where clause.
            this.canvass.update(this);
        } else {
            this.csid = this.canvass.create(this);
        }
        if (this.houseOccupantModel != null) {
            // Runs after the create or update so that both last-canvass rows record the current
            // csid.
            updateLastCanvassTables(this.houseOccupantModel.hid, effortModel.id);
        }
        // A query is saved only when its name is non-empty; otherwise it is dropped from the
        // model, so a later toJSON leaves it out.
        if (this.canvassQueryModel != null && this.canvassQueryModel.csqname != null && !this.canvassQueryModel.csqname.equals("")) {
            this.canvassQueryModel.csid = this.csid;
            this.canvassQueryModel.save();
        } else {
            this.canvassQueryModel = null;
        }
        if (this.surveyModel != null) {
            this.surveyModel.csid = this.csid;
            this.surveyModel.save();
        }
        if (this.houseLocationModel != null) {
            // Location and appointment receive the parent id through setters, while survey and
            // query have their fields set directly.
            this.houseLocationModel.setCsid(this.csid);
            this.houseLocationModel.save();
        }
        if (this.appointmentModel != null) {
            this.appointmentModel.setCsid(this.csid);
            this.appointmentModel.save();
        }
    }

    @Override
    protected void setSyncStatus(int status) {
        cssyncstatus = status;
    }

    // used to give the relevant models their correct parent id in order to save them
    @Override
    public void updateChildID(JSONObject jo) {
        // Passes the same response object to the survey, query, occupant and appointment children,
        // skipping any that are null.
        if (this.surveyModel != null) {
            this.surveyModel.updateChildID(jo);
        }
        if (this.canvassQueryModel != null) {
            this.canvassQueryModel.updateChildID(jo);
        }
        if (this.houseOccupantModel != null) {
            this.houseOccupantModel.updateChildID(jo);
        }
        if (this.appointmentModel != null) {
            this.appointmentModel.updateChildID(jo);
        }
    }

    @Override
    public boolean hasServerID() {
        // Zero counts as having no server id, matching the 0 that optInt produces for a missing
        // key.
        return scsid != null && scsid > 0;
    }

    @Override
    public boolean hasParentID() {
        // With no occupant attached there is no parent to wait for, so it returns true; otherwise
        // the occupant's own hasParentID decides.
        return houseOccupantModel == null || houseOccupantModel.hasParentID();
    }

    @Override
    public int getClientID() {
        // Unboxes csid, so calling it before hasClientID() is true throws NullPointerException.
        return csid;
    }

    @Override
    public boolean hasClientID() {
        return csid != null;
    }

    // Converts the canvass model to JSON
    @Override
    public JSONObject toJSON(Context ctx, Application app, QueryType QT, boolean use_servid) {
        JSONObject jo = new JSONObject();
        try {
            // use_servid true writes csid and scsid under their own names; false writes the local
            // id as clientid and the server id as csid, the layout the JSON constructor reads back
            // when fromServer is false.
            if (use_servid) {
                jo.put("csid", this.csid);
                jo.put("scsid", this.scsid);
            } else {
                jo.put("clientid", this.csid);
                jo.put("csid", this.scsid);
            }
            // Reception is sent only when positive, so a null or 0 value leaves the key out, and
            // the JSON constructor then reads it back as 0.
            if (this.csreception != null && this.csreception > 0)
                jo.put("csreception", this.csreception);
            jo.put("csstatus", this.csstatus);
            jo.put("cscanvasser", this.cscanvasser);
            jo.put("cstimestamp", this.cstimestamp);
            jo.put("cssid", cssid);
            jo.put("cssyncstatus", this.cssyncstatus);
            jo.put("cscreationdatetime", this.cscreationdatetime);
            jo.put("cslastmodifieddatetime", this.cslastmodifieddatetime);
            jo.put("cstype", this.cstype);
            // The event id comes from the event model's client id, not from the eventid field, and
            // the effort id is read from effortModel without a null check.
            jo.put("effortid", effortModel.getId());
            if (this.eventModel != null) {
                jo.put("eventid", this.eventModel.getClientID());
            }
            if ((this.houseOccupantModel != null)) {
                // The occupant is always serialised with UPDATE and the other children with
                // INSERT, whatever QT is passed in.
                jo.put("houseoccupant", this.houseOccupantModel.toJSON(ctx, app, QueryType.UPDATE, use_servid));
            }
            if ((this.surveyModel != null)) {
                jo.put("survey", this.surveyModel.toJSON(ctx, app, QueryType.INSERT, use_servid));
            }
            if ((this.canvassQueryModel != null && this.canvassQueryModel.csqname != null)) {
                jo.put("query", this.canvassQueryModel.toJSON(ctx, app, QueryType.INSERT, use_servid));
            }
            if ((this.houseLocationModel != null)) {
                jo.put("location", this.houseLocationModel.toJSON(ctx, app, QueryType.INSERT, use_servid));
            }
            if ((this.appointmentModel != null)) {
                jo.put("appointment", this.appointmentModel.toJSON(ctx, app, QueryType.INSERT, use_servid));
            }
        } catch (Exception e) {
            // The cast requires app to be a MyApplication; after any exception the partly filled
            // object is still returned.
            MyApplication ma = (MyApplication) app;
            ma.sendException(e);
        }
        return jo;
    }

    // Converts the canvass model into a Content Value
    @Override
    public ContentValues toContentValues(QueryType QT) {
        //create the new content values
        ContentValues values = new ContentValues();
        // csid is included only for updates, so an insert carries no csid column.
        if (QT == QueryType.UPDATE)
            values.put("csid", csid);
        // A null scsid is left out, so the column is not set on insert and is left unchanged on
        // update.
        if (scsid != null)
            values.put("scsid", scsid);
        values.put("csreception", csreception);
        values.put("csstatus", csstatus);
        values.put("cstype", cstype);
        values.put("hoid", hoid);
        values.put("cscanvasser", cscanvasser);
        values.put("cstimestamp", cstimestamp);
        values.put("cssid", cssid);
        values.put("cssyncstatus", cssyncstatus);
        // The event id is written only while an event model is attached.
        if (this.eventModel != null) {
            values.put("eventid", this.eventModel.getClientID());
        }
        values.put("effortid", effortModel.getId());
        // datetime not set when model instantiated on app, so check for null value
        if (cscreationdatetime != null)
            values.put("cscreationdatetime", cscreationdatetime);
        if (cslastmodifieddatetime != null)
            values.put("cslastmodifieddatetime", cslastmodifieddatetime);
        return values;
    }

    /* This parses the JSON server response and sets the scsid
   * @param jo
   */
    @Override
    public void updateModel(JSONObject jo) {
        try {
            // The server reply carries the new server id under "id"; if it is missing, the
            // exception is reported and scsid keeps its previous value.
            scsid = jo.getInt("id");
        } catch (JSONException e) {
            app.sendException(e);
        }
    }

    // This sets the timestamp
    @Override
    public void setTimestamp(String t) {
        cstimestamp = t;
    }

    // This gets the relevant canvass statuses
    public CanvassStatusModel getCanvassStatus(Context act, MyApplication app) {
        // Loads a fresh status on each call, unlike getCanvassStatusModel, which keeps the first
        // result.
        CanvassStatus cs = new CanvassStatus(act, app);
        return cs.get(cssid);
    }

    public HouseOccupantModel getHouseOccupantModel() {
        // Loads the occupant linked to this csid on first use; a null result is not cached, so the
        // lookup runs again on the next call.
        if (houseOccupantModel == null && csid != null) {
            houseOccupantModel = new Canvass(act, app).houseOccupantWithCSID(csid);
        }
        return houseOccupantModel;
    }

    public void setHouseOccupantModel(HouseOccupantModel houseOccupantModel) {
        this.houseOccupantModel = houseOccupantModel;
    }

    public CanvassStatusModel getCanvassStatusModel(boolean initialise) {
        // Loads only when asked and nothing is cached yet; after that, every call returns the
        // cached status.
        if (initialise && canvassStatusModel == null) {
            CanvassStatus cs = new CanvassStatus(act, app);
            canvassStatusModel = cs.getCanvassStatusWithCSSID(cssid);
        }
        return canvassStatusModel;
    }

    public void setCanvassStatusModel(CanvassStatusModel csm) {
        this.canvassStatusModel = csm;
    }

    public CanvassQueryModel getCanvassQueryModel(boolean initialise) {
        // Reloads on every call with initialise true and csid set, replacing any unsaved query
        // held in memory.
        if (initialise && csid != null) {
            canvassQueryModel = new CanvassQuery(act, app).canvassQueryWithCSID(csid);
        }
        return canvassQueryModel;
    }

    public void setCanvassQueryModel(CanvassQueryModel canvassQueryModel) {
        this.canvassQueryModel = canvassQueryModel;
    }

    public SurveyModel getSurveyModel(boolean initialise) {
        if (initialise) {
            // Reloads on every call with initialise true, replacing any in-memory survey with the
            // one stored for csid.
            this.surveyModel = new Survey(act, app).surveyWithCSID(csid);
        }
        return surveyModel;
    }

    // This determines whether or not to show the summary screen
    public boolean showSummaryScreen() {
        // True only when cssid is 0 or 1 and an attached survey requires a signature; for example,
        // cssid 3 never shows the summary.
        return (cssid == 1 || cssid == 0) && (surveyModel != null && surveyModel.signatureRequired());
    }

    public void setSurveyModel(SurveyModel surveyModel) {
        this.surveyModel = surveyModel;
    }

    public void setHouseOccupant(HouseOccupant houseOccupant) {
        this.houseOccupant = houseOccupant;
    }

    public void setCanvass(Canvass canvass) {
        this.canvass = canvass;
    }

    public String makeHeading() {
        String s = "";
        // Uses the generic person string when there is no occupant or its name is empty, and
        // getHouseOccupantModel may load the occupant from the database first.
        if (getHouseOccupantModel() != null) {
            if (getHouseOccupantModel().getName().equals("")) {
                // get default person
                s += act.getString(R.string.person);
            } else {
                s += getHouseOccupantModel().getName();
            }
        } else {
            s += act.getString(R.string.person);
        }
        // Wraps the name in the was_canvassed format string, then appends the status name, which
        // getCanvassStatusModel(true) loads if it is not cached yet.
        s = act.getString(R.string.was_canvassed, s);
        s += " - " + getCanvassStatusModel(true).getCssname();
        return s;
    }

    public String getCstype() {
        return cstype;
    }

    public void setCstype(String type) {
        cstype = type;
    }

    public EffortModel getEffortModel() {
        return effortModel;
    }

    public void setEffortModel(EffortModel effortModel) {
        this.effortModel = effortModel;
    }

    public EventModel getEventModel() {
        return eventModel;
    }

    public void setEventModel(EventModel eventModel) {
        this.eventModel = eventModel;
    }

    /**
     * Resets one part chosen by whichAnswer: 4 drops the survey, 3 zeroes reception, 2 sets hoid
     * to the given value and attaches an empty occupant, 1 attaches an empty query, and any other
     * value does nothing.
     */
    public void clearCanvass(int whichAnswer, Integer HOID) {
        switch (whichAnswer) {
            case 4:
                surveyModel = null;
                break;
            case 3:
                csreception = 0;
                break;
            case 2:
                hoid = HOID;
                setHouseOccupantModel(new HouseOccupantModel(act, app));
                break;
            case 1:
                setCanvassQueryModel(new CanvassQueryModel(act, app));
                break;
            default:
                break;
        }
    }

    public void clearCanvass(int whichAnswer) {
        // Passes null, so case 2 clears hoid.
        clearCanvass(whichAnswer, null);
    }

    public HouseLocationModel getHouseLocationModel(boolean initialise) {
        if (initialise) {
            // Reloads the stored location for csid on every call with initialise true, replacing
            // the one in memory.
            houseLocationModel = new HouseLocation(act, app).locationWithCSID(csid);
        }
        return houseLocationModel;
    }

    public void setHouseLocationModel(HouseLocationModel hlm) {
        houseLocationModel = hlm;
    }

    /**
     * Marks this canvass as the latest for the house and for the occupant within the given effort;
     * each table is first inserted into, and when the insert breaks a constraint, the matching row
     * for that effort and key is updated to point at csid instead.
     */
    private void updateLastCanvassTables(Integer hid, int effortID) {
        // The house row is written only when hid is known, while the occupant row below is always
        // written.
        if (hid != null) {
            ContentValues cv = new ContentValues();
            cv.put("csid", csid);
            cv.put("effortid", effortID);
            cv.put("hid", hid);
            try {
                app.db.insertOrThrow("houselastcanvass", null, cv);
            } catch (SQLiteConstraintException e) {
                String sql = "UPDATE houselastcanvass SET csid = ? WHERE effortid = ? AND hid = ?;";
                // The bind arguments follow the order of the placeholders: csid, then effort id,
                // then the house or occupant id.
                String[] bindargs = {String.valueOf(csid), String.valueOf(effortID), String.valueOf(hid)};
                app.db.execSQL(sql, bindargs);
            }
        }
        ContentValues cv = new ContentValues();
        cv.put("csid", csid);
        cv.put("effortid", effortID);
        cv.put("hoid", hoid);
        try {
            app.db.insertOrThrow("houseoccupantlastcanvass", null, cv);
        } catch (SQLiteConstraintException e) {
            String sql = "UPDATE houseoccupantlastcanvass SET csid = ? WHERE effortid = ? AND hoid = ?;";
            // Same insert-then-update pattern, keyed on effort id and hoid.
            String[] bindargs = {String.valueOf(csid), String.valueOf(effortID), String.valueOf(hoid)};
            app.db.execSQL(sql, bindargs);
        }
    }

    public AppointmentModel getAppointmentModel() {
        return appointmentModel;
    }

    public void setAppointmentModel(AppointmentModel appointmentModel) {
        this.appointmentModel = appointmentModel;
    }
}
