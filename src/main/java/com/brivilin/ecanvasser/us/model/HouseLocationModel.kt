/*
 * Models one recorded GPS fix for a house as a DatabaseModel row in the houselocation table, built
 * from a cursor, a JSON object, a platform Location, or nothing. save hands the object to the
 * HouseLocation helper and keeps the returned id as hlid, which getClientID and hasClientID then
 * rely on. toContentValues feeds local storage, and toJSON feeds sync output, where the local hid
 * is swapped for the server id found through House. hasParentID asks Canvass whether the canvass
 * session csid already has a server id. The URL getters, updateModel, updateChildID and the
 * three-argument save have empty bodies here.
 */
package com.brivilin.ecanvasser.us.model

import android.app.Application
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteException
import android.location.Location

import com.brivilin.ecanvasser.us.MyApplication
import com.brivilin.ecanvasser.us.database.Canvass
import com.brivilin.ecanvasser.us.database.House
import com.brivilin.ecanvasser.us.database.HouseLocation
import com.brivilin.ecanvasser.us.enums.QueryType

import org.json.JSONException
import org.json.JSONObject

class HouseLocationModel : DatabaseModel {

    private val TABLE = "houselocation"
    private val CLASS = "HouseLocationModel"
    /**
     * Selection used together with the hlid value as its single argument.
     */
    private val WHERE = "hlid = ?"

    private var houseLocation: HouseLocation? = null
    /**
     * Both helpers are made per instance, except that the bare constructor creates no House, which
     * changes what toJSON sends for hid.
     */
    private var house: House? = null

    var hlid: Int? = null
    /**
     * New objects from the Location and bare constructors start at 2; setSyncStatus is the only
     * other writer outside the constructors.
     */
    var hlsyncstatus: Int = 0
    var hid: Int? = null
    var hlcreator: Int? = null
    var hllongitude: Double? = null
    var hllatitude: Double? = null
    var hlaccuracy: Float? = null
    var hltimestamp: String? = null
    var hlcreationdatetime: String? = null
    var csid: Int? = null

    /**
     * Only hlid is null-checked; every other column is read directly, and the longitude column is
     * named "hllongtitude".
     */
    constructor(
        c: Cursor,
        act: Context,
        app: MyApplication
    ) : super(act, app) {

        houseLocation = HouseLocation(act, app)
        house = House(act, app)

        try {

            this.hlid =
                if (c.isNull(c.getColumnIndex("hlid"))) null else c.getInt(c.getColumnIndex("hlid"))
            this.hid = c.getInt(c.getColumnIndex("hid"))
            this.hllongitude = c.getDouble(c.getColumnIndex("hllongtitude"))
            this.hllatitude = c.getDouble(c.getColumnIndex("hllatitude"))
            this.hlaccuracy = c.getFloat(c.getColumnIndex("hlaccuracy"))
            this.hltimestamp = c.getString(c.getColumnIndex("hltimestamp"))
            this.hlcreator = c.getInt(c.getColumnIndex("hlcreator"))
            this.hlsyncstatus = c.getInt(c.getColumnIndex("hlsyncstatus"))
            this.hlcreationdatetime = c.getString(c.getColumnIndex("hlcreationdatetime"))
            this.csid = c.getInt(c.getColumnIndex("csid"))

        } catch (e: SQLiteException) {
            app.sendException(e)
        }
    }

    /**
     * Only SQLiteException is caught, so a missing or non-numeric key raises JSONException to the
     * caller.
     */
    @Throws(JSONException::class)
    constructor(
        json: JSONObject,
        act: Context,
        app: MyApplication
    ) : super(act, app) {

        houseLocation = HouseLocation(act, app)
        house = House(act, app)

        try {

            this.hlid =
                if (json.isNull("hlid")) null else json.getInt("hlid")
            this.hid = json.getInt("hid")
            this.hllongitude = json.getDouble("hllongtitude")
            this.hllatitude = json.getDouble("hllatitude")
            // JSON holds accuracy as a double, so it is narrowed to Float to match
            // Location.accuracy.
            this.hlaccuracy = json.getDouble("hlaccuracy").toFloat()
            this.hltimestamp = json.getString("hltimestamp")
            this.hlcreator = json.getInt("hlcreator")
            this.hlsyncstatus = json.getInt("hlsyncstatus")
            this.hlcreationdatetime = json.getString("hlcreationdatetime")
            this.csid = json.getInt("csid")

        } catch (e: SQLiteException) {
            app.sendException(e)
        }
    }

