/*
 * Keeps the planner's filter settings for appointments and events, saves and restores them as
 * JSON, writes short summaries for the filter screen, and builds SQL WHERE fragments from them.
 * The JSON constructor parses the saved arrays, then realigns them to the current canvass statuses
 * and event labels. Screen code reads checkbox rows back with getChecksFromViews or
 * getStringChecksFromViews, and toJSONObject writes the state out again. The checks and
 * eventChecks maps are shared by every step, and their insertion order matters: checkbox rows are
 * paired with entries by position, and event SQL picks its clause by position.
 */
package com.brivilin.ecanvasser.us.filters

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout

import com.google.gson.Gson
import com.brivilin.ecanvasser.us.MyApplication
import com.brivilin.ecanvasser.us.R
import com.brivilin.ecanvasser.us.database.CanvassStatus
import com.brivilin.ecanvasser.us.model.CanvassStatusModel

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class PlannerFilter(activity: Activity) {
    var appointments: Boolean = true
    var events: Boolean = true
    var unvisited = false
    /**
     * Starts with every current canvass status unchecked, because an empty map is realigned
     * against the status list.
     */
    var checks = outputChecks(LinkedHashMap(), activity)
    var showCompletedAppointments = false
    /**
     * Keys are the four localised event labels, in the order set by outputEventChecks, all
     * unchecked at first.
     */
    var eventChecks = outputEventChecks(LinkedHashMap(), activity)

    /**
     * The primary constructor runs first and builds the default maps, which are then replaced.
     * Missing "appointments", "events", "checks" or "event_checks" keys throw JSONException; the
     * other keys default to false.
     */
    constructor(act: Activity, json: JSONObject) : this(act) {
        this.appointments = json.getBoolean("appointments")
        this.events = json.getBoolean("events")
        this.unvisited = json.optBoolean("unvisited", false)
        val checksJson: JSONArray = json.getJSONArray("checks")

        // Saved statuses are matched to current ones by cssid, not by object equality, so a saved
        // status that no longer exists is dropped and a new status starts unchecked.
        this.checks = outputChecks(jsonToChecks(checksJson), act)

        this.showCompletedAppointments = json.optBoolean("show_completed", false)
        val eventJson: JSONArray = json.getJSONArray("event_checks")
        this.eventChecks = outputEventChecks(jsonToEventChecks(eventJson), act)
    }

    /**
     * Positions 0 to 4 are the filter rows; any other position gives an empty title.
     */
    fun getTitle(context: Context, position: Int): String {
        when (position) {
            0 -> {
                return context.getString(R.string.appointments)
            }
            1 -> {
                return context.getString(R.string.events)
            }
            2 -> {
                return context.getString(R.string.show_completed_appointments)
            }
            3 -> {
                return context.getString(R.string.action_statuses)
            }
            4 -> {
                return context.getString(R.string.canvass_statuses)
            }
            else -> {
                return ""
            }
        }
    }

    /**
     * Only the two status rows, 3 and 4, have a summary; every other position returns an empty
     * string.
     */
    fun getSummary(act: Activity, position: Int): String {
        var summarySt = ""
        when (position) {
            3 -> {
                summarySt = getStatusSummary(act, eventChecks)
            }
            4 -> {
                summarySt = getCanvassStatusSummary(act)
            }
        }
        return summarySt
    }

    /**
     * Returns true whenever any setting differs from its default: both type flags true, everything
     * else false or unchecked. With all defaults it returns false.
     */
    fun isFiltering(): Boolean {
        if (!appointments || !events) {
            return true
        }
        if (showCompletedAppointments || unvisited) {
            return true
        }
        if (checks.filter { it.value }.any()) {
            return true
        }
        if (eventChecks.filter { it.value }.any()) {
            return true
        }
        return false
    }

    /**
     * Pairs the i-th row of the container with the i-th entry of originalChecks, so the rows must
     * be built in the map's order. Only the row's checked state is read, and the keys come from
     * the map. The container must not have more rows than the map has entries, since each row
     * takes the next entry.
     */
    fun getChecksFromViews(sortFilterLayout: View, originalChecks: LinkedHashMap<CanvassStatusModel, Boolean>): LinkedHashMap<CanvassStatusModel, Boolean> {
        val newChecks = LinkedHashMap<CanvassStatusModel, Boolean>()
        val container = sortFilterLayout.findViewById<LinearLayout>(R.id.container)
        var i = 0
        val l = container.childCount
        val iter = originalChecks.iterator()
        while (i < l) {
            val child = container.getChildAt(i) as LinearLayout
            val check = child.findViewById<CheckBox>(R.id.unvisited_check)
            val checkValue: Boolean = check.isChecked
            val key: CanvassStatusModel = iter.next().key
            var selected = checkValue
            newChecks[key] = selected
            i++
        }
        return newChecks
    }

    /**
     * Same position pairing as getChecksFromViews, but for label-keyed maps such as eventChecks.
     */
    fun getStringChecksFromViews(sortFilterLayout: View, originalChecks: LinkedHashMap<String, Boolean>): LinkedHashMap<String, Boolean> {
        val newChecks = LinkedHashMap<String, Boolean>()
        val container = sortFilterLayout.findViewById<LinearLayout>(R.id.container)
        var i = 0
        val l = container.childCount
        val iter = originalChecks.iterator()
        while (i < l) {
            val child: LinearLayout = container.getChildAt(i) as LinearLayout
            val check: CheckBox = child.findViewById<CheckBox>(R.id.unvisited_check)
            val checkValue: Boolean = check.isChecked
            val key: String = iter.next().key
            newChecks[key] = checkValue
            i++
        }
        return newChecks
    }

    /**
     * The output follows the order of the current status list, not the order of the input. For
     * example, input {cssid 3: true} against statuses [2, 3] gives {2: false, 3: true}.
     */
    private fun outputChecks(checks: LinkedHashMap<CanvassStatusModel, Boolean>, act: Activity): LinkedHashMap<CanvassStatusModel, Boolean> {
        val outputMap = LinkedHashMap<CanvassStatusModel, Boolean>()
        for (csStatus in CanvassStatus(act, act.application as MyApplication).canvassStatuses()) {
            val checked = checks.any { it.key.cssid == csStatus.cssid && it.value}

            outputMap.put(csStatus, checked);
        }
        return outputMap;
    }

    /**
     * Realigns both maps to the current statuses and labels while keeping selections, matching
     * statuses by cssid and event types by label.
     */
    fun refresh(act: Activity) {
        this.checks = outputChecks(this.checks, act)
        this.eventChecks = outputEventChecks(this.eventChecks, act)
    }

    /**
     * Builds the unvisited label without its colon, then each checked status name, joined by ", ".
     * For example, unvisited with statuses A and B checked gives "<label>, A, B". When nothing is
     * selected it falls back to the none_selected text.
     */
    protected fun getCanvassStatusSummary(act: Activity): String {
        var summarySt: String = ""
        if (unvisited) {
            var unvisited = act.getString(R.string.unvisited_colon)
            summarySt = unvisited.replace(":", "")
        }
        checks?.forEach {
            (status, checked) ->
            if (checked) {
                if (summarySt.equals("")) {
                    summarySt = status.cssname
                } else {
                    summarySt += ", " + status.cssname
                }
            }
        }
        if (summarySt.equals("")) {
            summarySt = act.getString(R.string.none_selected)
        }
        return summarySt
    }

    /**
     * Joins the checked keys with ", " in map order and uses none_selected when none are checked.
     */
    protected fun getStatusSummary(act: Activity, checks: LinkedHashMap<String, Boolean>) : String {
        var summarySt: String = ""
        checks?.forEach {
            (status, checked) ->
            if (checked) {
                if (summarySt.equals("")) {
                    summarySt = status
                } else {
                    summarySt += ", " + status
                }
            }
        }
        if (summarySt.equals("")) {
            summarySt = act.getString(R.string.none_selected)
        }
        return summarySt
    }

    /**
     * The output takes its keys and order from types. An input key not in types is dropped, and a
     * type missing from the input becomes false.
     */
    fun outputStringChecks(checks: LinkedHashMap<String, Boolean>, types: MutableList<String>): LinkedHashMap<String, Boolean> {
        val outputMap = LinkedHashMap<String, Boolean>()
        for (section in types) {
            val checked = checks.any { it.key == section && it.value}

            outputMap.put(section, checked)
        }
        return outputMap
    }

    /**
     * The order of these four labels sets the index (0 to 3) that generateEventTypeWhere uses to
     * choose each SQL clause.
     */
    fun outputEventChecks(checks: LinkedHashMap<String, Boolean>, act: Activity): LinkedHashMap<String, Boolean> {
        return outputStringChecks(checks, mutableListOf(
            act.getString(R.string.upcoming),
            act.getString(R.string.past),
            act.getString(R.string.attending),
            act.getString(R.string.invited)
        ))
    }

    /**
     * Uses the same keys the JSON constructor reads, so its output can be passed straight back to
     * that constructor.
     */
    fun toJSONObject(): JSONObject? {
        val json = JSONObject()

        try {
            json.put("appointments", appointments)
            json.put("events", events)
            json.put("unvisited", unvisited)
            json.put("checks", checksToJson(checks))

            json.put("show_completed", showCompletedAppointments)
            json.put("event_checks", eventChecksToJson(eventChecks))
        } catch (e: JSONException) {
        }

        return json;
    }

    private fun checksToJson(checks: LinkedHashMap<CanvassStatusModel, Boolean>): JSONArray {
        val output = JSONArray()

        try {
            for (check in checks) {
                var json = JSONObject()
                // Each status is stored as a Gson string nested inside the JSON object, which is
                // why jsonToChecks parses it with Gson.
                json.put("canvassstatus", Gson().toJson(check.key))
                json.put("check", check.value)
                output.put(json)
            }
        } catch (e: JSONException) {
        }

        return output
    }

    private fun eventChecksToJson(checks: LinkedHashMap<String, Boolean>): JSONArray {
        val output = JSONArray()

        try {
            for (check in checks) {
                var json = JSONObject()
                json.put("event_type", check.key)
                json.put("check", check.value)
                output.put(json)
            }
        } catch (e: JSONException) {
        }

        return output
    }

    /**
     * For an empty array, the range 0..-1 is empty and an empty map is returned. A JSONException
     * ends the loop but keeps the entries already read.
     */
    fun jsonToChecks(jsonArray: JSONArray): LinkedHashMap<CanvassStatusModel, Boolean> {
        val output = LinkedHashMap<CanvassStatusModel, Boolean>()

        try {
            for (i in 0..(jsonArray.length()-1)) {
                var obj = jsonArray.getJSONObject(i)
                var canvassStatus: CanvassStatusModel = Gson().fromJson(obj.getString("canvassstatus"), CanvassStatusModel::class.java)
                var checked = obj.getBoolean("check")
                output.put(canvassStatus, checked);
            }
        } catch (e: JSONException) {
        }

        return output
    }

    fun jsonToEventChecks(jsonArray: JSONArray): LinkedHashMap<String, Boolean> {
        val output = LinkedHashMap<String, Boolean>()

        try {
            for (i in 0..(jsonArray.length()-1)) {
                var obj = jsonArray.getJSONObject(i)
                var section = obj.getString("event_type")
                var checked = obj.getBoolean("check")
                output.put(section, checked);
            }
        } catch (e: JSONException) {
        }

        return output
    }

    //Append canvassstatus filters to where clause
    protected fun generateCanvassStatusWhere(): String {
        // Produces text such as " AND ( canvass.cssid IS NULL  OR  canvass.cssid = 3 ) ", where
        // count records whether an OR separator is needed. For example, unvisited false with
        // cssids 3 and 5 checked gives " AND ( canvass.cssid = 3  OR  canvass.cssid = 5 ) ".
        var output = ""
        var count: Int = 0
        if (unvisited) {
            count++
            output += " AND ( canvass.cssid IS NULL "
        } else {
            output += " AND ("
        }

        checks.forEach { (status, checked) ->
            if (checked) {
                if (count > 0)
                    output += " OR "
                output += " canvass.cssid = ${status.cssid} "
                count++
            }
        }

        // With nothing selected, the opened parenthesis is thrown away and no canvass-status
        // condition is added.
        return if (count > 0) output + " ) " else ""
    }

    //Append appointment type filters to where clause
    protected fun generateAppointmentTypeWhere(): String {
        // Active appointments are always included, and Done is added only when completed
        // appointments are shown. The fragment has no leading AND, so it has to come first.
        var output: String = " ( status = 'Active'"

        if (showCompletedAppointments)
            output += " OR appointment.status = 'Done' "

        output += " ) "

        return output
    }

    //Append event type filters to where clause
    protected fun generateEventTypeWhere(): String {
        // Each checked type adds one clause, chosen by its position rather than its text, with the
        // clauses joined by OR.
        var output: String = " AND ("
        var count: Int = 0

        eventChecks.forEach { (status, checked) ->
            if (checked) {
                if (count > 0)
                    output += " OR "

                // The keys are localised labels, so types are matched by their position in the
                // order set by outputEventChecks.
                when (eventChecks.keys.indexOf(status)) {
                    0 -> {
                        output += " (event.endtimestamp > datetime('now')) "
                    }
                    1 -> {
                        output += " (event.endtimestamp < datetime('now')) "
                    }
                    2 -> {
                        output += " (event.endtimestamp > datetime('now') AND rsvpstatus = 'Attending') "
                    }
                    3 -> {
                        output += " (event.endtimestamp > datetime('now') AND rsvpstatus = 'Invited') "
                    }
                }
                count++
            }
        }

        // With no type checked, it returns an empty string so that events are not restricted by
        // type.
        return if (count > 0) output + " ) " else ""
    }

    /**
     * The type fragment goes first because it has no leading AND, while the canvass fragment
     * starts with AND or is empty.
     */
    fun appointmentWhere(): String {
        return generateAppointmentTypeWhere() + generateCanvassStatusWhere()
    }

    /**
     * The result begins with " AND (" or is empty, so the caller must append it to an existing
     * condition.
     */
    fun eventWhere(): String {
        return generateEventTypeWhere()
    }
}
