/*
 * EventModel holds one event and moves it between a SQLite cursor row, a server JSON object,
 * outgoing JSON and ContentValues for the local table. Each constructor fills the fields from its
 * own source: a cursor row (preferring event-prefixed columns from joined queries), a server JSON
 * object, or a new address and map position with default statuses. save hands the model to the
 * Event helper, trying create before update, while toContentValues and getWhere supply the row
 * data and selection that helper works with. The time checks parse the start and end strings as
 * UTC "yyyy-MM-dd HH:mm:ss". The attendance helpers read the counts or the nested attendance JSON.
 */
package com.brivilin.ecanvasser.us.model

import android.app.Application
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteException
import com.google.android.gms.maps.model.LatLng
import com.brivilin.ecanvasser.us.MyApplication
import com.brivilin.ecanvasser.us.R
import com.brivilin.ecanvasser.us.database.Canvass
import com.brivilin.ecanvasser.us.database.Event
import com.brivilin.ecanvasser.us.enums.QueryType
import com.brivilin.ecanvasser.us.util.Utilities
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.json.JSONException
import org.json.JSONObject

class EventModel : DatabaseModel {

    var groups: List<GroupModel>? = null
    var serverid: Int? = null
    /**
     * Starts at 0 and is changed only through setSyncStatus; it goes out in both toJSON and
     * toContentValues.
     */
    var syncstatus: Int = 0

    private val TABLE = "event"
    private val CLASS = "EventModel"
    private val CREATE_SINGLE_URL = "v2/event"
    /**
     * Selection with a single placeholder, returned by getWhere so rows are matched on the event
     * id.
     */
    private val WHERE = "id = ?"
    /**
     * Each constructor creates this helper; save relies on it being non-null.
     */
    private var event: Event? = null

    var rsvpstatus: String? = null
    var status: String? = null
    var address: String? = null
    var latitude: Double? = null
    var longitude: Double? = null
    var id: Int? = null
    var name: String? = null
    var description: String? = null
    var creationdatetime: String? = null
    var lastmodifieddatetime: String? = null
    /**
     * Renames the generated JVM setter so it does not clash with the overriding
     * setTimestamp(String), which would otherwise have the same JVM signature.
     */
    @set:JvmName("set_timestamp")
    var timestamp: String? = null
    var creator: Int? = null
    var addressinfo: String? = null
    var starttimestamp: String? = null
    var endtimestamp: String? = null
    var image: String? = null
    var virtual: Int? = null
    var licenses: Int? = null
    var attendance_attending: Int? = null
    var attendance_declined: Int? = null
    var attendance_invited: Int? = null
    var attendance_all: Int? = null
    var url: String? = null
    var effortid: Int? = null
    /**
     * Expected to hold "attending" and "invited" objects, each with a "users" array. Only the JSON
     * constructor assigns it, and only when the key is present and not null.
     */
    var attendance: JSONObject? = null


    /**
     * A new event built this way has no id, so hasClientID is false until updateModel or another
     * path sets one.
     */
    constructor(act: Context, app: MyApplication, address: String, location: LatLng) : super(act, app) {
        this.event = Event(act, app)
        this.rsvpstatus = "Invited"
        this.status = "Active"
        this.address = address
        this.latitude = location.latitude
        this.longitude = location.longitude
    }

