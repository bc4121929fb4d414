/*
 * Represents one household occupant and converts it between a database Cursor row, a server JSON
 * object and ContentValues for storage. Each constructor fills the same public fields, and those
 * fields are then read by the JSON and storage serialisers, the display-list builders and the
 * list-row view. save() writes the attached house first so that hid is current, then the occupant,
 * then its custom fields, contact methods and consent types, which need the occupant's hoid.
 * Related rows such as the house, custom fields and canvasses are cached in fields and loaded from
 * their tables only when a getter finds them unset or is asked to refresh.
 */
package com.brivilin.ecanvasser.us.model;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brivilin.ecanvasser.us.HouseOccupantActivity;
import com.brivilin.ecanvasser.us.MyApplication;
import com.brivilin.ecanvasser.us.R;
import com.brivilin.ecanvasser.us.database.Canvass;
import com.brivilin.ecanvasser.us.database.ConsentType;
import com.brivilin.ecanvasser.us.database.EmploymentStatus;
import com.brivilin.ecanvasser.us.database.House;
import com.brivilin.ecanvasser.us.database.HouseOccupant;
import com.brivilin.ecanvasser.us.database.HouseOccupantContactMethod;
import com.brivilin.ecanvasser.us.database.HouseOccupantCustomField;
import com.brivilin.ecanvasser.us.enums.QueryType;
import com.brivilin.ecanvasser.us.items.ClickableIconEntryItem;
import com.brivilin.ecanvasser.us.items.ContactPhoneItem;
import com.brivilin.ecanvasser.us.items.EntryItem;
import com.brivilin.ecanvasser.us.items.Item;
import com.brivilin.ecanvasser.us.items.RatingItem;
import com.brivilin.ecanvasser.us.items.SectionItem;
import com.brivilin.ecanvasser.us.util.Utilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Natural ordering is by first name through Comparators.FIRST_NAME, and the Item interface lets an
 * occupant appear directly in the same lists as section headers and entry rows.
 */
public class HouseOccupantModel extends DatabaseModel implements Comparable<HouseOccupantModel>, Item {

    /**
     * Set only by the Cursor constructor when the joined row carries canvass columns, or through
     * setCanvassModel.
     */
    public CanvassModel canvassModel;
    /**
     * Cache filled by getCanvasses; it stays null while hoid is null, because no query is run
     * then.
     */
    private List<CanvassModel> canvassModels;
    private String TABLE = "houseoccupant";
    private String CLASS = "HouseOccupantModel";
    private String CREATE_SINGLE_URL = "v2/houseoccupant/create";
    /**
     * Ends in a slash so that getUpdateURL can append the server id, e.g. shoid 42 gives
     * "v2/houseoccupant/update/42".
     */
    private String UPDATE_SINGLE_URL = "v2/houseoccupant/update/";
    /**
     * Selects a row by the local id column hoid, with one placeholder.
     */
    private String WHERE = "hoid = ?";
    /**
     * Table helper that save() uses to insert a new row or update an existing one.
     */
    private HouseOccupant houseOccupant;
    /**
     * Used to translate a local house id into the server house id (getSHID) and to load a
     * HouseModel by hid.
     */
    public House houseTable;
    public boolean isLoadingItem;
    /**
     * Defaults to "Active" only in the blank constructor; the Cursor and JSON constructors
     * overwrite it with the stored value, which may be null.
     */
    public String hostatus;

    /**
     * Local row id; it stays null until save() creates the row, and several getters skip their
     * queries while it is null.
     */
    public Integer hoid;
    public Integer shoid;   //id on the server
    public String hofname;
    public String holname;
    public String gender;
    public String dob;
    public String yob;
    public String age;
    public String party;
    /**
     * These three are tri-state: null means not recorded. The JSON constructor keeps a missing
     * value as null, while the Cursor constructor turns a NULL column into false.
     */
    public Boolean volunteer;
    public Boolean deceased;
    public Boolean donor;
    public Integer esid;
    /**
     * Local id of the house this occupant belongs to; save() and updateChildID refresh it from
     * houseModel.
     */
    public Integer hid;

    public String hotimestamp;
    public String hocreationdatetime;
    public String holastmodifieddatetime;
    private String hotype;


    public String hoemail;
    public String homobilephone;
    public String hohomephone;
    public String signature;

    public Integer hocreator;
    /**
     * Plain int, so it defaults to 0 when nothing sets it; setSyncStatus writes it.
     */
    public int hosyncstatus;
    /**
     * These five consent values are written at top level in a full record, but toJSON nests them
     * under "consent" when sending a sync payload.
     */
    public Integer hoscollector;
    public String hostimestamp;
    public String hoscreationdatetime;
    public String hoslastmodifieddatetime;

    public Integer eventid;

    /**
     * Builds a new, unsaved occupant; the creator is taken from the "uid" string preference, and
     * "-1" is used when that preference is missing.
     */
    public HouseOccupantModel(Context context, MyApplication application) {
        super(context, application);
        houseOccupant = new HouseOccupant(context, application);

        houseTable = new House(context, application);
        isLoadingItem = false;
        hostatus = "Active";

        SharedPreferences settings = context.getSharedPreferences("MyPrefsFile", 0);
        hocreator = Integer.parseInt(settings.getString("uid", "-1"));
    }

