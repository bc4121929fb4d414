/*
 * Holds the state of a house or appointment filter (selected groups, canvass-status and
 * appointment-type checks, sort, view, range and date bounds) and turns it into SQL fragments,
 * settings-screen text, analytics events and a JSON form. The JSON constructor reads back what
 * toJSONObject writes, then reconciles it with the groups and canvass statuses now in the
 * database. The WHERE builders return plain strings that begin with AND, so callers can append
 * them to an existing condition. generateAllWhere chains the group-list, group-check and
 * event/canvasser clauses, while canvassWhere and appointmentWhere add the status clauses. The
 * settings page reads titles and summaries by position 0 to 8, and the checkbox readers depend on
 * the check lists following the same order as the rows on screen.
 */
package com.brivilin.ecanvasser.us.filters;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.location.Location;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.brivilin.ecanvasser.us.MyApplication;
import com.brivilin.ecanvasser.us.R;
import com.brivilin.ecanvasser.us.database.CanvassStatus;
import com.brivilin.ecanvasser.us.database.EventGroup;
import com.brivilin.ecanvasser.us.database.Group;
import com.brivilin.ecanvasser.us.enums.AnalyticsEventCategory;
import com.brivilin.ecanvasser.us.model.CanvassStatusModel;
import com.brivilin.ecanvasser.us.model.GroupModel;
import com.brivilin.ecanvasser.us.model.HouseModel;
import com.brivilin.ecanvasser.us.util.Utilities;

import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for concrete filters, which supply getClassName and can replace the empty query hooks
 * defined here.
 */
public abstract class BaseFilter {

    /**
     * Paging after the previous house in address order: a later address, or the same address and
     * a later number, or the same address and number and a later id, the keys of the house
     * order. A null address or number is compared as ''. direction is " > " or " < ".
     */
    static String afterHouseByAddress(HouseModel previous, String direction) {
        // sqlEscapeString wraps the value in single quotes and doubles any embedded quote, so the
        // result can be spliced straight into the SQL as a literal.
        String address = previous.getHaddress() == null ? "''" : DatabaseUtils.sqlEscapeString(previous.getHaddress());
        String number = previous.getHnumber() == null ? "''" : DatabaseUtils.sqlEscapeString(previous.getHnumber());
        // Numbers are cast to NUMERIC so that, for example, '10' sorts after '9'. With previous =
        // (Elm St, '12', hid 40) and " > ", the rows kept are a later address, Elm St with a
        // number above 12, or Elm St 12 with hid above 40.
        return " AND (house.haddress " + direction + " " + address + " OR (house.haddress = " + address + " AND ((CAST(house.hnumber AS NUMERIC) = CAST(" + number + " AS NUMERIC) AND house.hid " + direction + " " + previous.getHid() + ") OR CAST(house.hnumber AS NUMERIC) " + direction + " CAST(" + number + " AS NUMERIC)))) ";
    }

    /**
     * Name of the SharedPreferences file that this class reads the uid, eventid and distance unit
     * from.
     */
    public static final String PREFS_NAME = "MyPrefsFile";
    /**
     * One entry per current canvass status, in the order that CanvassStatus.canvassStatuses
     * returns them, with true meaning that status is included. outputChecks keeps this list
     * aligned with the database.
     */
    public List<Map.Entry<CanvassStatusModel, Boolean>> checks;
    /**
     * Always the three entries Overdue, To Do and Completed, in that order, as built by
     * outputAppointmentChecks.
     */
    public List<Map.Entry<String, Boolean>> appointmentChecks;
    /**
     * After construction this is the full group list from the database, and the selected flag
     * marks the groups the filter restricts to.
     */
    public List<GroupModel> groups;
    public Boolean unvisited;
    public List<CharSequence> sortArray;
    public List<CharSequence> viewArray;
    public List<CharSequence> sortMappings;
    public List<CharSequence> viewMappings;
    /**
     * Starts at 1000, and incrementRange steps it through 10000 and 100000 to 0.
     */
    public int range;
    /**
     * Sort index. getSortBySummary labels 0 to 4, in the same order as the first five sortMappings
     * entries.
     */
    public int sort;
    public int direction;
    /**
     * 0 shows houses and 1 shows appointments. Only view 1 applies the appointment-type clause and
     * counts the dates in isFiltering.
     */
    public int view;
    /**
     * The start and end dates are optional bounds. Both must be set for getDateSummary to show a
     * range.
     */
    public Date startDate;
    public Date endDate;
    public Activity act;
    public boolean showNumbers;
    public boolean showTurfs;
    public Location location;
    public GroupSubSortFilter subSortFilter;
    /**
     * Fixed US-locale format used only for the dates stored in and read from the JSON form.
     */
    private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    /**
     * Builds a filter with defaults and empty lists. Unlike the JSON constructor, it does not load
     * groups or checks from the database.
     */
    BaseFilter(Activity act) {
        this.groups = new ArrayList<>();
        this.range = 1000;
        this.sort = 0;
        this.direction = 2;
        this.view = 0;
        this.startDate = null;
        this.endDate = null;

        this.checks = new ArrayList<>();
        this.appointmentChecks = new ArrayList<>();
        this.sortArray = new ArrayList<>();
        this.viewArray = new ArrayList<>();
        this.sortMappings = new ArrayList<>();
        this.viewMappings = new ArrayList<>();
        this.unvisited = false;

        this.act = act;
    }

