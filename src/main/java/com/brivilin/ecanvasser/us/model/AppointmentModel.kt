/*
 * Represents one appointment record and converts it between a SQLite Cursor or ContentValues for
 * the local "appointment" table, a JSON object for the server, and an inflated list-item view.
 * Records come in through the Cursor or JSON constructors. save() hands the model to the
 * Appointment database helper, and toJSON with getCreateURL or getUpdateURL feeds the sync calls,
 * after which updateModel or updateChildID record the server id. The internal flag chooses local
 * ids or server ids: on the external path the local id travels as "clientid", and hoid, hid and
 * csid are translated through the HouseOccupant, House and Canvass lookups in both directions.
 * Appointment times are "yyyy-MM-dd HH:mm:ss" strings, converted to UTC when sent out or stored
 * with convertTime, and parsed again by dueDate, isOverdue and outputBinding.
 */
package com.brivilin.ecanvasser.us.model

import android.app.Application
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteException
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.brivilin.ecanvasser.us.MyApplication
import com.brivilin.ecanvasser.us.R
import com.brivilin.ecanvasser.us.database.Appointment
import com.brivilin.ecanvasser.us.database.Canvass
import com.brivilin.ecanvasser.us.database.House
import com.brivilin.ecanvasser.us.database.HouseOccupant
import com.brivilin.ecanvasser.us.databinding.AppointmentDateBinding
import com.brivilin.ecanvasser.us.enums.QueryType
import com.brivilin.ecanvasser.us.util.Utilities
import com.brivilin.ecanvasser.us.util.getIntColumn
import com.brivilin.ecanvasser.us.util.getStringColumn
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import org.json.JSONException
import org.json.JSONObject

class AppointmentModel : DatabaseModel {

    private val TABLE = "appointment"
    private val CLASS = "AppointmentModel"
    private val CREATE_SINGLE_URL = "v2/appointment/create"
    private val UPDATE_SINGLE_URL = "v2/appointment/update/"
    private val WHERE = "id = ?"

    /**
     * Built from the act and app that the superclass receives, so it exists before any constructor
     * body runs; save() sends both create and update through it.
     */
    private val appointment = Appointment(act, app)

    /**
     * Starts at 2, which populateWithDefaults also sets for new local records; the external JSON
     * path defaults to 1, and updateModel sets 1 once the server has answered.
     */
    var syncstatus: Int? = 2
    var id: Int? = null
    var name: String? = null
    var description: String? = null
    var status: String? = null
    /**
     * The setter is renamed on the JVM because the setTimestamp override below would otherwise
     * have the same JVM signature as the property's generated setter.
     */
    var timestamp: String?
        @JvmName("getTimestamp") get
        @JvmName("set_timestamp") set
    var creationdatetime: String? = null
    var lastmodifieddatetime: String? = null
    var appointmenttime: String? = null
    var uid: Int? = null
    var hoid: Int? = null
    var hid: Int? = null
    var csid: Int? = null
    var creator: Int? = null
    var lastupdater: Int? = null
    var serverid: Int? = null

    constructor(act: Context, app: Application)
        : super(act, app) {
            // timestamp has no initializer, so it must be assigned here; the Cursor and JSON
            // constructors delegate to this one and so get it too.
            timestamp = null
    }

    override fun getTable(): String {
        return TABLE
    }

    override fun hasParentID(): Boolean {
        return true
    }

    override fun hasChildClass(): Boolean {
        return false
    }

    override fun getCreateURL(): String {
        return CREATE_SINGLE_URL
    }

    override fun getUpdateURL(): String {
        // Appends the server id, for example serverid 42 gives "v2/appointment/update/42"; a null
        // serverid is appended as the text "null".
        return UPDATE_SINGLE_URL + serverid
    }

    override fun getWhere(): String {
        return WHERE
    }