    /**
     * Reads one occupant row; when effortID is non-null and the row has a house id, the same
     * joined row is also read as a house, with its distance, canvass and canvass status. Any
     * exception is reported, and the fields read before the failure keep their values.
     */
    public HouseOccupantModel(Cursor cursor, Context context, MyApplication application, Location location, Integer effortID) {
        super(context, application);
        houseOccupant = new HouseOccupant(context, application);
        houseTable = new House(context, application);

        try {
            shoid = cursor.isNull(cursor.getColumnIndex("shoid")) ? null : cursor.getInt(cursor.getColumnIndex("shoid"));
            // A joined query can expose the occupant id under the alias houseoccupantID; that
            // column is preferred, and the plain hoid column is used only when the alias is NULL.
            if (!cursor.isNull(cursor.getColumnIndex("houseoccupantID"))) {
                hoid = cursor.getInt(cursor.getColumnIndex("houseoccupantID"));
            } else {
                hoid = cursor.isNull(cursor.getColumnIndex("hoid")) ? null : cursor.getInt(cursor.getColumnIndex("hoid"));
            }
            hofname = cursor.getString(cursor.getColumnIndex("hofname"));
            holname = cursor.getString(cursor.getColumnIndex("holname"));
            gender = cursor.getString(cursor.getColumnIndex("hogender"));
            dob = cursor.getString(cursor.getColumnIndex("hodob"));
            yob = cursor.getString(cursor.getColumnIndex("hoyob"));
            hid = cursor.isNull(cursor.getColumnIndex("hid")) ? null : cursor.getInt(cursor.getColumnIndex("hid"));
            age = cursor.getString(cursor.getColumnIndex("hoagebracket"));
            // Stored flags are text: NULL, "false" or "0" give false, and any other value, such as
            // "true" or "1", gives true. This matches toContentValues, which writes
            // String.valueOf(Boolean).
            if (cursor.isNull(cursor.getColumnIndex("hodeceased"))) {
                deceased = false;
            } else if (cursor.getString(cursor.getColumnIndex("hodeceased")).equals("false")) {
                deceased = false;
            } else if (cursor.getString(cursor.getColumnIndex("hodeceased")).equals("0")) {
                deceased = false;
            } else {
                deceased = true;
            }
            if (cursor.isNull(cursor.getColumnIndex("hodonor"))) {
                donor = false;
            } else if (cursor.getString(cursor.getColumnIndex("hodonor")).equals("false")) {
                donor = false;
            } else if (cursor.getString(cursor.getColumnIndex("hodonor")).equals("0")) {
                donor = false;
            } else {
                donor = true;
            }
            if (cursor.isNull(cursor.getColumnIndex("hovolunteer"))) {
                volunteer = false;
            } else if (cursor.getString(cursor.getColumnIndex("hovolunteer")).equals("false")) {
                volunteer = false;
            } else if (cursor.getString(cursor.getColumnIndex("hovolunteer")).equals("0")) {
                volunteer = false;
            } else {
                volunteer = true;
            }
            party = cursor.getString(cursor.getColumnIndex("hoparty"));
            hostatus = cursor.getString(cursor.getColumnIndex("hostatus"));
            esid = cursor.isNull(cursor.getColumnIndex("esid")) ? null : cursor.getInt(cursor.getColumnIndex("esid"));
            hotimestamp = cursor.getString(cursor.getColumnIndex("hotimestamp"));
            hocreationdatetime = cursor.getString(cursor.getColumnIndex("hocreationdatetime"));
            holastmodifieddatetime = cursor.getString(cursor.getColumnIndex("holastmodifieddatetime"));
            hocreator = cursor.isNull(cursor.getColumnIndex("hocreator")) ? null : cursor.getInt(cursor.getColumnIndex("hocreator"));
            hosyncstatus = cursor.getInt(cursor.getColumnIndex("hosyncstatus"));
            hotype = cursor.getString(cursor.getColumnIndex("hotype"));
            hoemail = cursor.getString(cursor.getColumnIndex("hoemail"));
            hohomephone = cursor.getString(cursor.getColumnIndex("hohomephone"));
            homobilephone = cursor.getString(cursor.getColumnIndex("homobilephone"));
            signature = cursor.isNull(cursor.getColumnIndex("signature")) ? null : cursor.getString(cursor.getColumnIndex("signature"));
            // Unlike the other integer columns this one has no NULL check, so it is always set to
            // a non-null Integer here.
            hoscollector = cursor.getInt(cursor.getColumnIndex("hoscollector"));
            hostimestamp = cursor.getString(cursor.getColumnIndex("hostimestamp"));
            hoscreationdatetime = cursor.getString(cursor.getColumnIndex("hoscreationdatetime"));
            hoslastmodifieddatetime = cursor.getString(cursor.getColumnIndex("hoslastmodifieddatetime"));
            eventid = cursor.isNull(cursor.getColumnIndex("eventid")) ? null : cursor.getInt(cursor.getColumnIndex("eventid"));

            // House, distance and canvass data are built only for effort-scoped queries; the
            // four-argument convenience constructor passes null, so it never attaches a house.
            if (effortID != null) {
                HouseModel h = null;
                if (hid != null) {
                    h = new HouseModel(cursor, context, application, location);
                }
                if (h != null) {
                    // Distance is computed only when a location is supplied and both coordinate
                    // columns are non-NULL and non-empty, so a house with no coordinates keeps a
                    // null distance and DISTANCE sorts it last.
                    if (location != null && !cursor.isNull(cursor.getColumnIndex("hlatitude")) && !cursor.getString(cursor.getColumnIndex("hlatitude")).equals("") && !cursor.isNull(cursor.getColumnIndex("hlongitude")) && !cursor.getString(cursor.getColumnIndex("hlongitude")).equals("")) {
                        h.setDistance(location);
                    }
                    // The same CanvassModel is given to both the house and the occupant, so a
                    // change made through either reference is seen by both.
                    if (!cursor.isNull(cursor.getColumnIndex("csid"))) {
                        CanvassModel c = new CanvassModel(cursor, context, application);
                        h.setCanvassModel(c);
                        setCanvassModel(c);

                        // A canvass status model is attached only when the row carries a status
                        // id.
                        if (!cursor.isNull(cursor.getColumnIndex("cssid"))) {
                            c.setCanvassStatusModel(new CanvassStatusModel(cursor, application, context));
                        }
                    }
                    setHouse(h);
                }
            }
        } catch (Exception e) {
            // Errors are reported instead of thrown, so a caller always gets an object, which may
            // be only partly filled.
            application.sendException(e);
        }

        isLoadingItem = false;
    }

