/*
 * Represents one workflow row for the DatabaseModel base class. It can be built from a database
 * Cursor or from server JSON, and it converts itself back into JSON or ContentValues. Saving goes
 * through a Workflow helper: it tries a create first and falls back to an update. The extra field
 * holds a JSON string of boolean flags, which check reads. The linkage hooks for parent, child,
 * server id and sync status return false or do nothing.
 */
package com.brivilin.ecanvasser.us.model

import android.app.Application
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteException

import com.brivilin.ecanvasser.us.MyApplication
import com.brivilin.ecanvasser.us.database.Workflow
import com.brivilin.ecanvasser.us.enums.QueryType
import com.brivilin.ecanvasser.us.util.getIntColumn
import com.brivilin.ecanvasser.us.util.getStringColumn

import org.json.JSONException
import org.json.JSONObject

/**
 * A Model class that represents a workflow object.
 */
class WorkflowModel(act: Context, app: Application) : DatabaseModel(act, app) {
    private val TABLE = "workflow"
    private val CLASS = "WorkflowModel"
    private val CREATE_SINGLE_URL = "v2/workflow/create"
    private val UPDATE_SINGLE_URL = "v2/workflow/update/"
    private val WHERE = "id = ?"
    private var id: Int? = null

    override fun getTable(): String { return TABLE }

    override fun getCreateURL(): String { return CREATE_SINGLE_URL }

    /**
     * This is string concatenation, so a null id produces a URL ending in "null".
     */
    override fun getUpdateURL(): String { return UPDATE_SINGLE_URL + id }

    override fun getWhere(): String { return WHERE }

    /**
     * Each instance creates its own Workflow helper, which save uses to write this row.
     */
    private var workflow: Workflow? = Workflow(act, app)
    private var timestamp: String? = null
    private var creationdatetime: String? = null
    private var lastmodifieddatetime: String? = null
    private var extra: String? = null
    private var cssid: Int? = null
    private var creator: Int? = null
    private var lastupdater: Int? = null

    fun getId(): Int? { return this.id }

    fun setId(id: Int?) { this.id = id }

    fun getTimestamp(): String? { return this.timestamp }

    fun set_timestamp(timestamp: String?) { this.timestamp = timestamp }

    fun getCreationdatetime(): String? { return this.creationdatetime }

    fun setCreationdatetime(creationdatetime: String?) { this.creationdatetime = creationdatetime }

    fun getLastmodifieddatetime(): String? { return this.lastmodifieddatetime }

    fun setLastmodifieddatetime(lastmodifieddatetime: String?) { this.lastmodifieddatetime = lastmodifieddatetime }

    fun getExtra(): String? { return this.extra }

    fun setExtra(extra: String?) { this.extra = extra }

    fun getCssid(): Int? { return this.cssid }

    fun setCssid(cssid: Int?) { this.cssid = cssid }

    fun getCreator(): Int? { return this.creator }

    fun setCreator(creator: Int?) { this.creator = creator }

    fun getLastupdater(): Int? { return this.lastupdater }

    fun setLastupdater(lastupdater: Int?) { this.lastupdater = lastupdater }

    /*
        Constructor to instantiate this model from the database.
     */
    constructor (c: Cursor,act: Context, app: MyApplication) : this(act, app)
    {
        try {
            // If a SQLiteException is thrown partway through, the fields not yet read keep their
            // null defaults and the error is reported to the application.
            id = getIntColumn(c, "id")
            timestamp = getStringColumn(c, "timestamp")
            creationdatetime = getStringColumn(c, "creationdatetime")
            lastmodifieddatetime = getStringColumn(c, "lastmodifieddatetime")
            extra = getStringColumn(c, "extra")
            cssid = getIntColumn(c, "cssid")
            creator = getIntColumn(c, "creator")
            lastupdater = getIntColumn(c, "lastupdater")
        } catch (e: SQLiteException) {
            app.sendException(e)
        }
    }