    override fun save() {
        // When create returns -1, the same model is passed to update and id keeps its current
        // value; any other result, including null, becomes the local id.
        val ID = appointment.create(this)
        if (ID != null && ID.toInt() == -1) {
            appointment.update(this)
        }
        else {
            id = ID
        }
    }

    override fun setSyncStatus(syncStatus: Int) {
        syncstatus = syncStatus
    }

    override fun hasServerID(): Boolean {
        return serverid != null
    }

    override fun getClientID(): Int {
        // Throws when id is null, so callers check hasClientID first.
        return id!!
    }

    override fun hasClientID(): Boolean {
        return id != null
    }

    override fun updateChildID(json: JSONObject?) {
        try {
            // Expects a response of the form data.appointment.id and copies that id to the top
            // level of the same object before passing it on, so the caller's json is changed in
            // place.
            val data = json!!.getJSONObject("data")
            val appointment = data.getJSONObject("appointment")
            val id = appointment.getInt("id")
            json.put("id", id)
            updateServerID(json, app)
        }
        catch (e: JSONException) {
            app.sendException(e)
        }
    }

    /**
     * Columns are read by name; if a SQLiteException is raised, it is reported and the fields not
     * yet read keep their defaults.
     */
    constructor(c: Cursor, act: Context, app: MyApplication)
            : this(act, app) {
        try {
            id = c.getIntColumn("id")
            name = c.getStringColumn("name")
            description = c.getStringColumn("description")
            status = c.getStringColumn("status")
            timestamp = c.getStringColumn("timestamp")
            creationdatetime = c.getStringColumn("creationdatetime")
            lastmodifieddatetime = c.getStringColumn("lastmodifieddatetime")
            appointmenttime = c.getStringColumn("appointmenttime")
            uid = c.getIntColumn("uid")
            hoid = c.getIntColumn("hoid")
            hid = c.getIntColumn("hid")
            csid = c.getIntColumn("csid")
            creator = c.getIntColumn("creator")
            lastupdater = c.getIntColumn("lastupdater")
            serverid = c.getIntColumn("serverid")
            syncstatus = c.getIntColumn("syncstatus")
        } catch (e: SQLiteException) {
            app.sendException(e)
        }
    }

    /**
     * With internal set, the JSON carries local ids as they are; otherwise it is a server payload
     * whose ids must be mapped to local ones. A null json leaves every field at its default.
     */
    constructor(json: JSONObject?, act: Context, app: MyApplication, internal: Boolean)
            : this(act, app) {
        if (json != null) {
            try {
                if (internal) {
                    id = if (json.isNull("id")) null else json.getInt("id")
                    serverid = if (json.isNull("serverid")) null else json.getInt("serverid")
                    syncstatus = if (json.has("syncstatus")) json.getInt("syncstatus") else 2
                    hoid = if (json.isNull("hoid")) null else json.getInt("hoid")
                    hid = if (json.isNull("hid")) null else json.getInt("hid")
                    csid = if (json.isNull("csid")) null else json.getInt("csid")
                }
                else {
                    // Server ids are mapped back to local ids
                    id = if (json.isNull("clientid")) null else json.getInt("clientid")
                    serverid = json.getInt("id")
                    // Server records default to 1 here, where the internal path defaults to 2.
                    syncstatus = if (json.has("syncstatus")) json.getInt("syncstatus") else 1
                    // Each lookup turns the server's id into the matching local id, so all three
                    // columns always hold local ids.
                    hoid = if (json.isNull("hoid")) null else HouseOccupant(act, app).getHOID(json.getInt("hoid"), null)
                    hid = if (json.isNull("hid")) null else House(act, app).getHID(json.getInt("hid"))
                    csid = if (json.isNull("csid")) null else Canvass(act, app).getCSID(json.getInt("csid"))
                }
                name = if (json.isNull("name")) null else json.getString("name")
                description = if (json.isNull("description")) null else json.getString("description")
                status = if (json.isNull("status")) null else json.getString("status")
                timestamp = if (json.isNull("timestamp")) null else json.getString("timestamp")
                creationdatetime = if (json.isNull("creationdatetime")) null else json.getString("creationdatetime")
                lastmodifieddatetime = if (json.isNull("lastmodifieddatetime")) null else json.getString("lastmodifieddatetime")
                appointmenttime = if (json.isNull("appointmenttime")) null else json.getString("appointmenttime")
                // optInt gives 0 for a missing or null key, so these three fields never become
                // null here, unlike the string fields above.
                uid = json.optInt("uid")
                creator = json.optInt("creator")
                lastupdater = json.optInt("lastupdater")
            }
            catch (e: SQLiteException) {
                app.sendException(e)
            }
        }
    }