    /**
     * Reads a server or cached JSON record. Every optional key becomes null when it is absent or
     * JSON null, and the boolean flags stay null instead of defaulting to false, so syncable() and
     * toJSON can tell "not recorded" apart from "no".
     */
    public HouseOccupantModel(JSONObject cursor, Context context, MyApplication application) {
        super(context, application);
        houseOccupant = new HouseOccupant(context, application);
        houseTable = new House(context, application);

        try {
            shoid = (cursor.isNull("shoid")) ? null : cursor.getInt("shoid");
            hoid = (cursor.isNull("hoid")) ? null : cursor.getInt("hoid");
            hofname = (cursor.isNull("hofname")) ? null : cursor.getString("hofname");
            holname = (cursor.isNull("holname")) ? null : cursor.getString("holname");
            gender = (cursor.isNull("hogender")) ? null : cursor.getString("hogender");
            dob = (cursor.isNull("hodob")) ? null : cursor.getString("hodob");
            yob = (cursor.isNull("hoyob")) ? null : cursor.getString("hoyob");
            hid = (cursor.isNull("hid")) ? null : cursor.getInt("hid");
            age = (cursor.isNull("hoagebracket")) ? null : cursor.getString("hoagebracket");

            if (cursor.isNull("hodeceased")) {
                deceased = null;
            } else if (cursor.getString("hodeceased").equals("false")) {
                deceased = false;
            } else if (cursor.getString("hodeceased").equals("0")) {
                deceased = false;
            } else {
                deceased = true;
            }
            if (cursor.isNull("hodonor")) {
                donor = null;
            } else if (cursor.getString("hodonor").equals("false")) {
                donor = false;
            } else if (cursor.getString("hodonor").equals("0")) {
                donor = false;
            } else {
                donor = true;
            }
            if (cursor.isNull("hovolunteer")) {
                volunteer = null;
            } else if (cursor.getString("hovolunteer").equals("false")) {
                volunteer = false;
            } else if (cursor.getString("hovolunteer").equals("0")) {
                volunteer = false;
            } else {
                volunteer = true;
            }

            party = (cursor.isNull("hoparty")) ? null : cursor.getString("hoparty");
            hostatus = (cursor.isNull("hostatus")) ? null : cursor.getString("hostatus");
            esid = (cursor.isNull("esid")) ? null : cursor.getInt("esid");
            hotimestamp = (cursor.isNull("hotimestamp")) ? null : cursor.getString("hotimestamp");
            hocreationdatetime = (cursor.isNull("hocreationdatetime")) ? null : cursor.getString("hocreationdatetime");
            holastmodifieddatetime = (cursor.isNull("holastmodifieddatetime")) ? null : cursor.getString("holastmodifieddatetime");
            hocreator = (cursor.isNull("hocreator")) ? null : cursor.getInt("hocreator");
            // hosyncstatus is read with getInt and no null check, so a record without it throws
            // here; the exception is reported and every field after this line is left unset.
            hosyncstatus = cursor.getInt("hosyncstatus");
            hotype = (cursor.isNull("hotype")) ? null : cursor.getString("hotype");
            hoemail = (cursor.isNull("hoemail")) ? null : cursor.getString("hoemail");
            hohomephone = (cursor.isNull("hohomephone")) ? null : cursor.getString("hohomephone");
            homobilephone = (cursor.isNull("homobilephone")) ? null : cursor.getString("homobilephone");
            signature = (cursor.isNull("signature")) ? null : cursor.getString("signature");
            // optInt gives 0 when the key is missing or not numeric, so hoscollector is never null
            // after this constructor.
            hoscollector = cursor.optInt("hoscollector");
            hostimestamp = cursor.has("hostimestamp") ? cursor.getString("hostimestamp") : null;
            hoscreationdatetime = cursor.has("hoscreationdatetime") ? cursor.getString("hoscreationdatetime") : null;
            hoslastmodifieddatetime = cursor.has("hoslastmodifieddatetime") ? cursor.getString("hoslastmodifieddatetime") : null;

            // Nested collections are read with getString and then parsed again, so each may arrive
            // either as a nested JSON value or as a JSON-encoded string.
            hocfModels = (cursor.isNull("customfields")) ? null : HouseOccupantCustomFieldModel.fromDetailedJSONArray(new JSONArray(cursor.getString("customfields")), context, application);
            hocmModels = (cursor.isNull("contactmethods")) ? null : HouseOccupantContactMethod.fromDetailedJSONArray(new JSONArray(cursor.getString("contactmethods")), context, application);

            // The nested house is built with the extra flag set to true; its meaning lies in
            // HouseModel.
            houseModel = (cursor.isNull("house")) ? null : new HouseModel(new JSONObject(cursor.getString("house")), context, application, true);
            consentTypes = (cursor.isNull("consentTypes")) ? null : HouseOccupantConsentTypeModel.fromJSONArray(new JSONArray(cursor.getString("consentTypes")), context, application);
            eventid = cursor.isNull("eventid") ? null : cursor.getInt("eventid");

        } catch (Exception e) {
            application.sendException(e);
        }

        isLoadingItem = false;
    }

    /**
     * Convenience constructor with no location and no effort id, so only the occupant's own
     * columns are read.
     */
    public HouseOccupantModel(Cursor cursor, Context context, MyApplication application) {
        this(cursor, context, application, null, null);
    }

    /**
     * Maps a field key to its drawable. dob and yob keep the cake icon set before the switch, and
     * "party" shares the flag icon with every key that is not listed. s must not be null, because
     * a switch on a String dereferences it.
     */
    public static int getIcon(String s) {
        int icon = R.drawable.ic_cake_white_24dp;
        switch (s) {
            case "volunteer":
                icon = R.drawable.ic_tag_faces_cyan_24dp;
                break;
            case "mobilephone":
                icon = R.drawable.ic_phone_android_white_24dp;
                break;
            case "gender":
                icon = R.drawable.ic_wc_cyan_24dp;
                break;
            case "dob":
            case "yob":
                break;
            case "donor":
                icon = R.drawable.ic_monetization_on_black_24dp;
                break;
            case "email":
                icon = R.drawable.ic_email_white_24dp;
                break;
            case "employment":
                icon = R.drawable.ic_work_black_24dp;
                break;
            case "deceased":
                icon = R.drawable.ic_airline_seat_flat_black_24dp;
                break;
            case "homephone":
                icon = R.drawable.ic_phone_white_24dp;
                break;
            case "party":
            default:
                icon = R.drawable.ic_flag_cyan_24dp;
                break;
        }
        return icon;
    }

    /**
     * Loaded lazily by getHouse() from hid, or set directly by a constructor or setHouse.
     */
    private HouseModel houseModel;

    public List<HouseOccupantCustomFieldModel> hocfModels;
    public List<HouseOccupantContactMethodModel> hocmModels;
    public List<HouseOccupantConsentTypeModel> consentTypes;

    public static class Comparators {
        public static Comparator<HouseOccupantModel> FIRST_NAME = new Comparator<HouseOccupantModel>() {
            public int compare(HouseOccupantModel hom1, HouseOccupantModel hom2) {
                // Both first names must be non-null; String.compareTo is case-sensitive, so "bob"
                // sorts after "Zed".
                return hom1.hofname.compareTo(hom2.hofname);
            }
        };

        public static Comparator<HouseOccupantModel> SURNAME = new Comparator<HouseOccupantModel>() {
            public int compare(HouseOccupantModel hom1, HouseOccupantModel hom2) {
                return hom1.holname.compareTo(hom2.holname);
            }
        };