    /**
     * Restores a filter saved by toJSONObject. A null jsonObject gives the defaults, but groups
     * and checks are still loaded from the database.
     */
    BaseFilter(Activity act, JSONObject jsonObject) {
        this.groups = new ArrayList<>();
        this.range = 1000;
        this.sort = 0;
        this.direction = 2;
        this.view = 0;
        this.startDate = null;
        this.endDate = null;

        this.checks = new ArrayList<>();
        this.appointmentChecks = new ArrayList<>();
        this.sortArray = new ArrayList<>();
        this.viewArray = new ArrayList<>();
        this.sortMappings = new ArrayList<>();
        this.viewMappings = new ArrayList<>();

        this.unvisited = false;
        // Keys are read in order. If one is missing or malformed, the fields read before it keep
        // their saved values, the rest keep the defaults above, and the exception is reported
        // through MyApplication.
        try {
            this.act = act;
            if (jsonObject != null) {
                this.sort = jsonObject.getInt("sort");
                this.unvisited = jsonObject.getBoolean("unvisited");
                this.direction = jsonObject.getInt("direction");
                this.range = jsonObject.getInt("range");
                this.groups = this.jsonToGroups(jsonObject.getJSONArray("groups"));
                this.showNumbers = jsonObject.getBoolean("showNumbers");
                this.showTurfs = jsonObject.getBoolean("showTurfs");
                this.view = jsonObject.getInt("view");
                // toJSONObject leaves a date key out when the date is null, so has() separates "no
                // bound" from a saved date.
                if (jsonObject.has("startDate"))
                    this.startDate = this.simpleDateFormat.parse(jsonObject.getString("startDate"));
                if (jsonObject.has("endDate"))
                    this.endDate = this.simpleDateFormat.parse(jsonObject.getString("endDate"));
            }
        } catch (Exception e) {
            ((MyApplication)act.getApplication()).sendException(e);
        }

        // Seven sort labels, indexed like the sort field.
        sortMappings.add(act.getString(R.string.az));
        sortMappings.add(act.getString(R.string.za));
        sortMappings.add(act.getString(R.string.distance));
        sortMappings.add(act.getString(R.string.newest));
        sortMappings.add(act.getString(R.string.oldest));
        sortMappings.add(act.getString(R.string.odd_even));
        sortMappings.add(act.getString(R.string.even_odd));


        // Only the first three sort labels are offered in sortArray.
        sortArray.add(act.getString(R.string.az));
        sortArray.add(act.getString(R.string.za));
        sortArray.add(act.getString(R.string.distance));

        // View labels indexed like the view field: 0 is Houses and 1 is Appointments.
        viewMappings.add("Houses");
        viewMappings.add("Appointments");

        // The uid is stored as a string, and "-1" is used when none has been saved.
        int uid = Integer.parseInt(act.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("uid", "-1"));
        Group group = new Group(act, act.getApplication());
        List<GroupModel> groupsList = group.getGroupsList(uid, this);
        // Copies the selected flag from restored groups onto the fresh list by gid. A saved group
        // that no longer exists is dropped, and a new group starts unselected.
        for (GroupModel g : this.groups) {
            for (GroupModel g2 : groupsList)
                if (g2.gid == g.gid && g.selected)
                    g2.selected = true;
        }

        // Replaces the restored list, so the group list always mirrors the database and not the
        // saved JSON.
        this.groups = groupsList;

        // Each saved check list is passed through the output* methods, which keep only the
        // statuses and types that exist now. A parse failure falls through to the defaults below.
        if (jsonObject != null) {
            try {
                this.checks = this.outputChecks(this.jsonToChecks(jsonObject.getJSONArray("checks")), act);
                this.appointmentChecks = this.outputAppointmentChecks(this.jsonToAppointmentChecks(jsonObject.getJSONArray("appointment_checks")));
            } catch (Exception ignored) {
            }
        }

        // Without saved checks, every current canvass status appears unchecked.
        if (checks == null || checks.isEmpty())
            this.checks = this.outputChecks(new ArrayList<Map.Entry<CanvassStatusModel, Boolean>>(), act);

        // Without saved appointment checks, Overdue and To Do default to on and Completed to off.
        if (this.appointmentChecks == null || this.appointmentChecks.isEmpty())
            this.appointmentChecks = this.outputAppointmentChecks(new ArrayList<Map.Entry<String, Boolean>>());

    }