    /**
     * Mirrors the JSON constructor: internal output keeps local ids, while server output swaps to
     * clientid and id and maps the relation ids to server ids.
     */
    override fun toJSON(act: Context?, app: Application?, queryType: QueryType?, internal: Boolean): JSONObject {
        val json = JSONObject()
        try {
            if (internal) {
                json.put("id", id)
                json.put("serverid", serverid)
                json.put("hoid", hoid)
                json.put("hid", hid)
                json.put("csid", csid)
            }
            else {
                // The local id goes under "clientid" and the server id under "id", which is the
                // reverse of what the external JSON constructor reads.
                json.put("clientid", id)
                json.put("id", serverid)

                // hoid is included only when a server id exists for it; otherwise the key is left
                // out and the server gets no occupant.
                if (hoid != null && HouseOccupant(act, app as MyApplication).getSHOID(hoid!!) != null) {
                    val shoid = HouseOccupant(act, app as MyApplication).getSHOID(hoid!!)
                    json.put("hoid", shoid!!.toInt())
                }

                if (hid != null && House(act, app).getSHID(hid!!) != null) {
                    val shid = House(act, app).getSHID(hid!!)
                    json.put("hid", shid!!.toInt())
                }

                // Unlike hoid and hid, the canvass is sent only when its server id is above zero,
                // so a value of 0 is treated like a missing one.
                if (csid != null && (Canvass(act, app as MyApplication).getSCSID(csid!!) ?: 0) > 0) {
                    val scsid = Canvass(act, app as MyApplication).getSCSID(csid!!)
                    json.put("csid", scsid!!.toInt())
                }
            }
            // org.json drops the key when put is given null, so null fields are left out of the
            // object instead of being sent as JSON null.
            json.put("name", name)
            json.put("description", description)
            json.put("status", status)
            json.put("timestamp", timestamp)
            json.put("creationdatetime", creationdatetime)
            json.put("lastmodifieddatetime", lastmodifieddatetime)
            if (appointmenttime != null) {
                if (internal) {
                    json.put("appointmenttime", appointmenttime)
                }
                else {
                    // The server expects the appointment time in UTC
                    val inputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    // Parsed in the device's default time zone, so in a zone two hours ahead of
                    // UTC, a time of 10:00:00 is sent as 08:00:00 on the same day.
                    val localTime = inputFormat.parse(appointmenttime)
                    val outputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    outputFormat.timeZone = TimeZone.getTimeZone("UTC")
                    json.put("appointmenttime", outputFormat.format(localTime))
                }
            }
            json.put("uid", uid)
            json.put("creator", creator)
            json.put("lastupdater", lastupdater)
        } catch (e: JSONException) {
            (app as MyApplication).sendException(e)
        }
        return json
    }

    override fun toContentValues(queryType: QueryType?): ContentValues {
        return toContentValues(queryType, true)
    }