        /**
         * Note: this comparator imposes orderings that are inconsistent with equals.
         */
        public static Comparator<HouseOccupantModel> DISTANCE = new Comparator<HouseOccupantModel>() {
            // Occupants whose house has a known distance come first, ordered nearest first, e.g.
            // 0.5 before 2.0. Two occupants without a distance compare as 0, so their relative
            // order is left to the sort.
            public int compare(HouseOccupantModel hom1, HouseOccupantModel hom2) {
                if (hom1.houseModel != null && hom1.houseModel.getHdistance() != null) {
                    if (hom2.houseModel != null && hom2.houseModel.getHdistance() != null) {
                        return (hom1.houseModel.getHdistance() > hom2.houseModel.getHdistance()) ? 1 : (hom1.houseModel.getHdistance() < hom2.houseModel.getHdistance()) ? -1 : 0;
                    } else {
                        return -1;
                    }
                } else {
                    return (hom2.houseModel != null && hom2.houseModel.getHdistance() != null) ? 1 : 0;
                }
            }
        };
    }

    /**
     * Used by Collections.sort on a plain list, so the natural order is alphabetical by first
     * name.
     */
    public int compareTo(HouseOccupantModel hom) {
        return HouseOccupantModel.Comparators.FIRST_NAME.compare(this, hom);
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
        // Depends on shoid, so it gives a usable path only once hasServerID() is true.
        return UPDATE_SINGLE_URL + shoid;
    }

    @Override
    public String getWhere() {
        return WHERE;
    }

    @Override
    public void save() {
        // The house is saved first so that a newly created house has a local id, which is copied
        // into hid before the occupant row is written.
        if (houseModel != null) {
            houseModel.save();
            hid = houseModel.getHid();
        }

        // Existing occupant: custom fields are written under the current hoid, then the row is
        // updated with a fresh last-modified time.
        if (hoid != null && hoid > 0) {
            HouseOccupantCustomFieldModel.saveList(hocfModels, act, app, hoid);
            HouseOccupantCustomFieldModel.deleteAttachmentFiles(hocfModels, act, app);
            //Save val as timestamp
            holastmodifieddatetime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            houseOccupant.update(this);
        }else {
            // New occupant: the row has to be created first, because the custom fields are saved
            // under the hoid that create returns.
            hoid = houseOccupant.create(this);
            HouseOccupantCustomFieldModel.saveList(hocfModels, act, app,hoid);
            HouseOccupantCustomFieldModel.deleteAttachmentFiles(hocfModels, act, app);
        }
        // Contact methods and consent types are saved on both paths, after hoid is known.
        HouseOccupantContactMethodModel.saveList(hocmModels, act, app);
        HouseOccupantConsentTypeModel.saveList(consentTypes, act, app,hoid);
    }

    @Override
    protected void setSyncStatus(int status) {
        hosyncstatus = status;
    }

    @Override
    public void updateChildID(JSONObject values) {
        try {
            if (houseModel != null) {
                values.put("temphoid", hoid);
                houseModel.updateChildID(values);
                hid = houseModel.getHid();
            }
            if (values.has("data")){
                values = values.getJSONObject("data");
            }
            if (values.has("hoid") && !values.isNull("hoid")) {
                int id = values.getInt("hoid");
                JSONObject updateObject = new JSONObject();
                updateObject.put("id", id);
                updateServerID(updateObject, app);
            }
        } catch (JSONException e) {
            app.sendException(e);
        }
    }

    @Override
    public boolean hasServerID() {
        // A shoid of 0 counts as having no server id, the same as null.
        return shoid != null && shoid != 0;
    }

    @Override
    public boolean hasParentID() {
        // Ready to send when there is no house, when the house already has a server id, or when a
        // HouseModel is loaded and will therefore go nested in the payload.
        return hid == null || (hid != null && (houseTable.getSHID(hid) != null || houseModel != null));
    }

    @Override
    public int getClientID() {
        // Unboxes hoid, so callers must check hasClientID() first; a null hoid would throw a
        // NullPointerException here.
        return hoid;
    }

    public void setCanvassModel(CanvassModel c) {
        canvassModel = c;
    }

    @Override
    public boolean hasClientID() {
        return hoid != null;
    }

    @Override
    public JSONObject toJSON(Context context, Application application, QueryType queryType, boolean fullRecord) {
        JSONObject returnObject = new JSONObject();

        try {
            returnObject.put("hotype",hotype);
            if (fullRecord) {
                returnObject.put("hoid", hoid);
                returnObject.put("shoid", shoid);
                returnObject.put("hid", hid);
            } else {
                returnObject.put("clientid", hoid);
                if (shoid != null && shoid != 0) {
                    returnObject.put("hoid", shoid);
                }
                // If the house has no server id yet, hid is omitted; hasParentID then relies on
                // the nested house object to carry the link.
                if (hid != null && houseTable.getSHID(hid) != null) {
                    returnObject.put("hid", houseTable.getSHID(hid));
                }
            }
            returnObject.put("hofname", hofname);
            returnObject.put("holname", holname);
            returnObject.put("hodob", dob);
            returnObject.put("hoyob", yob);
            returnObject.put("hoagebracket", age);
            returnObject.put("hogender", gender);
            // An empty timestamp is sent as null, which drops the key.
            returnObject.put("hotimestamp", hotimestamp == null || hotimestamp.equals("") ? null : hotimestamp);
            returnObject.put("hocreator", hocreator);
            returnObject.put("hoparty", party);
            // Flags are sent as 1 or 0, e.g. volunteer true gives 1, and an unknown value drops
            // the key.
            returnObject.put("hovolunteer", volunteer == null ? null : volunteer ? 1 : 0);
            returnObject.put("hodeceased", deceased == null ? null : deceased ? 1 : 0);
            returnObject.put("hodonor", donor == null ? null : donor ? 1 : 0);
            returnObject.put("hostatus", hostatus);
            if (fullRecord) {
                returnObject.put("hosyncstatus", hosyncstatus);
            }
            returnObject.put("hocreationdatetime", hocreationdatetime);
            returnObject.put("holastmodifieddatetime", holastmodifieddatetime);

            returnObject.put("esid", esid == null ? null : esid);
            returnObject.put("hoemail", hoemail);
            returnObject.put("hohomephone", hohomephone);
            returnObject.put("homobilephone", homobilephone);
            returnObject.put("contactmethods", hocmModels == null ? null : HouseOccupantContactMethodModel.toJSONArray(hocmModels, context, application, queryType, fullRecord));
            returnObject.put("customfields", hocfModels == null ? null : HouseOccupantCustomFieldModel.toDetailedJSONArray(hocfModels, context, application, queryType, fullRecord));
            returnObject.put("consentTypes", consentTypes == null ? null : HouseOccupantConsentTypeModel.toJSONArray(consentTypes, context, application, queryType, fullRecord));
            returnObject.put("house", houseModel == null ? null : houseModel.toJSON(context, application, queryType, fullRecord));

            if (fullRecord) {
                returnObject.put("signature", signature);
                returnObject.put("hoscollector", hoscollector);
                returnObject.put("hostimestamp", hostimestamp);
                returnObject.put("hoscreationdatetime", hoscreationdatetime);
                returnObject.put("hoslastmodifieddatetime", hoslastmodifieddatetime);
            } else {
                JSONObject consentObject = new JSONObject();
                consentObject.put("signature", signature);
                consentObject.put("hoscollector", hoscollector);
                consentObject.put("hostimestamp", hostimestamp);
                consentObject.put("hoscreationdatetime", hoscreationdatetime);
                consentObject.put("hoslastmodifieddatetime", hoslastmodifieddatetime);
                // Because put(null) removes a key, the length is above 0 only when at least one
                // consent value is non-null, so an occupant with no consent data sends no
                // "consent" object.
                if (consentObject.length() > 0) {
                    returnObject.put("consent", consentObject);
                }
            }
            returnObject.put("eventid", eventid);
        } catch (Exception e) {
            ((MyApplication) application).sendException(e);
        }
        return returnObject;
    }