    /*
        Constructor to instantiate this model from JSON.
     */
    @Throws(JSONException::class)
    constructor(json: JSONObject?, act: Context, app: MyApplication, internal: Boolean) : this(act, app) {
        if (json != null) {
            try {
                // Only SQLiteException is caught here. A missing "id" or "cssid" throws a
                // JSONException out of the constructor, as declared. The isNull checks turn JSON
                // null into Kotlin null instead of the text "null". optInt gives 0 when "creator"
                // or "lastupdater" is absent.
                id = json.getInt("id")
                timestamp = if (json.isNull("timestamp")) null else json.getString("timestamp")
                creationdatetime = if (json.isNull("creationdatetime")) null else json.getString("creationdatetime")
                lastmodifieddatetime = if (json.isNull("lastmodifieddatetime")) null else json.getString("lastmodifieddatetime")
                extra = if (json.isNull("extra")) null else json.getString("extra")
                cssid = json.getInt("cssid")
                creator = json.optInt("creator")
                lastupdater = json.optInt( "lastupdater")
            } catch (e: SQLiteException) {
                app.sendException(e)
            }
        }
    }

    /**
     * Throws a NullPointerException when id is null, so callers should check hasClientID first.
     */
    override fun getClientID(): Int { return id!! }

    override fun hasClientID(): Boolean { return id != null }

    override fun toJSON(act: Context?, app: Application?, queryType: QueryType?, internal: Boolean): JSONObject {
        val json = JSONObject()
        try {
            // With org.json, putting a null value removes the key, so null fields are left out of
            // the resulting object rather than written as JSON null.
            json.put("id", id)
            json.put("timestamp", timestamp)
            json.put("creationdatetime", creationdatetime)
            json.put("lastmodifieddatetime", lastmodifieddatetime)
            json.put("extra", extra)
            json.put("cssid", cssid)
            json.put("creator", creator)
            json.put("lastupdater", lastupdater)
        } catch (e: JSONException) {
            (app as MyApplication).sendException(e)
        }
        return json
    }

    /****************************************************
     *
     * Method used to get a JSONObject that represents this instance.
     *
     * @param app : Application
     * @return JSONObject
     **************************************************/
    fun toJSON(app: Application) : JSONObject { return toJSON(null, app, null, true) }

    override fun toContentValues(queryType: QueryType?) : ContentValues {
        val values = ContentValues()

            try {
                // The id is written only for inserts, so an update never changes the key matched
                // by WHERE. The two datetime columns are written only when they are non-null,
                // which keeps stored values from being blanked on update. The other columns are
                // written even when they are null.
                if (queryType == QueryType.INSERT) values.put("id", id)
                values.put("timestamp", timestamp)
                if(creationdatetime != null) values.put("creationdatetime", creationdatetime)
                if(lastmodifieddatetime != null) values.put("lastmodifieddatetime", lastmodifieddatetime)
                values.put("extra", extra)
                values.put("cssid", cssid)
                values.put("creator", creator)
                values.put("lastupdater", lastupdater)
            } catch (e: JSONException) {
                (app as MyApplication).sendException(e)
            }

        return values
    }

    override fun save() {
        // A create result of -1 is treated as meaning the row could not be inserted, so the same
        // model is written with update instead.
        if (workflow!!.create(this) == -1) workflow!!.update(this)
    }

    /**
     * This base-class override sets the same field as set_timestamp.
     */
    override fun setTimestamp(timestamp: String?) {
        this.timestamp = timestamp
    }
    /**
     * Reads a boolean flag stored under the given key in the extra JSON
     *
     * @param key: String to be checked
     * @return Boolean value stored under the key, false if the key is missing or extra can't be parsed
     */
    fun check(key: String): Boolean {
        if (extra != null) {
            try {
                // For example, extra {"notes":true} gives true for "notes" and false for "other".
                // A value that is neither a boolean nor the text "true" or "false" makes
                // getBoolean throw, and the catch turns that into false. Text that is not valid
                // JSON also ends in false.
                val json = JSONObject(extra)

                val e: Iterator<String> = json.keys()
                while (e.hasNext()) {
                    val jsonKey: String = e.next()
                    if (key == jsonKey) {
                        return json.getBoolean(jsonKey)
                    }
                }
            } catch (e: JSONException) {
                return false
            }
        }
        return false
    }

    /**
     * Workflows are saved as stand-alone rows. This override and the four after it report no
     * child, server id or parent, and they ignore model updates, child id updates and sync status.
     */
    override fun hasChildClass(): Boolean {
        return false
    }

    override fun updateModel(json: JSONObject) {

    }

    override fun updateChildID(json: JSONObject) {

    }

    override fun hasServerID(): Boolean {
        return false
    }

    override fun setSyncStatus(syncStatus: Int) {

    }

    override fun hasParentID(): Boolean {
        return false
    }

}