    /**
     * convertTime chooses whether appointmenttime is shifted from local time to UTC before
     * storing; passing true for a value that is already UTC shifts it a second time.
     */
    fun toContentValues(queryType: QueryType?, convertTime: Boolean): ContentValues {
        val values = ContentValues()
        try {
            // The id is written only on INSERT, so an update never rewrites the row key it is
            // matched on.
            if (queryType == QueryType.INSERT) {
                values.put("id", id)
            }
            values.put("serverid", serverid)
            values.put("name", name)
            values.put("description", description)
            values.put("status", status)
            values.put("timestamp", timestamp)
            // Left out when null, so an update keeps the stored value instead of clearing it.
            if (creationdatetime != null) {
                values.put("creationdatetime", creationdatetime)
            }
            if (lastmodifieddatetime != null) {
                values.put("lastmodifieddatetime", lastmodifieddatetime)
            }

            if (convertTime) {
                // Stores the local appointment time as UTC
                val outputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                outputFormat.timeZone = TimeZone.getTimeZone("UTC")
                val inputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                // Parses with the default locale and zone and formats in UTC, the same conversion
                // toJSON applies on its external path.
                values.put("appointmenttime", outputFormat.format(inputFormat.parse(appointmenttime)))
            }
            else
                values.put("appointmenttime", appointmenttime)
            values.put("uid", uid)
            values.put("hoid", hoid)
            values.put("hid", hid)
            values.put("csid", csid)
            values.put("creator", creator)
            values.put("lastupdater", lastupdater)
            values.put("syncstatus", syncstatus)
        } catch (e: JSONException) {
            app.sendException(e)
        }
        return values
    }

    /**
     * Called after the server accepts the record: it marks the model with sync status 1 and takes
     * the server id from the response's "id", or clears serverid when there is no response.
     */
    override fun updateModel(json: JSONObject?) {
        syncstatus = 1

        serverid = if (json != null) json.getInt("id") else null
    }

    override fun setTimestamp(timestamp: String?) {
        this.timestamp = timestamp
    }

    /**
     * Checks run in a fixed order: completed, then same calendar date as today, then tomorrow's
     * date, then overdue, then future. Dates are compared as "yyyy-MM-dd" strings, so the time of
     * day does not matter for the first two.
     */
    fun dueDate(): String {
        if (status == "Done")
            return act.getString(R.string.completed)
        val inputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val date = inputFormat.parse(appointmenttime)
        var diffInDays: Long? = null
        val diffInMs = date.time - Date().time
        // The difference is truncated to whole days and made positive, so an appointment 2 days
        // and 20 hours ahead reports 2 days, and one 30 hours late reports 1 day overdue.
        diffInDays = Math.abs(TimeUnit.DAYS.convert(diffInMs, TimeUnit.MILLISECONDS))
        val outputFormat = SimpleDateFormat("yyyy-MM-dd")
        val formattedDate = outputFormat.format(date)

        val tomorrow = Calendar.getInstance()
        tomorrow.add(Calendar.DAY_OF_MONTH, 1)
        val formattedTomorrowDate = outputFormat.format(tomorrow.time)

        val todayDate = outputFormat.format(Date())
        if (todayDate == formattedDate)
            return act.getString(R.string.due_today)
        else if (formattedTomorrowDate == formattedDate)
            return act.getString(R.string.due_tomorrow)
        else if (isOverdue())
            return act.getString(R.string.overdue_with_days, diffInDays.toString())
        else
            return act.getString(R.string.due_in_days, diffInDays.toString())
    }

    /**
     * Completed appointments are never overdue; otherwise any moment after the appointment time
     * counts, including earlier on the same day.
     */
    fun isOverdue(): Boolean {
        if (status == "Done")
            return false
        val inputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val date = inputFormat.parse(appointmenttime)
        return Date().after(date)
    }