    /**
     * Copy constructor. The checks are rebuilt against the current canvass statuses, but groups is
     * the same list object, so selection changes through either filter are seen by both. The label
     * lists start empty here.
     */
    public BaseFilter(BaseFilter baseFilter) {
        this.sortArray = new ArrayList<>();
        this.viewArray = new ArrayList<>();
        this.sortMappings = new ArrayList<>();
        this.viewMappings = new ArrayList<>();

        this.act = baseFilter.act;
        this.sort = baseFilter.sort;
        this.unvisited = baseFilter.unvisited;
        this.location = baseFilter.location;
        this.direction = baseFilter.direction;
        this.range = baseFilter.range;
        this.checks = this.outputChecks(baseFilter.checks, this.act);
        this.appointmentChecks = this.outputAppointmentChecks(baseFilter.appointmentChecks);
        this.groups = baseFilter.groups;
        this.showNumbers = baseFilter.showNumbers;
        this.showTurfs = baseFilter.showTurfs;
        this.view = baseFilter.view;
        this.startDate = baseFilter.startDate;
        this.endDate = baseFilter.endDate;
    }

    /**
     * Each entry becomes {canvassstatus: Gson JSON string of the model, check: boolean}. If a put
     * fails, the entries already written are returned.
     */
    public static JSONArray checksToJson(List<Map.Entry<CanvassStatusModel, Boolean>> checks) {
        JSONArray checksJson = new JSONArray();
        try {
            for (Map.Entry<CanvassStatusModel, Boolean> c : checks) {
                JSONObject checkJson = new JSONObject();
                // The model is stored as a JSON string inside the object, and jsonToChecks decodes
                // it again with Gson.
                checkJson.put("canvassstatus", new Gson().toJson(c.getKey()));
                checkJson.put("check", c.getValue());
                checksJson.put(checkJson);
            }
        } catch (JSONException e) {
        }
        return checksJson;
    }

    public static JSONArray appointmentChecksToJson(List<Map.Entry<String, Boolean>> appointmentChecks) {
        JSONArray checksJson = new JSONArray();
        try {
            for (Map.Entry<String, Boolean> c : appointmentChecks) {
                JSONObject checkJson = new JSONObject();
                checkJson.put("appointment_type", c.getKey());
                checkJson.put("check", c.getValue());
                checksJson.put(checkJson);
            }
        } catch (JSONException e) {
        }
        return checksJson;
    }

    public static JSONArray groupsToJson(List<GroupModel> groups) {
        JSONArray groupsJson = new JSONArray();
        try {
            for (GroupModel c : groups) {
                JSONObject checkJson = new JSONObject();
                checkJson.put("gid", c.gid);
                checkJson.put("gname", c.groupName);
                checkJson.put("selected", c.selected);
                groupsJson.put(checkJson);
            }
        } catch (JSONException e) {
        }
        return groupsJson;
    }

    /**
     * Reverses checksToJson. Parsing stops at the first malformed entry and returns the entries
     * read before it.
     */
    public static List<Map.Entry<CanvassStatusModel, Boolean>> jsonToChecks(JSONArray checksJson) {
        List<Map.Entry<CanvassStatusModel, Boolean>> checks = new ArrayList<>();
        try {
            for (int i = 0; i < checksJson.length(); i++) {
                JSONObject checkJson = checksJson.getJSONObject(i);
                CanvassStatusModel canvass = new Gson().fromJson(checkJson.getString("canvassstatus"), CanvassStatusModel.class);
                Boolean check = checkJson.getBoolean("check");
                checks.add(new AbstractMap.SimpleEntry<>(canvass, check));
            }
        } catch (JSONException e) {
        }
        return checks;
    }