    /**
     * hlid, timestamps and csid stay null until set later; hid may be null for a fix not yet tied
     * to a house.
     */
    constructor(
        act: Context,
        app: MyApplication,
        hid: Int?,
        location: Location,
        hlcreator: Int
    ) : super(act, app) {

        houseLocation = HouseLocation(act, app)
        house = House(act, app)

        this.hlsyncstatus = 2
        this.hllongitude = location.longitude
        this.hllatitude = location.latitude
        this.hlaccuracy = location.accuracy
        this.hid = hid
        this.hlcreator = hlcreator
    }

    constructor(
        act: Context,
        app: MyApplication
    ) : super(act, app) {

        houseLocation = HouseLocation(act, app)
        this.hlsyncstatus = 2
    }

    override fun getTable(): String {

        return TABLE
    }

    override fun getCreateURL(): String {

        return ""
    }

    override fun getUpdateURL(): String {

        return ""
    }

    override fun getWhere(): String {

        return WHERE
    }

    override fun updateModel(json: JSONObject) {
    }

    override fun save(
        act: Context,
        app: MyApplication,
        campaignid: Int
    ) {
    }

    /**
     * After this call hasClientID is true and getClientID can be used.
     */
    override fun save() {

        hlid = houseLocation!!.create(this)
    }

    override fun updateChildID(json: JSONObject) {
    }

    override fun setSyncStatus(syncStatus: Int) {

        this.hlsyncstatus = syncStatus
    }

    /**
     * Requires csid to be set, since it is unwrapped before the lookup.
     */
    override fun hasParentID(): Boolean {

        val canvass = Canvass(act, app)

        return canvass.getSCSID(csid!!) != null
    }

    override fun getClientID(): Int {

        return hlid!!
    }

    override fun hasClientID(): Boolean {

        return hlid != null
    }

    override fun hasServerID(): Boolean {

        return true
    }

    override fun hasChildClass(): Boolean {

        return false
    }

    override fun setTimestamp(timestamp: String?) {

        this.hltimestamp = timestamp
    }

    /**
     * Internal output writes the local hid. External output writes House.getSHID(hid) only when a
     * House helper exists, hid is set and a server id is found; otherwise "hid" is omitted. Sync
     * status, csid and hltimestamp are not written.
     */
    override fun toJSON(
        act: Context,
        app: Application,
        queryType: QueryType,
        internal: Boolean
    ): JSONObject {

        val json = JSONObject()

        json.put("clientid", hlid)
        json.put("hlcreator", hlcreator)
        if (internal)
            json.put("hid", hid)
        else {
            if (house != null && hid != null && house!!.getSHID(hid!!) != null)
                json.put("hid", house!!.getSHID(hid!!))
        }

        json.put("hllongtitude", hllongitude)
        json.put("hllatitude", hllatitude)
        json.put("hlaccuracy", hlaccuracy)
        json.put("hlcreationdatetime", hlcreationdatetime)

        return json
    }

    /**
     * hlid goes in only for INSERT, so updates keep the row key out of the values; hltimestamp is
     * never stored.
     */
    override fun toContentValues(queryType: QueryType): ContentValues {

        val values = ContentValues()

        if (queryType == QueryType.INSERT)
            values.put("hlid", hlid)

        values.put("hlcreator", hlcreator)
        values.put("hlsyncstatus", hlsyncstatus)
        values.put("hid", hid)
        values.put("hllongtitude", hllongitude)
        values.put("hllatitude", hllatitude)
        values.put("hlaccuracy", hlaccuracy)
        values.put("hlcreationdatetime", hlcreationdatetime)
        values.put("csid", csid)

        return values
    }
}