    /**
     * An occupant with a non-empty name takes priority over the house: it sets both the name and
     * hoid, and sets hid only when the occupant's hid is positive. The house is used only when
     * there is no such occupant.
     */
    fun populateWithDefaults(houseOccupantModel: HouseOccupantModel?,
                             houseModel: HouseModel?) {
        if (houseOccupantModel != null && houseOccupantModel.name != "") {
            name = act.getString(R.string.appointment_with) + " " + houseOccupantModel.name
            hoid = houseOccupantModel.hoid
            if (houseOccupantModel.hid!! > 0) {
                hid = houseOccupantModel.hid
            }
        }
        else if (houseModel != null) {
            name = act.getString(R.string.appointment_with) + " " + houseModel.makeFirstLine()
            hid = houseModel.hid
        }
        syncstatus = 2
        status = "Active"
        val sharedPref = act.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE)
        // With no stored uid, the default "-1" gives -1 for uid, creator and lastupdater.
        val storedUID = sharedPref.getString("uid", "-1")
        val UID = if (storedUID != null) storedUID.toInt() else null
        uid = UID
        creator = UID
        lastupdater = UID
        // Default to tomorrow at 09:00
        val calendar = Calendar.getInstance()
        calendar.time = Date()
        calendar.add(Calendar.DAY_OF_MONTH, 1)
        // For example, when called at 17:45, this yields tomorrow at 09:00:00 in the device's time
        // zone, stored in local form without UTC conversion.
        calendar.set(Calendar.HOUR_OF_DAY, 9)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        appointmenttime = dateFormat.format(calendar.time).toString()
    }

    /**
     * Only "name" and "description" can be read by key; any other key returns null.
     */
    operator fun get(property: String): String? {
        return if (property == "name") name else if (property == "description") description else null
    }

    operator fun set(property: String, value: String) {
        // Any key other than "name" or "description" is ignored without an error.
        if (property == "name") name = value else if (property == "description") description = value
    }

    /**
     * Maps the two stored status values to display strings and returns an empty string for
     * anything else.
     */
    fun getStatusName(): String {
        return when (status) {
            "Active" -> act.getString(R.string.to_do)
            "Done" -> act.getString(R.string.completed)
            else -> ""
        }
    }

    /**
     * showDate false shows only the time, and true adds the weekday, day and month. The clock
     * format follows the device's 12-hour or 24-hour setting.
     */
    fun outputBinding(parent: ViewGroup, showDate: Boolean): View {
        val inflater = LayoutInflater.from(parent.context)
        val binding = AppointmentDateBinding.inflate(inflater, parent, false)
        val view = binding.root
        binding.title.text = name
        if (!showDate) {
            if (DateFormat.is24HourFormat(context))
                binding.summary.text = Utilities.extractDate(appointmenttime, "HH:mm")
            else
                binding.summary.text = Utilities.extractDate(appointmenttime, "hh:mm a")
        }
        else {
            if (DateFormat.is24HourFormat(context))
                binding.summary.text = Utilities.extractDate(appointmenttime, "E dd MMMM HH:mm")
            else
                binding.summary.text = Utilities.extractDate(appointmenttime, "E dd MMMM hh:mm a")
        }
        // A completed status takes priority over overdue, so a finished appointment in the past
        // shows the green badge and never the red one.
        if (status == "Done") {
            binding.status.visibility = View.VISIBLE
            binding.status.text = parent.context.getString(R.string.completed)
            binding.status.background = ContextCompat.getDrawable(context, R.drawable.slightly_rounded_corners_green)
        }
        else if (isOverdue()) {
            binding.status.visibility = View.VISIBLE
            binding.status.text = parent.context.getString(R.string.overdue)
            binding.status.background = ContextCompat.getDrawable(context, R.drawable.slightly_rounded_corners_red)
        }
        else
            binding.status.visibility = View.GONE
        return view
    }

    fun outputBinding(parent: ViewGroup): View {
        return outputBinding(parent, false)
    }

    /**
     * Returns null when no canvass is linked; otherwise the lookup is made by the local csid.
     */
    fun getCanvass(): CanvassModel? {
        var canvass: CanvassModel? = null
        val database = Canvass(act, app)
        if (csid != null) {
            canvass = database.canvassWithCSID(csid!!)
        }
        return canvass
    }

}