    /**
     * Reverses appointmentChecksToJson. A malformed entry ends parsing, and the entries read
     * before it are kept.
     */
    public static List<Map.Entry<String, Boolean>> jsonToAppointmentChecks(JSONArray checksJson) {
        List<Map.Entry<String, Boolean>> checks = new ArrayList<>();
        try {
            for (int i = 0; i < checksJson.length(); i++) {
                JSONObject checkJson = checksJson.getJSONObject(i);
                String canvass = checkJson.getString("appointment_type");
                Boolean check = checkJson.getBoolean("check");
                checks.add(new AbstractMap.SimpleEntry<>(canvass, check));
            }
        } catch (JSONException e) {
        }
        return checks;
    }

    /**
     * Rebuilds GroupModel objects from gid, gname and selected. An entry missing a key ends
     * parsing early.
     */
    public static List<GroupModel> jsonToGroups(JSONArray groupsJson) {
        List<GroupModel> groups = new ArrayList<>();
        try {
            for (int i = 0; i < groupsJson.length(); i++) {
                JSONObject groupJson = groupsJson.getJSONObject(i);
                GroupModel group = new GroupModel();
                group.gid = groupJson.getInt("gid");
                group.groupName = groupJson.getString("gname");
                group.selected = groupJson.getBoolean("selected");
                groups.add(group);
            }
        } catch (JSONException e) {
        }
        return groups;
    }

    /**
     * Returns one entry for each status in the database, in database order. An entry is true if
     * any entry in cChecks has the same cssid and is true. Saved statuses that no longer exist are
     * dropped.
     */
    public static List<Map.Entry<CanvassStatusModel, Boolean>> outputChecks(List<Map.Entry<CanvassStatusModel, Boolean>> cChecks, Activity act) {
        List<Map.Entry<CanvassStatusModel, Boolean>> checks = new ArrayList<>();

        CanvassStatus cs = new CanvassStatus(act, (MyApplication) act.getApplication());
        List<CanvassStatusModel> canvassStatuses = cs.canvassStatuses();

        for (CanvassStatusModel canvass : canvassStatuses) {
            Map.Entry<CanvassStatusModel, Boolean> c = new AbstractMap.SimpleEntry<>(canvass, false);
            for (Map.Entry<CanvassStatusModel, Boolean> cc : cChecks) {
                // cChecks is matched by cssid and not by object, because entries decoded from JSON
                // are new model instances.
                if (cc.getKey().cssid == canvass.cssid && cc.getValue()) {
                    c.setValue(true);
                }
            }
            checks.add(c);
        }

        return checks;
    }

    /**
     * Always returns exactly Overdue, To Do and Completed. Each starts at its default, and the
     * last saved entry with the same key decides its final value.
     */
    public static List<Map.Entry<String, Boolean>> outputAppointmentChecks(List<Map.Entry<String, Boolean>> cChecks) {
        List<Map.Entry<String, Boolean>> checks = new ArrayList<>();

        String[] appointmentTypes = new String[]{"Overdue", "To Do", "Completed"};
        List<String> appointmentTypeList = Arrays.asList(appointmentTypes);

        for (String appointmentType : appointmentTypeList) {
            Map.Entry<String, Boolean> c = new AbstractMap.SimpleEntry<>(appointmentType, false);

            // Default: Overdue and To Do are on, Completed is off.
            if (!appointmentType.equals("Completed"))
                c.setValue(true);

            // An explicit saved false overrides the default, so an unchecked To Do stays unchecked
            // after a reload.
            for (Map.Entry<String, Boolean> cc : cChecks) {
                if (cc.getKey().equals(appointmentType) && cc.getValue()) {
                    c.setValue(true);
                } else if (cc.getKey().equals(appointmentType)) {
                    c.setValue(false);
                }
            }
            checks.add(c);
        }

        return checks;
    }

    /**
     * Reports whether any setting differs from the unfiltered state: unvisited on, any group or
     * canvass status selected, appointment types changed from their defaults, or a date bound set
     * in the appointments view.
     */
    public boolean isFiltering() {
        if (this.unvisited) return true;
        for (GroupModel c : this.groups)
            if (c.selected) return true;
        for (Map.Entry<CanvassStatusModel, Boolean> c : this.checks)
            if (c.getValue()) return true;
        // Matches the defaults in outputAppointmentChecks. Completed counts as filtering when it
        // is checked, while Overdue and To Do count when they are unchecked.
        for (Map.Entry<String, Boolean> c : this.appointmentChecks)
            if (!c.getKey().equals("Overdue") && !c.getKey().equals("To Do"))
                if (c.getValue()) return true;
                else;
            else if (!c.getValue()) return true;
        // Date bounds only filter the appointments view (view 1), so in the houses view they are
        // ignored.
        if (this.view == 1 && (this.startDate != null || this.endDate != null)) return true;
        return false;
    }