    @Override
    public ContentValues toContentValues(QueryType type) {
        ContentValues returnValues = new ContentValues();
        if (type == QueryType.INSERT) {
            returnValues.put("hoid", hoid);
        }
        if (shoid != null) {
            returnValues.put("shoid", shoid);
        }
        returnValues.put("hofname", hofname);
        returnValues.put("holname", holname);
        returnValues.put("hodob", dob == null || dob == "" ? "" : dob);
        returnValues.put("hoyob", yob == null || yob == "" ? "" : yob);
        returnValues.put("hoagebracket", age == null || age == "" ? "" : age);
        returnValues.put("hogender", gender == null || gender == "" ? "" : gender);
        returnValues.put("hotimestamp", hotimestamp == null || hotimestamp == "" ? "" : hotimestamp);
        returnValues.put("esid", esid);
        returnValues.put("hid", hid);
        returnValues.put("hocreator", hocreator);
        returnValues.put("hoparty", party);
        returnValues.put("hovolunteer", volunteer == null ? null : String.valueOf(volunteer));
        returnValues.put("hodeceased", deceased == null ? null : String.valueOf(deceased));
        returnValues.put("hodonor", donor == null ? null : String.valueOf(donor));
        returnValues.put("hostatus", hostatus);
        returnValues.put("hosyncstatus", hosyncstatus);
        returnValues.put("hocreationdatetime", hocreationdatetime);
        returnValues.put("holastmodifieddatetime", holastmodifieddatetime);
        returnValues.put("hotype",hotype);
        returnValues.put("hoemail", hoemail);
        returnValues.put("hohomephone", hohomephone);
        returnValues.put("homobilephone", homobilephone);
        returnValues.put("signature", signature);
        returnValues.put("hoscollector", hoscollector);
        // The server consent timestamps are included only when set, so an update with null values
        // leaves the stored columns as they are.
        if (hostimestamp != null) {
            returnValues.put("hostimestamp", hostimestamp);
        }
        if (hoscreationdatetime != null) {
            returnValues.put("hoscreationdatetime", hoscreationdatetime);
        }
        if (hoslastmodifieddatetime != null) {
            returnValues.put("hoslastmodifieddatetime", hoslastmodifieddatetime);
        }
        returnValues.put("eventid", eventid);
        return returnValues;
    }

    @Override
    public void updateModel(JSONObject returnedObject) {
        try {
            this.shoid = returnedObject.getInt("id");
        } catch (JSONException e) {
            app.sendException(e);
        }
    }

    @Override
    public void setTimestamp(String timestamp) {
        this.hotimestamp = timestamp;
    }

    /**
     * Returns the cached custom fields, querying only when nothing is cached yet or when refresh
     * is true. A later call with refresh false returns the same list, including any in-memory
     * edits.
     */
    public List<HouseOccupantCustomFieldModel> getHouseOccupantCustomFields(Context context, MyApplication application, boolean refresh) {
        if (hocfModels == null || refresh) {
            HouseOccupantCustomField hocf = new HouseOccupantCustomField(context, application);
            //Allow for new houseoccupant
            if(hoid == null){
                //set houseoccupantid to -1 to return default custom fields
               hocfModels = hocf.get(-1);
            }else {
                hocfModels = hocf.get(hoid);
            }
        }
        return hocfModels;
    }

    public void setHouseOccupantCustomFieldModels(List<HouseOccupantCustomFieldModel> h) {
        hocfModels = h;
    }

    /**
     * Replaces every cached entry whose cfid matches h's cfid and adds nothing when none matches.
     * hocfModels must already be loaded, or the loop throws a NullPointerException.
     */
    public void setHouseOccupantCustomFieldModel(HouseOccupantCustomFieldModel h) {
        for (int i = 0; i < hocfModels.size(); i++) {
            if (hocfModels.get(i).cfid == h.cfid) {
                hocfModels.set(i, h);
            }
        }
    }


    /**
     * Sections come in a fixed order (general, contact, other, custom fields), and each builder
     * leaves out its own header when it has no rows, so an occupant with no details yields an
     * empty list.
     */
    public List<Item> getDetailsList(Boolean useHomeText, Boolean useMobileText) {
        List<Item> listItems = new ArrayList<Item>();
        listItems.addAll(getGeneralList());
        listItems.addAll(getContactList(useHomeText, useMobileText));
        listItems.addAll(getOtherList());
        listItems.addAll(getCustomFieldList());
        return listItems;
    }

    private List<Item> getGeneralList() {
        List<Item> items = new ArrayList<Item>();
        if (gender != null && !gender.equals("")) {
            FieldModel fieldModel = app.getField("gender");
            items.add(new EntryItem(fieldModel.getTranslatedName(), gender));
        }
        if (party != null && !party.equals("")) {
            FieldModel fieldModel = app.getField("party");
            items.add(new EntryItem(fieldModel.getTranslatedName(), party));
        }
        if (dob != null && !dob.equals("")) {
            FieldModel fieldModel = app.getField("dob");
            items.add(new EntryItem(fieldModel.getTranslatedName(), dob));
        }
        if (yob != null && !yob.equals("")) {
            FieldModel fieldModel = app.getField("yob");
            items.add(new EntryItem(fieldModel.getTranslatedName(), yob));
        }
        if (items.size() > 0) {
            // The header is inserted at index 0 only after at least one row exists, which keeps
            // empty sections out of the list.
            items.add(0, new SectionItem(act.getString(R.string.general)));
        }
        return items;
    }

    /**
     * Both text flags default to true for callers that don't pass them.
     */
    public List<Item> getContactList() {
        return getContactList(true, true);
    }