    /*
    * Reads an event from a cursor row, preferring the event-prefixed columns of joined queries
    * */
    constructor(c: Cursor, act: Context, app: MyApplication) : super(act, app) {
        this.event = Event(act, app)
        try {
            // The fallback reads of id and name do not check the column index or null, unlike the
            // fields below them.
            var index = c.getColumnIndex("eventid")
            if (index > -1 && !c.isNull(index))
                this.id = c.getInt(index)
            else
                this.id = c.getInt(c.getColumnIndex("id"))
            index = c.getColumnIndex("eventname")
            // As with the id, a non-null eventname column wins and name is only the
            // fallback.
            if (index > -1 && !c.isNull(index))
                this.name = c.getString(index)
            else
                this.name = c.getString(c.getColumnIndex("name"))
            // Same order for each field in this group: the event-prefixed column, then the plain
            // column, then null when neither exists or both hold null.
            index = c.getColumnIndex("eventdescription")
            if (index > -1 && !c.isNull(index))
                this.description = c.getString(index)
            else {
                index = c.getColumnIndex("description")
                this.description = if (index != -1 && !c.isNull(index)) c.getString(index) else null
            }
            index = c.getColumnIndex("eventcreationdatetime")
            if (index > -1 && !c.isNull(index))
                this.creationdatetime = c.getString(index)
            else {
                index = c.getColumnIndex("creationdatetime")
                this.creationdatetime = if (index != -1 && !c.isNull(index)) c.getString(index) else null
            }
            index = c.getColumnIndex("eventlastmodifieddatetime")
            if (index > -1 && !c.isNull(index))
                this.lastmodifieddatetime = c.getString(index)
            else {
                index = c.getColumnIndex("lastmodifieddatetime")
                this.lastmodifieddatetime = if (index != -1 && !c.isNull(index)) c.getString(index) else null
            }
            index = c.getColumnIndex("eventtimestamp")
            if (index > -1 && !c.isNull(index))
                this.timestamp = c.getString(index)
            else {
                index = c.getColumnIndex("timestamp")
                this.timestamp = if (index != -1 && !c.isNull(index)) c.getString(index) else null
            }
            index = c.getColumnIndex("eventstatus")
            if (index > -1 && !c.isNull(index))
                this.status = c.getString(index)
            else {
                index = c.getColumnIndex("status")
                this.status = if (index != -1 && !c.isNull(index)) c.getString(index) else null
            }
            index = c.getColumnIndex("eventcreator")
            if (index > -1 && !c.isNull(index))
                this.creator = c.getInt(index)
            else {
                index = c.getColumnIndex("creator")
                this.creator = if (index != -1 && !c.isNull(index)) c.getInt(index) else null
            }
            // Address and the fields after it have no event-prefixed column and are read only
            // under their plain names.
            index = c.getColumnIndex("address")
            this.address = if (index != -1 && !c.isNull(index)) c.getString(index) else null
            index = c.getColumnIndex("addressinfo")
            this.addressinfo = if (index != -1 && !c.isNull(index)) c.getString(index) else null

            // Coordinates are read as text. An empty string gives null, and "-73.98" gives -73.98.
            // A value that does not parse is reported and the remaining columns are still read. If
            // longitude fails, latitude is not reached and stays null.
            try {
                index = c.getColumnIndex("longitude")
                this.longitude = if (index != -1 && !c.isNull(index) && c.getString(index) != "") c.getString(index).toDouble() else null
                index = c.getColumnIndex("latitude")
                this.latitude = if (index != -1 && !c.isNull(index) && c.getString(index) != "") c.getString(index).toDouble() else null
            }
            catch (e: NumberFormatException) {
                app.sendException(e, false)
            }

            index = c.getColumnIndex("starttimestamp")
            this.starttimestamp = if (index != -1 && !c.isNull(index)) c.getString(index) else null
            index = c.getColumnIndex("endtimestamp")
            this.endtimestamp = if (index != -1 && !c.isNull(index)) c.getString(index) else null
            index = c.getColumnIndex("image")
            this.image = if (index != -1 && !c.isNull(index)) c.getString(index) else null
            index = c.getColumnIndex("virtual")
            this.virtual = if (index != -1 && !c.isNull(index)) c.getInt(index) else null
            index = c.getColumnIndex("licenses")
            this.licenses = if (index != -1 && !c.isNull(index)) c.getInt(index) else null
            index = c.getColumnIndex("attendance_attending")
            this.attendance_attending = if (index != -1 && !c.isNull(index)) c.getInt(index) else null
            index = c.getColumnIndex("attendance_declined")
            this.attendance_declined = if (index != -1 && !c.isNull(index)) c.getInt(index) else null
            index = c.getColumnIndex("attendance_invited")
            this.attendance_invited = if (index != -1 && !c.isNull(index)) c.getInt(index) else null
            index = c.getColumnIndex("attendance_all")
            this.attendance_all = if (index != -1 && !c.isNull(index)) c.getInt(index) else null
            index = c.getColumnIndex("url")
            this.url = if (index != -1 && !c.isNull(index)) c.getString(index) else null
            index = c.getColumnIndex("rsvpstatus")
            this.rsvpstatus = if (index != -1 && !c.isNull(index)) c.getString(index) else null
            index = c.getColumnIndex("effortid")
            this.effortid = if (index != -1 && !c.isNull(index)) c.getInt(index) else null
        }
        catch (se: SQLiteException) {
            app.sendException(se)
        }
    }