    /**
     * Sends one FILTER analytics event for each key of toJSONObject, with the label "key:value"
     * and getClassName as the third argument.
     */
    public void sendAnalytics(Application app) {
        JSONObject j = this.toJSONObject();

        Iterator<String> keys = j.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (key != "search") {
                try {
                    Object val = j.get(key);
                    ((MyApplication) app).sendEvent(AnalyticsEventCategory.FILTER, key + ":" + val, this.getClassName());
                } catch (JSONException e) {
                    ((MyApplication)app).sendException(e);
                }
            }
        }

    }


    /**
     * Returns null at this level. The same is true of setPreviousBids.
     */
    public ArrayList<Integer> getPreviousBids() {
        return null;
    }

    public ArrayList<Integer> setPreviousBids() {
        return null;
    }

    /**
     * Widens the range one step: 1000 becomes 10000, then 100000, and any other value, including
     * 0, becomes 0.
     */
    public void incrementRange() {
        if (this.range == 1000)
            this.range = 10000;
        else if (this.range == 10000)
            this.range = 100000;
        else
            this.range = 0;
    }

    /**
     * Returns an empty clause at this level, and generateOrderBy does the same.
     */
    public String generateWhere() {
        return "";
    }

    public String generateOrderBy() {
        return "";
    }

    /**
     * Pairs the i-th checkbox row in the container with the i-th entry of checks. This needs the
     * rows to have been built from the same list in the same order, and at least as many check
     * entries as rows.
     */
    public List<Map.Entry<CanvassStatusModel, Boolean>> getChecksFromViews(View v, List<Map.Entry<CanvassStatusModel, Boolean>> checks) {
        List<Map.Entry<CanvassStatusModel, Boolean>> newChecks = new ArrayList<>();

        LinearLayout l = v.findViewById(R.id.container);

        int size = l.getChildCount();
        for (int i = 0; i < size; i++) {
            LinearLayout ll = (LinearLayout) l.getChildAt(i);
            CheckBox c = ll.findViewById(R.id.unvisited_check);
            Boolean checked = c.isChecked();
            // Only the key is taken from the old list. The checked state comes entirely from the
            // view.
            newChecks.add(new AbstractMap.SimpleEntry<>(checks.get(i).getKey(), checked));
        }
        return newChecks;
    }

    /**
     * Same index pairing as getChecksFromViews, applied to the appointment-type rows.
     */
    public List<Map.Entry<String, Boolean>> getAppointmentChecksFromViews(View v, List<Map.Entry<String, Boolean>> checks) {
        List<Map.Entry<String, Boolean>> newChecks = new ArrayList<>();

        LinearLayout l = v.findViewById(R.id.container);

        int size = l.getChildCount();
        for (int i = 0; i < size; i++) {
            LinearLayout ll = (LinearLayout) l.getChildAt(i);
            CheckBox c = ll.findViewById(R.id.unvisited_check);
            Boolean checked = c.isChecked();
            newChecks.add(new AbstractMap.SimpleEntry<>(checks.get(i).getKey(), checked));
        }
        return newChecks;
    }

    /**
     * Section titles for the settings list. Positions 0 to 8 match getSummary, and any other
     * position gives an empty string.
     */
    public String getTitle(int position) {
        switch (position) {
            case 0:
                return this.act.getString(R.string.view_by);
            case 1:
                return this.act.getString(R.string.appointment_date);
            case 2:
                return this.act.getString(R.string.appointment_status);
            case 3:
                return this.act.getString(R.string.sort_by);
            case 4:
                return this.act.getString(R.string.groups);
            case 5:
                return this.act.getString(R.string.canvass_statuses);
            case 6:
                return this.act.getString(R.string.distance_unit);
            case 7:
                return this.act.getString(R.string.map_pins);
            case 8:
                return this.act.getString(R.string.show_turfs);
        }

        return "";
    }

    /**
     * Summary text under each title, using the same positions as getTitle. Positions 7 and 8
     * return fixed explainer strings and not state.
     */
    public String getSummary(int position) {
        switch (position) {
            case 0:
                return this.getViewBySummary();
            case 1:
                return this.getDateSummary();
            case 2:
                return this.getAppointmentStatusSummary();
            case 3:
                return this.getSortBySummary();
            case 4:
                return this.getListSummary();
            case 5:
                return this.getCanvassStatusSummary();
            case 6:
                return this.getDistanceUnitSummary();
            case 7:
                return this.act.getString(R.string.display_nums);
            case 8:
                return this.act.getString(R.string.show_turfs_explainer);
        }

        return "";
    }

    private String getViewBySummary() {
        switch (this.view) {
            case 0:
                return this.act.getString(R.string.houses);
            case 1:
                return this.act.getString(R.string.appointments);
        }

        return "";
    }

    /**
     * Sort values outside 0 to 4 have no label here and return an empty string.
     */
    protected String getSortBySummary() {
        switch (this.sort) {
            case 0:
                return this.act.getString(R.string.a_z);
            case 1:
                return this.act.getString(R.string.z_a);
            case 2:
                return this.act.getString(R.string.distance);
            case 3:
                return this.act.getString(R.string.newest);
            case 4:
                return this.act.getString(R.string.oldest);
        }

        return "";
    }

    /**
     * Names of the selected groups, joined by Utilities.toString, or the "none selected" text if
     * there are none.
     */
    protected String getListSummary() {
        List<String> groupsString = new ArrayList<>();

        for (GroupModel group : this.groups) {
            if (group.selected) groupsString.add(group.groupName);
        }

        if (groupsString.size() == 0)
            return this.act.getString(R.string.none_selected);

        return Utilities.toString(groupsString);
    }

    /**
     * The distance unit is read from shared preferences, not from this filter, and is shown
     * translated.
     */
    protected String getDistanceUnitSummary() {
        String unit = Utilities.getSavedDistanceUnits(this.act.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE));
        return Utilities.getTranslatedString(this.act, unit);
    }

    /**
     * Joins the keys of the checked appointment types with ", ". With the defaults this gives
     * "Overdue, To Do".
     */
    protected String getAppointmentStatusSummary() {
        String status = "";

        if (this.appointmentChecks != null) {
            for (Map.Entry<String, Boolean> status_ : this.appointmentChecks) {
                if (status_.getValue()) {
                    if (status.equals(""))
                        status = status_.getKey();
                    else
                        status += ", " + status_.getKey();
                }
            }
        }

        if (status.equals("")) return this.act.getString(R.string.none_selected);
        return status;
    }

    /**
     * Returns the "all dates" text unless both bounds are set. A single bound is not shown.
     */
    protected String getDateSummary() {
        if (this.startDate != null && this.endDate != null) {
            SimpleDateFormat simpleDateFormat;
            Calendar cal = new GregorianCalendar();

            cal.setTime(this.startDate);
            int startYear = cal.get(Calendar.YEAR);

            cal.setTime(this.endDate);
            int endYear = cal.get(Calendar.YEAR);

            cal.setTime(new Date());
            int thisYear = cal.get(Calendar.YEAR);

            // The year is only shown when the range is not entirely within the current year
            if (startYear == thisYear && endYear == thisYear)
                simpleDateFormat = new SimpleDateFormat("MMM dd");
            else
                simpleDateFormat = new SimpleDateFormat("MMM dd yyyy");

            // For example, 5 Mar to 10 Apr of the current year gives "Mar 05 - Apr 10". These
            // formats use the device default locale.
            return simpleDateFormat.format(this.startDate) + " - " + simpleDateFormat.format(this.endDate);
        }

        return this.act.getString(R.string.all_dates);
    }

    /**
     * Lists "Unvisited" first when unvisited is on, then the names of the checked statuses,
     * separated by ", ".
     */
    protected String getCanvassStatusSummary() {
        String summary = "";

        // The colon is removed from the shared "Unvisited:" label so it reads as a list item.
        if (this.unvisited)
            summary = this.act.getString(R.string.unvisited_colon).replace(":", "");

        if (this.checks != null) {
            for (Map.Entry<CanvassStatusModel, Boolean> status : this.checks) {
                if (status.getValue()) {
                    if (summary.equals(""))
                        summary = status.getKey().getCssname();
                    else
                        summary += ", " + status.getKey().getCssname();
                }
            }
        }

        if (summary.equals(""))
            return this.act.getString(R.string.none_selected);

        return summary;
    }

    public String generateSubWhere() {
        return "";
    }

    /**
     * Adds a join to active group memberships only when at least one group is selected, so that
     * generateListWhere and generateGroupSubQueryCheck have grouphouseoccupant to refer to.
     */
    public String generateJoin(int pinDisplay) {

        // A pinDisplay of 6 never gets the join.
        if (pinDisplay == 6)
            return "";

        String listWhere = this.generateListWhere(false);
        if (!listWhere.equals("")) {
            return " JOIN grouphouseoccupant ON grouphouseoccupant.hoid = houseoccupant.hoid AND grouphouseoccupant.ghostatus = 'Active' ";
        } else {
            return "";
        }
    }

    /**
     * With groups 3 and 7 selected this gives " AND (`grouphouseoccupant`.gid IS NOT NULL  AND
     * `grouphouseoccupant`.gid IN (3,7)) ". With none selected it gives an empty string.
     */
    public String generateGroupSubQueryCheck() {
        String append = "";
        String list = this.generateListWhere(false);

        if (!list.equals(""))
            append += " AND (`grouphouseoccupant`.gid IS NOT NULL " + list + ") \n";

        return append;
    }

    /**
     * Builds an OR of the selected statuses. Unvisited on with cssids 2 and 5 gives " AND (
     * canvass.cssid IS NULL  OR  canvass.cssid = 2  OR  canvass.cssid = 5  ) ", and if nothing is
     * selected the clause is empty.
     */
    protected String generateCanvassStatusWhere() {
        String statuses = "";
        int statusCounter = 0;

        // statusCounter counts the terms written so far, so that OR is placed only between terms
        // and an empty selection can be detected at the end.
        if (this.unvisited) {
            statuses = " AND ( canvass.cssid IS NULL ";
            statusCounter++;
        } else
            statuses = " AND (";

        for (Map.Entry<CanvassStatusModel, Boolean> status : this.checks) {
            if (status.getValue()) {
                if (statusCounter > 0) {
                    statuses += " OR ";
                }
                statusCounter++;

                statuses += " canvass.cssid = " + status.getKey().cssid + " ";
            }
        }

        // Without this reset, an empty selection would leave a dangling " AND (".
        if (statusCounter > 0)
            statuses += " ) ";
        else
            statuses = "";

        return statuses;
    }

    /**
     * In the appointments view, builds an OR over the checked appointment types. In other views,
     * or when none is checked, the clause is empty.
     */
    protected String generateAppointmentTypeWhere() {
        String statuses = "";
        int statusCounter = 0;

        if (this.view == 1) {
            statuses += " AND (";

            for (Map.Entry<String, Boolean> status : this.appointmentChecks) {
                if (status.getValue()) {
                    if (statusCounter > 0) {
                        statuses += " OR ";
                    }

                    // To Do and Overdue split active appointments by SQLite's current UTC time: a
                    // future appointmenttime is To Do and a past one is Overdue. Completed matches
                    // the status 'Done'.
                    if (status.getKey().equals("To Do"))
                        statuses += " (appointment.status = 'Active' AND appointment.appointmenttime > DATETIME('now'))";
                    else if (status.getKey().equals("Completed"))
                        statuses += " (appointment.status = 'Done')";
                    else if (status.getKey().equals("Overdue"))
                        statuses += " (appointment.status = 'Active' AND appointment.appointmenttime < DATETIME('now'))";

                    statusCounter++;
                }
            }

            if (statusCounter > 0)
                statuses += " ) ";
            else
                statuses = "";
        }

        return statuses;
    }

    /**
     * Joins the gids of the selected groups into an IN list. checkGroup chooses whether it filters
     * the `group` table or grouphouseoccupant. For example, gids 3 and 7 give " AND
     * `grouphouseoccupant`.gid IN (3,7)".
     */
    protected String generateListWhere(boolean checkGroup) {
        String listWhere = "";

        for (int i = 0; i < this.groups.size(); i++) {
            GroupModel group = this.groups.get(i);
            if (group.selected) {
                if (listWhere.equals(""))
                    listWhere += Integer.toString(group.gid);
                else
                    listWhere += "," + group.gid;
            }
        }

        if (!listWhere.equals("")) {
            if (checkGroup)
                listWhere = " AND `group`.gid IN (" + listWhere + ") \n";
            else
                listWhere = " AND `grouphouseoccupant`.gid IN (" + listWhere + ")";
        }

        return listWhere;
    }

    /**
     * Uses the grouphouseoccupant form of the group clause, no defaultSearch and no scheduler
     * term.
     */
    public String generateAllWhere() {
        return this.generateAllWhere(false, null);
    }

    protected String generateAllWhere(boolean checkGroup, String defaultSearch) {
        return this.generateAllWhere(checkGroup, defaultSearch, false);
    }

    /**
     * Joins the group IN clause, the group membership check and the event or canvasser scope, in
     * that order. Each part may be empty.
     */
    protected String generateAllWhere(boolean checkGroup, String defaultSearch, boolean scheduled) {
        String where = "";

        where += this.generateListWhere(checkGroup);

        where += this.generateGroupSubQueryCheck();

        where += this.generateEventOrCanvasserWhere(defaultSearch, checkGroup, scheduled);

        return where;
    }

    /**
     * Only the canvass-status clause, kept apart from generateAllWhere so callers can add it where
     * canvass is joined.
     */
    public String canvassWhere() {
        String where = "";

        where += this.generateCanvassStatusWhere();

        return where;
    }

    /**
     * Only the appointment-type clause, which is empty unless view is 1.
     */
    public String appointmentWhere() {
        String where = "";

        where += this.generateAppointmentTypeWhere();

        return where;
    }

    public String generateEventOrCanvasserWhere(String defaultSearch) {
        return this.generateEventOrCanvasserWhere(defaultSearch, false, false);
    }

    public String generateEventOrCanvasserWhere(String defaultSearch, boolean canvassersOnly) {
        return this.generateEventOrCanvasserWhere(defaultSearch, canvassersOnly, false);
    }

    /**
     * Limits rows to what the signed-in user may see. It adds nothing if no uid is saved. A
     * current event that has groups narrows rows to that event's groups, and otherwise access
     * comes from team membership, group ownership or authorship.
     */
    public String generateEventOrCanvasserWhere(String defaultSearch, boolean canvassersOnly, boolean searchByScheduler) {
        String where = "";

        EventGroup eg = new EventGroup(this.act, this.act.getApplication());
        SharedPreferences prefs = this.act.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        // The eventid is stored as an int and the uid as a string. A key that is absent becomes
        // null, not -1.
        Integer eventid = prefs.contains("eventid") ? prefs.getInt("eventid", -1) : null;
        Integer uidInt = prefs.contains("uid") ? Integer.parseInt(prefs.getString("uid", "-1")) : null;

        if (uidInt != null) {
            // When the current event has groups, this single condition replaces all of the
            // user-based terms below.
            if (eventid != null && eg.getGroupsForEvent(eventid).size() > 0) {
                where += " AND eventgroup.egid IS NOT NULL \n";
            } else if (canvassersOnly) {
                where += " AND (teamuser.uid = " + uidInt + " OR `group`.uid = " + uidInt + ") \n";
            } else {
                where += " AND ( \n ( teamuser.uid IS NOT NULL OR `group`.uid  = " + uidInt + " ) \n";
                // Selects which creator column counts as ownership: both for null, the house for
                // "houses", the occupant for "houseoccupants", and neither for any other value.
                if (defaultSearch == null)
                    where += " OR   ( house.hcreator = '" + uidInt + "' OR houseoccupant.hocreator = " + uidInt + " )  \n";
                else if (defaultSearch.equals("houses"))
                    where += " OR   ( house.hcreator = " + uidInt + ")  \n";
                else if (defaultSearch.equals("houseoccupants"))
                    where += " OR   ( houseoccupant.hocreator = " + uidInt + " )  \n";

                // When searchByScheduler is set, appointments scheduled by the user are also
                // included.
                if (searchByScheduler == true) where += " OR (appointment.uid = " + uidInt + ") \n";

                where += " ) \n";
            }
        }
        return where;
    }

    /**
     * Writes the keys that the JSON constructor reads, plus "class". If a put fails, the object
     * built so far is returned.
     */
    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();

        try {
            json.put("sort", this.sort);
            json.put("unvisited", this.unvisited);
            json.put("direction", this.direction);
            json.put("range", this.range);
            json.put("checks", checksToJson(this.checks));
            json.put("appointment_checks", appointmentChecksToJson(this.appointmentChecks));
            json.put("groups", groupsToJson(this.groups));
            json.put("showNumbers", this.showNumbers);
            json.put("showTurfs", this.showTurfs);
            json.put("view", this.view);
            // On Android, org.json removes the key when the value is null, so unset dates are left
            // out and not stored as null.
            json.put("startDate", this.startDate == null ? null : this.simpleDateFormat.format(this.startDate));
            json.put("endDate", this.endDate == null ? null : this.simpleDateFormat.format(this.endDate));
            json.put("class", this.getClassName());

        } catch (JSONException e) {
        }

        return json;
    }

    /**
     * Stored under "class" in the JSON form and passed to sendEvent in sendAnalytics.
     */
    public abstract String getClassName();

}