    public List<Item> getContactList(Boolean useHomeText, Boolean useMobileText) {
        List<Item> items = new ArrayList<Item>();

        if (homobilephone != null && !homobilephone.equals("")) {
            FieldModel fieldModel = app.getField("mobilephone");
            items.add(new ContactPhoneItem(fieldModel.getTranslatedName(), homobilephone, "mobile", useHomeText, useMobileText));
        }
        if (hohomephone != null && !hohomephone.equals("")) {
            FieldModel fieldModel = app.getField("homephone");
            items.add(new ContactPhoneItem(fieldModel.getTranslatedName(), hohomephone, "home", useHomeText, useMobileText));
        }
        if (hoemail != null && !hoemail.equals("")) {
            FieldModel fieldModel = app.getField("email");
            items.add(new EntryItem(fieldModel.getTranslatedName(), hoemail));
        }
        // Names are joined with a trailing ", ", and the last two characters are cut off, e.g.
        // "Email, Phone, " becomes "Email, Phone"; the size check keeps the substring off an empty
        // string.
        if (hocmModels!=null && hocmModels.size() > 0) {
            String s = "";
            for (HouseOccupantContactMethodModel hocm : hocmModels) {
                s += Utilities.getTranslatedString(act, hocm.cmModel.cmname) + ", ";
            }
            items.add(new EntryItem(act.getString(R.string.contact_methods), s.substring(0, s.length() - 2)));
        }
        if (items.size() > 0) {
            items.add(0, new SectionItem(act.getString(R.string.contact)));
        }
        return items;
    }

    private List<Item> getOtherList() {
        List<Item> items = new ArrayList<Item>();

        // The employment row shows the name looked up by esid from its table, not the id itself.
        if (esid != null) {
            EmploymentStatus employmentStatus = new EmploymentStatus(act, app);
            FieldModel fieldModel = app.getField("employment");
            items.add(new EntryItem(fieldModel.getTranslatedName(), employmentStatus.getEsname(esid)));
        }
        // Flags appear only when true, so false and unknown look the same in this list.
        if (volunteer != null && volunteer == true) {
            FieldModel fieldModel = app.getField("volunteer");
            items.add(new EntryItem(fieldModel.getTranslatedName(), act.getString(R.string.yes)));
        }
        if (deceased != null && deceased == true) {
            FieldModel fieldModel = app.getField("deceased");
            items.add(new EntryItem(fieldModel.getTranslatedName(), act.getString(R.string.yes)));
        }
        if (donor != null && donor == true) {
            FieldModel fieldModel = app.getField("donor");
            items.add(new EntryItem(fieldModel.getTranslatedName(), act.getString(R.string.yes)));
        }

        if (items.size() > 0) {
            items.add(0, new SectionItem(act.getString(R.string.other)));
        }
        return items;
    }

    /**
     * For each custom field: a real answer, meaning one that is non-empty and differs from the
     * field's default, is shown according to its type id. Otherwise the default is shown, unless
     * it is null or equals the localised "none selected" text. Type 6 renders as a rating, type 3
     * as translated, capitalised text, type 7 as a clickable row and the rest as plain text.
     */
    private List<Item> getCustomFieldList() {
        List<Item> items = new ArrayList<Item>();

        if (hocfModels != null) {
            for (HouseOccupantCustomFieldModel q : hocfModels) {
                int cftid = q.getCustomField(act, app).cftid;
                if (q.getAnswer(act, app) != null && !q.getAnswer(act, app).equals("") && !q.getAnswer(act, app).equals(q.getCustomField(act, app).getDefaultAnswer())) {
                    if (cftid == 6) {
                        try {
                            // The rating is parsed from the raw hocfvalue; a value that isn't an
                            // integer makes parseInt throw, and the catch just skips that field
                            // without adding a row.
                            items.add(new RatingItem(q.getCustomField(act, app).cfname, Integer.parseInt(q.hocfvalue)));
                        } catch (Exception ex) {
                        }
                    } else
                    if (cftid == 3) {
                        //Make sure value is translated
                        items.add(new EntryItem(q.getCustomField(act, app).cfname, Utilities.capitalizeString( Utilities.getTranslatedString(act, q.getAnswer(act, app)))));
                    }else if (cftid == 7) {
                        // The clickable row carries the field id and the tag "customfield" so that
                        // its click handler can find which field was tapped.
                        items.add(new ClickableIconEntryItem(q.getCustomField(act, app).cfname, q.getAnswer(act, app),R.drawable.baseline_chevron_right_24,q.cfid,"customfield"));
                    }else {
                        items.add(new EntryItem(q.getCustomField(act, app).cfname, q.getAnswer(act, app)));
                    }
                } else {
                    if (q.getCustomField(act, app).getDefaultAnswer() != null && !q.getCustomField(act, app).getDefaultAnswer().equals(act.getString(R.string.none_selected))) {
                        if (cftid == 6) {
                            items.add(new RatingItem(q.getCustomField(act, app).cfname, Integer.parseInt(q.getCustomField(act, app).getDefaultAnswer())));
                        } else if (cftid == 3) {
                            items.add(new EntryItem(q.getCustomField(act, app).cfname, Utilities.capitalizeString( Utilities.getTranslatedString(act, q.getCustomField(act, app).getDefaultAnswer()))));
                        } else {
                            items.add(new EntryItem(q.getCustomField(act, app).cfname, q.getCustomField(act, app).getDefaultAnswer()));
                        }
                    }
                }
            }
        }

        if (items.size() > 0) {
            items.add(0, new SectionItem(act.getString(R.string.custom_fields)));
        }
        return items;
    }

    /**
     * Default check counts an attached house as enough data.
     */
    public boolean syncable() {
        return syncable(true);
    }

    /**
     * True as soon as any piece of data is present. Names must be non-empty, while the other
     * fields only need to be non-null, so a gender of "" still counts. With includeHouse false, an
     * attached house alone is not enough, and custom fields decide last.
     */
    public boolean syncable(Boolean includeHouse) {
        if (hofname != null && !hofname.equals("")) {
            return true;
        }
        if (holname != null && !holname.equals("")) {
            return true;
        }
        if (volunteer != null) {
            return true;
        }
        if (gender != null) {
            return true;
        }
        if (donor != null) {
            return true;
        }
        if (yob != null) {
            return true;
        }
        if (party != null) {
            return true;
        }
        if (hoemail != null) {
            return true;
        }
        if (homobilephone != null) {
            return true;
        }
        if (hohomephone != null) {
            return true;
        }
        if (esid != null) {
            return true;
        }
        if (houseModel != null && includeHouse) {
            return true;
        }
        if (HouseOccupantCustomFieldModel.syncable(hocfModels)) {
            return true;
        }
        return false;
    }