    /**
     * getString and getInt throw when a key is missing. The catch reports the error, and every
     * field after the missing key stays null. Only latitude, longitude, rsvpstatus, effortid and
     * attendance are checked with isNull first.
     */
    constructor(json: JSONObject, act: Context, app: MyApplication) : super(act, app) {
        this.event = Event(act, app)
        try {
            this.id = json.getInt("id")
            this.name = json.getString("name")
            this.address = json.getString("address")
            this.addressinfo = json.getString("addressinfo")
            this.description = json.getString("description")
            if (!json.isNull("latitude"))
                this.latitude = json.getDouble("latitude")
            if (!json.isNull("longitude"))
                this.longitude = json.getDouble("longitude")

            this.status = json.getString("status")
            if (!json.isNull("rsvpstatus"))
                this.rsvpstatus = json.getString("rsvpstatus")

            this.starttimestamp = json.getString("starttimestamp")
            this.endtimestamp = json.getString("endtimestamp")
            this.timestamp = json.getString("timestamp")
            this.image = json.getString("image")

            this.creationdatetime = json.getString("creationdatetime")
            this.lastmodifieddatetime = json.getString("lastmodifieddatetime")
            // Same key as the earlier timestamp read, so the value is the same.
            this.timestamp = json.getString("timestamp")

            this.virtual = json.getInt("virtual")
            this.licenses = json.getInt("licenses")
            this.attendance_attending = json.getInt("attendance_attending")
            this.attendance_declined = json.getInt("attendance_declined")
            this.attendance_invited = json.getInt("attendance_invited")
            this.attendance_all = json.getInt("attendance_all")
            this.url = json.getString("url")
            if (!json.isNull("effortid"))
                this.effortid = json.getInt("effortid")
            if (!json.isNull("attendance"))
                this.attendance = json.getJSONObject("attendance")

            // optInt yields 0 when the key is missing or not numeric, so creator is 0 rather than
            // null in that case.
            this.creator = json.optInt("creator")
        }
        catch (e: JSONException) {
            app.sendException(e)
        }
    }

    // An event counts as running from one hour before its start until its end
    fun isRunning(): Boolean {
        // Both timestamps must be non-null and match this pattern, or the call throws. Example: a
        // start of 18:00:00 and an end of 20:00:00 UTC give true strictly between 17:00:00 and
        // 20:00:00.
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        format.timeZone = TimeZone.getTimeZone("UTC")
        val start = format.parse(starttimestamp!!)
        // 3600000 ms is 60 × 60 × 1000, one hour.
        val earlyStart = Date(start.time - 3600000)
        val end = format.parse(endtimestamp!!)
        val now = Date()
        return now.after(earlyStart) && now.before(end)
    }

    /**
     * True only strictly after the end time, parsed as UTC like in isRunning.
     */
    fun hasFinished(): Boolean {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        format.timeZone = TimeZone.getTimeZone("UTC")
        val end = format.parse(endtimestamp!!)
        return Date().after(end)
    }

    fun cancelled(): Boolean {
        // Exact, case-sensitive match against the stored status string.
        return status == "Cancelled"
    }

    override fun getTable(): String {
        return TABLE
    }

    /**
     * Picks the past tense once hasFinished is true, and the singular only when the count is
     * exactly 1. For example, 3 after the end gives people_attended. Needs attendance_attending
     * and endtimestamp to be non-null.
     */
    val peopleAttendingString: String get() {
        val resId = if (hasFinished()) {
            if (attendance_attending!! != 1) R.string.people_attended else R.string.person_attended
        } else {
            if (attendance_attending!! != 1) R.string.people_attending else R.string.person_attending
        }
        val count = attendance_attending
        // The count is passed as a format argument and also placed in front of the resulting text.
        val text = act.getString(resId, attendance_attending.toString())
        return "$count $text"
    }

    val peopleInvitedString: String get() {
        // Same rule as peopleAttendingString with attendance_all, without the past-tense case: the
        // singular only for exactly 1.
        val resId = if (attendance_all!! != 1) R.string.people_invited else R.string.person_invited
        val count = attendance_all
        val text = act.getString(resId, attendance_all.toString())
        return "$count $text"
    }

    /**
     * Returns null, not an empty list, when the users array is empty. Throws if attendance is
     * unset or lacks attending.users.
     */
    fun getAttendingUsers(): List<UserModel>? {
        val array = attendance!!.getJSONObject("attending").getJSONArray("users")
        var users: MutableList<UserModel>? = null
        for (i in 0 until array.length()) {
            if (users == null)
                users = ArrayList()
            users.add(UserModel(array.getJSONObject(i)))
        }
        return users
    }

    @JvmOverloads
    fun getWordedStartDate(context: Context, includeDate: Boolean = true, includeTimeZone: Boolean = true): String {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
        val timeZone = Calendar.getInstance().timeZone
        val start = starttimestamp
        // The zone is the device default. Because this format has no zone set, the start is parsed
        // in that zone, unlike the UTC parse in isRunning. That parsed instant decides whether the
        // daylight-time short name is used.
        val zoneName = " " + timeZone.getDisplayName(timeZone.inDaylightTime(if (start != null) format.parse(start) else null), TimeZone.SHORT)
        return Utilities.wordedDate(context, starttimestamp, !includeDate) + (if (includeTimeZone) zoneName else "")
    }

    /**
     * Same shape as getAttendingUsers, reading invited.users, and also null when empty.
     */
    fun getInvitedUsers(): List<UserModel>? {
        val array = attendance!!.getJSONObject("invited").getJSONArray("users")
        var users: MutableList<UserModel>? = null
        for (i in 0 until array.length()) {
            if (users == null)
                users = ArrayList()
            users.add(UserModel(array.getJSONObject(i)))
        }
        return users
    }