    /**
     * Lists which contact details exist, not their values, skipping blanks and the literal text
     * "null". count adds the separator only between entries, e.g. email plus home phone gives the
     * two labels joined by ", ".
     */
    public String summary() {
        String s = "";
        int count = 0;
        if (hoemail != null && !hoemail.equals("") && !hoemail.equals("null")) {
            s += act.getString(R.string.email_address);
            count++;
        }
        if (homobilephone != null && !homobilephone.equals("") && !homobilephone.equals("null")) {
            if (count > 0) {
                s += ", ";
            }
            count++;
            s += act.getString(R.string.mobile_phone);
        }
        if (hohomephone != null && !hohomephone.equals("") && !hohomephone.equals("null")) {
            if (count > 0) {
                s += ", ";
            }
            count++;
            s += act.getString(R.string.home_phone);
        }
        return s;
    }

    /**
     * Returns the display value for a field key. Flags map to localised labels such as volunteer
     * or non-volunteer, and null means not recorded. An unknown key returns "", while an exception
     * is reported and returns null.
     */
    public String getValue(String fieldType) {
        try {
            switch (fieldType) {
                case "name":
                    String first = hofname == null ? "" : hofname;
                    String last = holname == null ? "" : holname;
                    // Missing parts become "", and trim removes the stray space, e.g. only a first
                    // name "Ann" gives "Ann".
                    return (first + " " + last).trim();
                case "firstname":
                    return hofname;
                case "lastname":
                    return holname;
                case "gender":
                    return gender;
                case "party":
                    return party;
                case "dob":
                    return dob;
                case "yob":
                    return yob;
                case "volunteer":
                    if (volunteer != null) {
                        if (volunteer) {
                            return act.getString(R.string.volunteer);
                        } else {
                            return act.getString(R.string.non_volunteer);
                        }
                    } else {
                        return null;
                    }
                case "deceased":
                    if (deceased != null) {
                        if (deceased) {
                            return act.getString(R.string.deceased);
                        } else {
                            return act.getString(R.string.alive);
                        }
                    } else {
                        return null;
                    }
                case "donor":
                    if (donor != null) {
                        if (donor) {
                            return act.getString(R.string.donor);
                        } else {
                            return act.getString(R.string.non_donor);
                        }
                    } else {
                        return null;
                    }
                case "email":
                    return hoemail;
                case "homephone":
                    return hohomephone;
                case "mobilephone":
                    return homobilephone;
                case "employment":
                    if (esid != null) {
                        EmploymentStatus employmentStatus = new EmploymentStatus(act, app);
                        return employmentStatus.getEsname(esid);
                    }
                    return null;
                default:
                    return "";
            }
        } catch (Exception e) {
            app.sendException(e);
            return null;
        }
    }

    /**
     * The reverse of getValue for editable keys. A flag becomes true only when the value equals
     * its localised label exactly, so any other text gives false. Name keys and unknown keys are
     * ignored. A null value, or a non-numeric employment id, throws; that is reported and the
     * field is left unchanged.
     */
    public void setValue(String fieldType, String value) {
        try {
            switch (fieldType) {
                case "gender":
                    gender = value;
                    break;
                case "party":
                    party = value;
                    break;
                case "dob":
                    dob = value;
                    break;
                case "yob":
                    yob = value;
                    break;
                case "volunteer":
                    volunteer = value.equals(act.getString(R.string.volunteer));
                    break;
                case "deceased":
                    deceased = value.equals(act.getString(R.string.deceased));
                    break;
                case "donor":
                    donor = value.equals(act.getString(R.string.donor));
                    break;
                case "email":
                    hoemail = value;
                    break;
                case "homephone":
                    hohomephone = value;
                    break;
                case "mobilephone":
                    homobilephone = value;
                    break;
                case "employment":
                    esid = Integer.parseInt(value);
                    break;
            }
        } catch (Exception e) {
            app.sendException(e);
        }
    }

    /**
     * Loads the house once from hid and caches it; it returns null when there is no hid or when
     * the lookup finds nothing.
     */
    public HouseModel getHouse() {
        if (houseModel == null && hid != null) {
            houseModel = houseTable.getHouseForHID(hid);
        }
        return houseModel;
    }

    public void setHouse(HouseModel hModel) {
        houseModel = hModel;
    }

    /**
     * Queries the consent types for this hoid on every call; nothing is cached.
     */
    public List<ConsentTypeModel> getConsentTypes() {
        ConsentType ct = new ConsentType(act, app);
        return ct.selected(hoid);
    }

    public List<CanvassModel> getCanvasses(boolean refresh) {
        return getCanvasses(refresh, null);
    }

    /**
     * The cached list is reused unless refresh is true. The effort id filters the query, and the
     * cache keeps whichever result was loaded first, whatever effortID a later non-refresh call
     * passes.
     */
    public List<CanvassModel> getCanvasses(boolean refresh, Integer effortID) {
        if (canvassModels == null || refresh) {
            Canvass canvass = new Canvass(act, app);
            if (hoid != null) {
                canvassModels = canvass.canvassesWithHOID(hoid, effortID);
            }
        }
        return canvassModels;
    }

    public void setCanvasses(List<CanvassModel> c) {
        canvassModels = c;
    }