    fun getShortenedEventName(): String {
        // A 30-character name becomes its first 25 characters plus "...", so 28 characters. Names
        // of 25 characters or fewer are returned unchanged.
        if (name!!.length > 25) {
            return name!!.substring(0, 25) + "..."
        }
        return name!!
    }

    override fun getCreateURL(): String {
        return CREATE_SINGLE_URL
    }

    override fun getWhere(): String {
        return WHERE
    }

    override fun save() {
        // When create returns -1 the same model is passed to update. Any other result, including
        // null, ends the call.
        val result = event!!.create(this)
        if (result != null && result == -1) {
            event!!.update(this)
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

    override fun toJSON(act: Context, app: Application, queryType: QueryType, internal: Boolean): JSONObject {
        // org.json's put with a null value removes the key, so null fields are left out of the
        // object. attendance and groups are never written.
        val obj = JSONObject()
        try {
            obj.put("id", id)
            obj.put("name", name)
            obj.put("address", address)
            obj.put("addressinfo", addressinfo)
            obj.put("description", description)
            obj.put("creationdatetime", creationdatetime)
            obj.put("lastmodifieddatetime", lastmodifieddatetime)
            obj.put("starttimestamp", starttimestamp)
            obj.put("endtimestamp", endtimestamp)
            obj.put("image", image)
            obj.put("timestamp", timestamp)
            obj.put("syncstatus", syncstatus)
            obj.put("longitude", longitude)
            obj.put("latitude", latitude)
            obj.put("effortid", effortid)
            obj.put("status", status)
            obj.put("rsvpstatus", rsvpstatus)
            obj.put("creator", creator)
            obj.put("url", url)
            obj.put("virtual", virtual)
            obj.put("licenses", licenses)
            obj.put("attendance_attending", attendance_attending)
            obj.put("attendance_declined", attendance_declined)
            obj.put("attendance_invited", attendance_invited)
            obj.put("attendance_all", attendance_all)
        }
        catch (e: JSONException) {
        }
        return obj
    }

    override fun toContentValues(queryType: QueryType): ContentValues {
        val values = ContentValues()
        // The id is written only on insert. For other query types the row is found through
        // getWhere and its id column is not set from these values.
        if (queryType == QueryType.INSERT) {
            values.put("id", id)
        }
        values.put("name", name)
        values.put("address", address)
        values.put("addressinfo", addressinfo)
        values.put("description", description)
        values.put("image", image)
        values.put("starttimestamp", starttimestamp)
        values.put("endtimestamp", endtimestamp)
        values.put("timestamp", timestamp)
        values.put("longitude", longitude)
        values.put("latitude", latitude)
        values.put("syncstatus", syncstatus)
        values.put("virtual", virtual)
        values.put("licenses", licenses)
        values.put("attendance_attending", attendance_attending)
        values.put("attendance_declined", attendance_declined)
        values.put("attendance_invited", attendance_invited)
        values.put("attendance_all", attendance_all)
        values.put("url", url)
        values.put("status", status)
        values.put("rsvpstatus", rsvpstatus)
        // The two datetimes are included only when non-null, so an update leaves their stored
        // values in place. The other fields are put even when null and then store NULL.
        val created = creationdatetime
        if (created != null) {
            values.put("creationdatetime", created)
        }
        val modified = lastmodifieddatetime
        if (modified != null) {
            values.put("lastmodifieddatetime", modified)
        }
        values.put("effortid", effortid)
        values.put("creator", creator)
        return values
    }

    override fun updateModel(json: JSONObject) {
        try {
            // Takes the id from the "data" object of a server response. If the key is missing, the
            // error is reported and the old id is kept.
            id = json.getJSONObject("data").getInt("id")
        }
        catch (e: JSONException) {
            app.sendException(e)
        }
    }

    override fun setTimestamp(timestamp: String) {
        this.timestamp = timestamp
    }

    fun getCanvasses(date: Date): List<CanvassModel> {
        val canvass = Canvass(act, app)
        // The effort id comes from the "MyPrefsFile" preferences, with -1 when it was never
        // stored. This event's id must be non-null.
        val currentEffortId = act.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).getInt("effortid", -1)
        return canvass.getEventCanvassHistory(id!!, currentEffortId, date)
    }

    override fun getUpdateURL(): String? {
        return null
    }

    override fun hasChildClass(): Boolean {
        return false
    }

    override fun hasParentID(): Boolean {
        return true
    }

    override fun save(act: Context, app: MyApplication, campaignid: Int) {
    }

    override fun updateChildID(json: JSONObject) {
    }
}