    @Override
    public boolean equals (Object o){
        if (o instanceof HouseOccupantModel) {
            HouseOccupantModel m = (HouseOccupantModel) o;
            if (m.gender != null && !m.gender.equals(gender)) {
                return false;
            }
            if (m.age != null && !m.age.equals(age)) {
                return false;
            }
            if (m.dob != null && !m.dob.equals(dob)) {
                return false;
            }
            if (m.yob != null && !m.yob.equals(yob)) {
                return false;
            }
            if (m.esid == null ? esid != null : !m.esid.equals(esid)) {
                return false;
            }
            if (m.deceased != null && !m.deceased.equals(deceased)) {
                return false;
            }
            if (m.donor != null && !m.donor.equals(donor)) {
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    public void setHouseOccupant(HouseOccupant houseOccupant) {
        this.houseOccupant = houseOccupant;
    }

    /**
     * Joins the names with one space and trims, e.g. first "Ann" and last null gives "Ann"; with
     * neither set it gives "", which listRow shows as unknown.
     */
    public String getName() {
        String name = hofname != null ? hofname + " " : "";
        name += holname != null ? holname + " " : "";
        return name.trim();
    }

    /**
     * Builds the one-line subtitle from whichever parts exist, joined by " - ", e.g. gender "F",
     * age 34 and party "Independent" give "F - 34 - Independent". The distance comes first when
     * the house has one.
     */
    public String makeSummary() {
        List<String> details = new ArrayList<>();

        // getHouse() may load the house from its table on the first call, so this line can run a
        // query.
        if (getHouse() != null && getHouse().getHdistance() != null) {
            details.add(getHouse().getHdistanceString());
        }
        if (gender != null && !gender.equals("")) {
            details.add(gender);
        }
        if (dob != null && !dob.equals("") && getAge() != null) {
            details.add(Integer.toString(getAge()));
        }
        if (party != null && !party.equals("")) {
            details.add(party);
        }
        if (donor != null && donor) {
            details.add(act.getString(R.string.donor));
        }
        StringBuilder summary = new StringBuilder();
        for (int i = 0; i < details.size(); i++) {
            if (i == 0) {
                summary.append(details.get(i));
            } else {
                summary.append(" - ").append(details.get(i));
            }
        }

        return summary.toString();
    }

    /**
     * Tries yyyy-MM-dd first and then dd/MM/yyyy. The age is the difference in years, minus one
     * when today's day of the year is before the birth day's, e.g. a birthday later in the year
     * than today, 24 calendar years on, gives 23. A dob that neither format parses is reported
     * without being shown, and null is returned.
     */
    private Integer getAge() {
        if (dob != null && dob != "") {
            try {
                Calendar today = Calendar.getInstance();
                Calendar birthdate = Calendar.getInstance();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    birthdate.setTime(simpleDateFormat.parse(dob));
                } catch (ParseException e) {
                    simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                    birthdate.setTime(simpleDateFormat.parse(dob));
                }

                int age = today.get(Calendar.YEAR) - birthdate.get(Calendar.YEAR);

                if (today.get(Calendar.DAY_OF_YEAR) < birthdate.get(Calendar.DAY_OF_YEAR)) {
                    age--;
                }
                return new Integer(age);
            } catch (Exception e) {
                app.sendException(e, false);
            }
            return null;
        } else {
            return null;
        }
    }

    public String getHotype() {
        return hotype;
    }

    public void setHotype(String hotype) {
        this.hotype = hotype;
    }

    /**
     * Builds one list row: a person pin that starts in the uncanvassed colour, then takes the
     * colour of the first canvass's status when it has one, and a title from getName. expandTypeID
     * 1 adds a check icon, and 2 adds a drop-down arrow only when there is a house. Tapping the
     * frame opens the occupant screen.
     */
    public View listRow(LayoutInflater inflator, final int expandTypeID, final Activity activity, final int position) {
        View view = inflator.inflate(R.layout.preference_voter, null);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView summary = (TextView) view.findViewById(R.id.summary);
        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        SharedPreferences settings = act.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        // The current effort id comes from preferences, with -1 when none is stored.
        int effortId = settings.getInt("effortid", -1);
        icon.setImageResource(R.drawable.ic_grey_pin_person);
        icon.setColorFilter(ContextCompat.getColor(activity, R.color.uncanvassed));

        if (getCanvasses(false, effortId) != null && getCanvasses(false).size() > 0) {
            CanvassModel c = getCanvasses(false, effortId).get(0);
            // The status colour applies only when the canvass has a positive status id and that
            // status defines a colour string, which Color.parseColor must be able to read.
            if (c.cssid > 0) {
                if (c.getCanvassStatusModel(false) != null && c.getCanvassStatusModel(false).color != null) {
                    if (c.getCanvassStatusModel(false) != null && c.getCanvassStatusModel(false).color != null) {
                        icon.setColorFilter(Color.parseColor(c.getCanvassStatusModel(false).color));
                    }
                }
            }
        }
        View iconContainer = view.findViewById(R.id.icon_container);

        iconContainer.setVisibility(View.VISIBLE);

        if (!getName().equals("")) {
            title.setText(getName());
        } else {
            title.setText(activity.getString(R.string.unknown_voter));
        }

        summary.setVisibility(View.GONE);
        view.findViewById(R.id.widget_frame).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                // hid and hoid are put into the bundle only when set, so the receiving screen must
                // handle their absence; position lets it report back which row was opened.
                if (hid != null) {
                    b.putInt("hid", hid);
                }
                if (hoid != null) {
                    b.putInt("hoid", hoid);
                }
                b.putInt("position", position);
                Intent i = new Intent(activity, HouseOccupantActivity.class);
                i.putExtra("data", b);
                // save() runs before the activity starts, so edits held in memory are written to
                // the database first; the result comes back under request code 5.
                save();
                activity.startActivityForResult(i, 5);
            }
        });

        // Rows not yet saved have no hoid, so the tap target is hidden and cannot open an empty
        // record.
        if (hoid == null) {
            view.findViewById(R.id.widget_frame).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.widget_frame).setVisibility(View.VISIBLE);
        }

        LinearLayout infoIconLayout = (LinearLayout) view.findViewById(R.id.info_icon);
        ImageView infoIcon = new ImageView(act);
        if (infoIcon.getParent() != null) {
            ((ViewGroup)infoIcon.getParent()).removeAllViews();
        }
        switch (expandTypeID) {
            case 1:
                infoIcon.setImageResource(R.drawable.ic_check_accent_24dp);
                infoIconLayout.addView(infoIcon);
                break;
            case 2:
                if (hid != null) {
                    infoIcon.setImageResource(R.drawable.ic_arrow_drop_down_black_24dp);
                    infoIconLayout.addView(infoIcon);
                }
                break;
        }
        return view;
    }

    /**
     * True when any required consent type is missing from the signed list, or is present with a
     * different status. False when every required type matches, including when the required list
     * is empty. Both lists must be non-null.
     */
    public boolean signatureRequired(List<HouseOccupantConsentTypeModel> signedConsentTypes, List<HouseOccupantConsentTypeModel> requiredConsentTypes) {
        for (int i = 0; i < requiredConsentTypes.size(); i++) {
            HouseOccupantConsentTypeModel hoctm = requiredConsentTypes.get(i);
            boolean found = false;
            for (int j = 0; j < signedConsentTypes.size(); j++) {
                HouseOccupantConsentTypeModel hoctmS = signedConsentTypes.get(j);
                if (hoctm.consenttypeid.equals(hoctmS.consenttypeid)) {
                    if (!hoctm.status.equals(hoctmS.status)) {
                        return true;
                    }
                    found = true;
                }
            }
            if (!found) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isSection() {
        return false;
    }

    @Override
    public boolean hasChildClass(){
        return false;
    }


    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setConsent(JSONObject o){

    }

}
