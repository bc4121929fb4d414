/*
 * Holds one house record and moves it between a local SQLite row, JSON payloads and display
 * strings. Constructors fill the fields from a Cursor row (optionally with joined canvass columns
 * and a distance to the current location), from JSON in either the internal shape or the server
 * shape, or from explicit values; toContentValues and toJSON write them back out under the same
 * column and key names. save() hands the model to its House helper to insert or update the row,
 * and after the server answers, updateModel and updateChildID record the server id and, on a
 * duplicate, re-point the house's occupants and retire the local row. Canvass history and
 * occupants are loaded on first request and cached per instance until a caller forces a reload.
 */
package com.brivilin.ecanvasser.us.model

import android.app.Application
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.location.Location
import android.util.Log

import com.google.android.gms.maps.model.LatLng
import com.brivilin.ecanvasser.us.MyApplication
import com.brivilin.ecanvasser.us.database.Canvass
import com.brivilin.ecanvasser.us.database.House
import com.brivilin.ecanvasser.us.database.HouseOccupant
import com.brivilin.ecanvasser.us.enums.QueryType
import com.brivilin.ecanvasser.us.interfaces.EndlessInterface
import com.brivilin.ecanvasser.us.util.getDoubleColumn
import com.brivilin.ecanvasser.us.util.getIntColumn
import com.brivilin.ecanvasser.us.util.getStringColumn
import com.brivilin.ecanvasser.us.util.Utilities

import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date

import kotlin.math.roundToInt

import org.json.JSONException
import org.json.JSONObject

/**
 * hid is the local client id (getClientID, hasClientID) and shid is the id assigned by the server
 * (hasServerID, getUpdateURL); most persistence methods depend on which of the two is set.
 */
class HouseModel : DatabaseModel, Comparable<HouseModel>, EndlessInterface {
    private val TABLE = "house"
    private val CLASS = "HouseModel"
    private val CREATE_SINGLE_URL = "v2/house/create"
    /**
     * getUpdateURL appends shid to this prefix, so an update request needs the server id to be
     * known first.
     */
    private val UPDATE_SINGLE_URL = "v2/house/update/"
    /**
     * Bound to the client id (hid), not the server id, as in the row retired by updateModel.
     */
    private val WHERE = "hid = ?"

    /**
     * Every constructor sets this to "Walk", and it is written unchanged to both the table and the
     * JSON payload.
     */
    var htype = "Walk"
    /**
     * Data-access helper used by save() and updateModel; the cursor constructor binds it to the
     * database handle it was given, the others to the default one.
     */
    private var house: House? = null
    /**
     * Initial value depends on the source: 2 for a blank model, 1 for the field constructor, the
     * stored column (0 when empty) for a cursor row, and for JSON the sent value or else 2
     * (internal) or 1 (server).
     */
    var hsyncstatus: Int = 0
    var hid: Int? = null
    var hname: String? = null
    var hnumber: String? = null
    var hunit: String? = null
    var haddress: String? = null
    var hcity: String? = null
    var hstate: String? = null
    var hprecinct: String? = null
    var hzip: String? = null
    var hlongitude: Double? = null
    var hlatitude: Double? = null
    var hstatus: String? = null
    var hcreator: Int? = null
    var eventid: Int? = null
    var shid: Int? = null
    var hlocationtype: String? = null
    var hcreationdatetime: String? = null
    var hlastmodifieddatetime: String? = null
    var htimestamp: String? = null
    var notes: String? = null
    var hunitString: String? = null
    var hunitInt: String? = null
    var count: Int = 0
    var bid: Int? = null
    var hfloor: String? = null
    var hdirections: String? = null
    var buildingName: String? = null
    var numHouses: Int? = null
    var canvassModel: CanvassModel? = null
    /**
     * Throws if either coordinate is null, so callers should check hasLocation() first.
     */
    val latLng: LatLng
        get() = LatLng(hlatitude!!, hlongitude!!)
    /**
     * Kilometres from the house to the location last used by the cursor constructor or
     * setDistance; null until one of them runs with both coordinates present.
     */
    var hdistance: Double? = null
    var hdistancestring: String? = null
    /**
     * Copy of the query's own "hdistance" column, kept apart from the distance computed here from
     * real coordinates.
     */
    var hfakedistance: Double? = null
    var cssid: Int? = null
    var csid: Int? = null
    var haccuracy: Float? = null
    var isLoadingItem: Boolean = false
    private var canvassModels: List<CanvassModel>? = null
    private var houseOccupantModels: List<HouseOccupantModel>? = null

    /**
     * Builds a rounded distance label in the user's chosen units, switching to the smaller unit at
     * or below 1.
     */
    val hdistanceString: String
        get() {
            if (hdistance == null) return ""

            var distance = 0
            var units: String? = null

            val sharedPreferences = act.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE)
            val distanceUnits = Utilities.getSavedDistanceUnits(sharedPreferences)

            // Any saved value other than "Miles" falls through to the metric branch.
            if (distanceUnits == "Miles") {
                val miles = Utilities.convertKmsToMiles(hdistance!!)
                if (miles > 1) {
                    distance = miles.roundToInt()
                    units = "mi"
                } else {
                    val yards = Utilities.convertMilesToYards(miles)
                    distance = yards.roundToInt()
                    units = "yd"
                }
            } else {
                // Example: hdistance 2.4 gives 2 and "km"; hdistance exactly 1 is not above 1, so
                // it becomes 1000 and "m".
                if (hdistance!! > 1) {
                    distance = hdistance!!.roundToInt()
                    units = "km"
                } else {
                    val meters = hdistance!! * 1000
                    distance = meters.roundToInt()
                    units = "m"
                }
            }

            return if (hdistance != null)
                // Groups thousands, so 1234.6 km rounds to 1235 and prints as "1,235km" in a
                // comma-grouping locale; no space is placed before the unit.
                DecimalFormat("#,###,###").format(distance.toLong()) + units
            else
                ""
        }

    constructor(act: Context, app: MyApplication) : super(act, app) {
        this.htype = "Walk"
        this.house = House(act, app)
        this.htype = "Walk"
        this.hsyncstatus = 2
    }

    /**
     * Leaves shid null, so hasServerID() is false, and marks the house Active with sync status 1.
     */
    constructor(act: Context, app: MyApplication, hid: Int?, hname: String, hnumber: String, hunit: String, haddress: String, hcity: String, hstate: String, hprecinct: String, hzip: String, hlongitude: Double?, hlatitude: Double?, hcreator: Int?, eventid: Int?) : super(act, app) {
        this.htype = "Walk"
        this.house = House(act, app)
        this.htype = "Walk"
        this.hid = hid
        this.hname = hname
        this.hnumber = hnumber
        this.hunit = hunit
        this.haddress = haddress
        this.hcity = hcity
        this.hstate = hstate
        this.hprecinct = hprecinct
        this.hzip = hzip
        this.hlongitude = hlongitude
        this.hlatitude = hlatitude
        this.hsyncstatus = 1
        this.hstatus = "Active"
        this.hcreator = hcreator
        this.eventid = eventid
    }

    /**
     * Reads one row of a house query, which may also carry joined canvass and status columns; an
     * SQLiteException is reported and leaves later fields at their defaults.
     */
    constructor(c: Cursor, act: Context, app: MyApplication, db: SQLiteDatabase, location: Location?) : super(act, app) {
        this.htype = "Walk"
        this.house = House(act, app, db)
        this.htype = "Walk"

        try {
            hid = c.getIntColumn("hid")
            shid = c.getIntColumn("shid")
            hname = c.getStringColumn("hname")
            hnumber = c.getStringColumn("hnumber")
            hunit = c.getStringColumn("hunit")
            haddress = c.getStringColumn("haddress")
            hcity = c.getStringColumn("hcity")
            hstate = c.getStringColumn("hstate")
            hzip = c.getStringColumn("hzipcode")
            hprecinct = c.getStringColumn("hprecinct")
            hstatus = c.getStringColumn("hstatus")
            hcreator = c.getIntColumn("hcreator")
            hlocationtype = c.getStringColumn("hlocationtype")
            // Inner try so a bad coordinate string only loses the coordinates, not the rest of the
            // row; if longitude fails to parse, latitude is not read either.
            try {
                val longitudeString = c.getStringColumn("hlongitude")
                hlongitude = longitudeString?.toDouble()
                val latitudeString = c.getStringColumn("hlatitude")
                hlatitude = latitudeString?.toDouble()
            } catch (e: NumberFormatException) {
                app.sendException(e, false)
            }

            hcreationdatetime = c.getStringColumn("hcreationdatetime")
            hlastmodifieddatetime = c.getStringColumn("hlastmodifieddatetime")
            htimestamp = c.getStringColumn("htimestamp")
            hsyncstatus = c.getIntColumn("hsyncstatus", 0)
            notes = c.getStringColumn("notes")
            hunitString = c.getStringColumn("hunit_string")
            hunitInt = c.getStringColumn("hunit_int")
            count = c.getIntColumn("count", 0)
            eventid = c.getIntColumn("eventid")
            bid = c.getIntColumn("bid")
            hfloor = c.getStringColumn("hfloor")
            hdirections = c.getStringColumn("hdirections")
            buildingName = c.getStringColumn("buildingName")
            numHouses = c.getIntColumn("numHouses")

            // A non-null csid means the row joined a canvass, so that canvass is built from the
            // same cursor and getCanvass() later returns it without a query.
            if (c.getIntColumn("csid") != null) {
                canvassModel = CanvassModel(c, act, app)

                // The status model is attached only when the joined row also has a status id.
                if (c.getIntColumn("cssid") != null) {
                    canvassModel!!.setCanvassStatusModel(CanvassStatusModel(c, app, act))
                }
            }

            // Distance is computed only when both a reference location and both coordinates exist;
            // otherwise hdistance stays null.
            if (location != null && hlongitude != null && hlatitude != null) {
                try {
                    val houseLocation = Location("")
                    houseLocation.latitude = hlatitude!!
                    houseLocation.longitude = hlongitude!!
                    //distanceTo returns meters
                    hdistance = houseLocation.distanceTo(location) / 1000.0

                    // Must run after hdistance is set, because the getter returns an empty string
                    // while it is null.
                    hdistancestring = hdistanceString
                    hfakedistance = c.getDoubleColumn("hdistance")
                } catch (e: NumberFormatException) {
                    app.sendException(e, false)
                }


            }

        } catch (e: SQLiteException) {
            app.sendException(e)
        }

    }

    /**
     * internal selects the key layout: the app's own shape uses hid and shid, the server shape
     * sends the local id as "clientid" and the server id as "hid", mirroring toJSON.
     */
    constructor(json: JSONObject, act: Context, app: MyApplication, internal: Boolean) : super(act, app) {
        this.htype = "Walk"
        this.house = House(act, app)
        this.htype = "Walk"

        try {
            if (internal) {
                hid = if (json.isNull("hid")) null else json.getInt("hid")
                shid = if (json.isNull("shid")) null else json.getInt("shid")
                hsyncstatus = if (json.has("hsyncstatus")) json.getInt("hsyncstatus") else 2
            } else {
                // getInt throws when the key is absent, which jumps to the outer catch and leaves
                // every later field unset.
                hid = json.getInt("clientid")
                shid = json.getInt("hid")
                hsyncstatus = if (json.has("hsyncstatus")) json.getInt("hsyncstatus") else 1
            }

            cssid = if (json.isNull("cssid")) null else json.getInt("cssid")
            hname = json.optString("hname", null)
            hnumber = json.optString("hnumber", null)
            hunit = json.optString("hunit", null)
            haddress = json.optString("haddress", null)
            hcity = json.optString("hcity", null)
            hstate = json.optString("hstate", null)
            hstatus = json.optString("hstatus", null)
            hzip = json.optString("hzipcode", null)
            hprecinct = json.optString("hprecinct", null)
            hcreator = if (json.isNull("hcreator")) null else json.getInt("hcreator")
            hlocationtype = if (json.isNull("hlocationtype")) null else json.getString("hlocationtype")
            // Coordinates pass through Utilities.round as strings before being parsed back to
            // Double, the same rounding toContentValues applies before storage.
            hlongitude = if (json.isNull("hlongitude")) null else Utilities.round(json.getString("hlongitude")).toDouble()
            hlatitude = if (json.isNull("hlatitude")) null else Utilities.round(json.getString("hlatitude")).toDouble()
            hcreationdatetime = if (json.has("hcreationdatetime")) json.getString("hcreationdatetime") else null
            hlastmodifieddatetime = if (json.has("hlastmodifieddatetime")) json.getString("hlastmodifieddatetime") else null
            htimestamp = if (json.has("htimestamp")) json.getString("htimestamp") else null
            notes = if (json.has("notes")) json.getString("notes") else null
            bid = if (json.isNull("bid")) null else json.getInt("bid")
            hfloor = if (json.has("hfloor")) json.getString("hfloor") else null
            hdirections = if (json.has("hdirections")) json.getString("hdirections") else null
            eventid = if (json.isNull("eventid")) null else json.getInt("eventid")
        } catch (e: Exception) {
            app.sendException(e)
        }

    }

    /**
     * The remaining cursor constructors delegate with app.db and/or no location, so no distance is
     * computed without a location.
     */
    constructor(c: Cursor, act: Context, app: MyApplication) : this(c, act, app, app.db, null)

    constructor(c: Cursor, act: Context, app: MyApplication, location: Location?) : this(c, act, app, app.db, location)

    constructor(c: Cursor, act: Context, app: MyApplication, db: SQLiteDatabase) : this(c, act, app, db, null)

    /**
     * Guard for latLng and distance work, which need both coordinates.
     */
    fun hasLocation(): Boolean {
        return hlongitude != null && hlatitude != null
    }

    /**
     * Joins the non-empty parts into one line, capitalising the text parts; e.g. number "12",
     * street "main st", city, state, zip "62701" gives "12 Main St, <City>, <State> 62701". The
     * street follows the previous part with a space rather than a comma, and precinct with a
     * space.
     */
    fun makeAddress(): String {
        var address = ""
        var count = 0

        if (hname != null && hname != "") {
            address += Utilities.capitalizeString(hname)
            count++
        }

        if (hunit != null && hunit != "") {
            if (count > 0)
                address += ", " + Utilities.capitalizeString(hunit)
            else
                address += Utilities.capitalizeString(hunit)

            count++
        }

        if (hnumber != null && hnumber != "") {
            if (count > 0)
                address += ", " + Utilities.capitalizeString(hnumber)
            else
                address += Utilities.capitalizeString(hnumber)

            count++
        }

        if (haddress != null && haddress != "") {
            if (count > 0)
                address += " " + Utilities.capitalizeString(haddress)
            else
                address += Utilities.capitalizeString(haddress)

            count++
        }

        if (hcity != null && hcity != "") {
            if (count > 0)
                address += ", " + Utilities.capitalizeString(hcity)
            else
                address += Utilities.capitalizeString(hcity)

            count++
        }

        if (hstate != null && hstate != "") {
            if (count > 0)
                address += ", " + Utilities.capitalizeString(hstate)
            else
                address += Utilities.capitalizeString(hstate)

            count++
        }

        if (hzip != null && hzip != "") {
            if (count > 0)
                address += " " + hzip
            else
                address += hzip

            count++
        }

        if (hprecinct != null && hprecinct != "") {
            if (count > 0)
                address += " " + hprecinct
            else
                address += hprecinct
        }

        return address
    }

    @JvmOverloads
    fun makeFirstLine(showBuildingFormat: Boolean = true, fullAddress: Boolean = false): String {
        var address = ""
        var count = 0

        // Without building format only the unit is returned, or an empty string when there is
        // none.
        if (!showBuildingFormat) {
            if (hunit != null && hunit != "") {
                address += hunit!!
            }
        } else {

            //Building + unit
            //Unit + Floor
            //Floor + Name Addr
            //Name Addr
            if (buildingName != null && buildingName != "" && !fullAddress) {
                address += buildingName + " - "
            }

            // Unit and floor are shown only for houses outside a building or when the full address
            // is requested; the building name prefix does not count as a part, so no comma follows
            // it.
            if (!(bid != null && !fullAddress) && hunit != null && hunit != "") {
                address += hunit!!
                count++
            }

            if (bid == null || fullAddress) {
                if (hfloor != null && hfloor != "") {
                    if (count > 0)
                        address += ", " + hfloor!!
                    else
                        address += hfloor!!

                    count++
                }
            }

            if (hname != null && hname != "") {
                if (count > 0)
                    address += ", " + hname!!
                else
                    address += hname!!

                count++
            }
            // The number carries a trailing space so the street can follow directly; with no
            // street the result ends in that space.
            if (hnumber != null && hnumber != "") {
                if (count > 0)
                    address += ", " + hnumber!! + " "
                else
                    address += hnumber!! + " "

                count++
            }
            if (haddress != null && haddress != "") {
                // A comma goes before the street only when something precedes it and there is no
                // number.
                if (count != 0 && (hnumber == null || hnumber == ""))
                    address += ", " + haddress!!
                else
                    address += haddress!!
            }
        }

        return address
    }

    /**
     * City, state, zip and precinct in that order, e.g. "<City>, <State> 62701, <Precinct>";
     * unlike makeAddress, the precinct is set off with a comma.
     */
    fun makeSecondLine(): String {
        var address = ""
        var count = 0

        if (hcity != null && hcity != "") {
            address += hcity
            count++
        }

        if (hstate != null && hstate != "") {
            if (count > 0)
                address += ", " + hstate
            else
                address += hstate

            count++
        }

        if (hzip != null && hzip != "") {
            if (count > 0)
                address += " " + hzip
            else
                address += hzip

            count++
        }

        if (hprecinct != null && hprecinct != "") {
            if (count > 0)
                address += ", " + hprecinct
            else
                address += hprecinct
        }

        return address
    }

    /**
     * A null location changes nothing; otherwise coordinates are replaced and the type set to
     * "GPS", and the accuracy is kept only for the database row, since toJSON does not write it.
     */
    fun updateLocation(location: Location?) {
        if (location != null) {
            hlocationtype = "GPS"
            hlatitude = location.latitude
            hlongitude = location.longitude
            haccuracy = location.accuracy
        }
    }

    override fun getTable(): String {
        return TABLE
    }

    override fun getCreateURL(): String {
        return CREATE_SINGLE_URL
    }

    /**
     * Appends shid, so this needs hasServerID() to be true.
     */
    override fun getUpdateURL(): String {
        return UPDATE_SINGLE_URL + shid
    }

    override fun getWhere(): String {
        return WHERE
    }

    /**
     * Applies the server's reply to a create or update. The sync status becomes 1 before either
     * branch, and a JSONException is reported with whatever fields were already changed left in
     * place.
     */
    override fun updateModel(json: JSONObject) {
        try {
            hsyncstatus = 1
            // A reply without success: true is treated as a duplicate report whose "hid" is the
            // server id of the existing house.
            if (!(json.has("success") && json.getBoolean("success"))) {
                shid = json.getInt("hid")

                //If the server says a house is a duplicate we want to delete it from the phone and
                //make sure any associated items point to the new record
                val newHID = house!!.getHID(shid!!)
                if (newHID != hid && newHID != null) {

                    //houses that have already been synced could still have saved items that haven't
                    //been sent to the server yet so those have to be updated with the house's proper id
                    val models = getHouseOccupants(true)
                    // Reloads the occupants from the database and moves each one to the surviving
                    // house, except the occupant whose id matches the reply's "hoid".
                    for (model in models!!) {
                        if (json.has("hoid")) {
                            val newHOID = json.getInt("hoid")
                            if (model.hoid != null && newHOID == model.hoid)
                                continue
                        }

                        model.hid = newHID
                        model.save()
                        // Occupants whose own sync status is 1 are synced again so their pending
                        // sub-items go out under the new house id.
                        if (model.hosyncstatus == 1) {
                            //this will update the unsynced sub items
                            model.sync()
                        }
                    }

                    //delete old house record and update hid
                    val values = ContentValues()
                    values.put("hstatus", "Deleted")
                    values.put("hsyncstatus", 1)
                    // getClientID() still returns the old hid here, so the Deleted mark lands on
                    // this duplicate row; hid is switched to the surviving id only afterwards.
                    val wArgs = arrayOf(Integer.toString(getClientID()))
                    (app as MyApplication).db.update(getTable(), values, getWhere(), wArgs)
                    hid = newHID

                }
            } else {
                // On success the server id comes under "id", and an optional "data" object may
                // carry corrected coordinates and location type.
                shid = json.getInt("id")

                if (json.has("data")) {
                    val data = json.getJSONObject("data")
                    if (data.has("hlongitude"))
                        hlongitude = data.getDouble("hlongitude")
                    if (data.has("hlatitude"))
                        hlatitude = data.getDouble("hlatitude")
                    if (data.has("hlocationtype"))
                        hlocationtype = data.getString("hlocationtype")
                }
            }
        } catch (e: JSONException) {
            app.sendException(e)
        }

    }

    override fun setTimestamp(timestamp: String) {
        this.htimestamp = timestamp
    }

    override fun save(act: Context, app: MyApplication, parentId: Int) {

    }

    /**
     * Maps a field key to its value; a null or unknown key gives an empty string, and null is
     * returned only when building the value throws.
     */
    fun getValue(key: String?): String? {
        try {
            if (key != null) {
                when (key) {
                    "name" -> return hname
                    "number" -> return hnumber
                    "unit" -> return hunit
                    "street" -> return haddress
                    "city" -> return hcity
                    "state" -> return hstate
                    "zip" -> return hzip
                    "precinct" -> return hprecinct
                    "notes" -> return notes
                    "floor" -> return hfloor
                    "addressNameNumberStreet" -> return makeFirstLine()
                    "address" -> return makeAddress()
                }
            }

            return ""
        } catch (e: Exception) {
            app.sendException(e)
        }

        return null
    }

    /**
     * Inserts when there is no client id, storing the id returned by create as hid; otherwise
     * stamps the modification time and updates the existing row.
     */
    override fun save() {
        Log.d("myTag", this.toString())
        //insert new
        if (!hasClientID()) {
            this.hid = house!!.create(this)
        } else  //update existing
        {
            // Local time as "yyyy-MM-dd HH:mm:ss" in the device's default time zone.
            this.hlastmodifieddatetime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
            this.house!!.update(this)
        }
    }


    override fun setSyncStatus(syncStatus: Int) {
        this.hsyncstatus = syncStatus
    }

    fun getCanvass(act: Context, app: MyApplication): CanvassModel? {
        val db = app.db
        return getCanvass(act, app, db)
    }

    //this way we only have to open the db once
    fun getCanvass(act: Context, app: MyApplication, db: SQLiteDatabase): CanvassModel? {
        // Cached after the first lookup, which needs hid and uses the saved "effortid" preference,
        // or -1 when none is saved.
        if (canvassModel == null) {
            canvassModel = Canvass(act, app, db).canvassWithID(hid!!, act.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).getInt("effortid", -1))
        }
        return canvassModel
    }

    /**
     * Returns an empty list when there is no client id; otherwise reloads only when nothing is
     * cached or force is true, and a failed load is reported and returns the earlier cache, which
     * may be null.
     */
    fun getCanvasses(force: Boolean): List<CanvassModel>? {
        if (hid != null) {
            val canvass = Canvass(act, app)

            val effortid = act.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).getInt("effortid", -1)
            if (canvassModels == null || force) {
                try {
                    canvassModels = canvass.getCanvassHistory(hid!!, effortid, null)
                } catch (e: Exception) {
                    app.sendException(e)
                }

            }

            return canvassModels
        }

        return emptyList()
    }

    /**
     * Shares the canvassModels cache with the other overload, so a date-filtered list stays cached
     * for later calls unless force is passed; unlike it, this requires hid and lets load errors
     * propagate.
     */
    fun getCanvasses(force: Boolean, date: Date): List<CanvassModel>? {
        if (canvassModels == null || force) {
            val canvass = Canvass(act, app)

            val effortid = act.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).getInt("effortid", -1)

            canvassModels = canvass.getCanvassHistory(hid!!, effortid, date)
        }

        return canvassModels
    }

    /**
     * Same kilometre calculation as the cursor constructor, but the label comes from
     * Utilities.getDistanceString; missing location or coordinates leave the old values untouched.
     */
    fun setDistance(currentLocation: Location?) {
        try {
            if (currentLocation != null && hlatitude != null && hlongitude != null) {
                val houseLocation = Location("")
                houseLocation.latitude = hlatitude!!
                houseLocation.longitude = hlongitude!!
                //get distance returns meters and we want a decimal for km
                hdistance = houseLocation.distanceTo(currentLocation) / 1000.0
                val sharedPreferences = act.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE)
                hdistancestring = Utilities.getDistanceString(hdistance, sharedPreferences)
            }
        } catch (e: Exception) {
            app.sendException(e, false)
        }

    }

    /**
     * Cached like the canvass list; force = true rereads from the database, as updateModel does
     * before re-pointing occupants.
     */
    fun getHouseOccupants(force: Boolean): List<HouseOccupantModel>? {
        if (houseOccupantModels == null || force) {
            val houseOccupant = HouseOccupant(act, app)
            houseOccupantModels = houseOccupant.houseOccupantsWithHID(hid!!, true)
        }

        return houseOccupantModels
    }

    override fun hasChildClass(): Boolean {
        return false
    }

    override fun hasParentID(): Boolean {
        return true
    }

    override fun hasServerID(): Boolean {
        return shid != null
    }

    /**
     * Throws when hid is null; callers check hasClientID() first, as save() does.
     */
    override fun getClientID(): Int {
        return hid!!
    }

    override fun hasClientID(): Boolean {
        return hid != null
    }

    /**
     * Key layout mirrors the JSON constructor: internally hid/shid, for the server "clientid"
     * holds the local id and "hid" the server id.
     */
    override fun toJSON(act: Context, app: Application, queryType: QueryType, internal: Boolean): JSONObject {
        val json = JSONObject()
        try {
            if (internal) {
                json.put("hid", hid)
                json.put("shid", shid)
            } else {
                json.put("clientid", hid)
                json.put("hid", shid)
            }

            // JSONObject.put with a null value removes the key, so unset fields are left out and
            // read back as null by the JSON constructor.
            json.put("hname", hname)
            json.put("hnumber", hnumber)
            json.put("hunit", hunit)
            json.put("haddress", haddress)
            json.put("hcity", hcity)
            json.put("hstate", hstate)
            json.put("hzipcode", hzip)
            json.put("hprecinct", hprecinct)
            json.put("hstatus", hstatus)
            json.put("hcreator", this.hcreator)
            json.put("hcreationdatetime", hcreationdatetime)
            json.put("hlastmodifieddatetime", hlastmodifieddatetime)
            json.put("htimestamp", htimestamp)
            json.put("hsyncstatus", hsyncstatus)
            json.put("hlongitude", hlongitude)
            json.put("hlatitude", hlatitude)
            json.put("hlocationtype", hlocationtype)
            json.put("htype", htype)
            json.put("notes", notes)
            json.put("bid", bid)
            json.put("hfloor", hfloor)
            json.put("hdirections", hdirections)

            json.put("eventid", eventid)
        } catch (e: JSONException) {
            (app as MyApplication).sendException(e)
        }

        return json
    }

    /**
     * Column values for a house row; hid is written only on insert, so an update never changes the
     * row's key.
     */
    override fun toContentValues(queryType: QueryType): ContentValues {
        val values = ContentValues()

        if (queryType == QueryType.INSERT) {
            values.put("hid", hid)
        }

        values.put("shid", shid)
        values.put("hname", hname)
        values.put("hnumber", hnumber)
        values.put("haddress", haddress)
        values.put("htimestamp", htimestamp)
        values.put("hunit", hunit)
        values.put("hcity", hcity)
        values.put("hstate", hstate)
        values.put("hprecinct", hprecinct)
        values.put("hzipcode", hzip)
        // Coordinates are stored as rounded strings, matching the rounding the JSON constructor
        // applies.
        values.put("hlongitude", Utilities.round(hlongitude.toString()))
        values.put("hlatitude", Utilities.round(hlatitude.toString()))
        values.put("hlocationtype", hlocationtype)
        values.put("hstatus", hstatus)
        values.put("hsyncstatus", hsyncstatus)
        values.put("hcreator", hcreator)
        values.put("haccuracy", haccuracy)

        // Timestamps are written only when set, so an update does not overwrite a stored creation
        // or modification time with null.
        if (hcreationdatetime != null) {
            values.put("hcreationdatetime", hcreationdatetime)
        }

        if (hlastmodifieddatetime != null) {
            values.put("hlastmodifieddatetime", hlastmodifieddatetime)
        }

        values.put("htype", htype)
        values.put("notes", notes)
        values.put("hunit_string", hunitString)
        values.put("hunit_int", hunitInt)

        values.put("eventid", eventid)
        values.put("bid", bid)
        values.put("hfloor", hfloor)
        values.put("hdirections", hdirections)

        return values
    }

    /**
     * Normalises two reply shapes, a nested data.house object or a top-level "hid", into one
     * object holding hid (and hoid when the reply has "temphoid") and passes it to updateServerID.
     */
    override fun updateChildID(json: JSONObject) {
        val childJson: JSONObject
        // Local value that shadows the property; this method does not change the model's own hid.
        val hid: Int
        if (json.has("data")) {
            childJson = json.getJSONObject("data").getJSONObject("house")
            hid = childJson.getInt("hid")
        } else {
            childJson = JSONObject()
            hid = json.getInt("hid")
        }

        if (json.has("temphoid")) {
            childJson.put("hoid", json.getInt("temphoid"))
        }
        childJson.put("hid", hid)

        updateServerID(childJson, app)
    }

    /**
     * Loading flag exposed through EndlessInterface; it is only read and set, never persisted.
     */
    override fun isLoading(): Boolean {
        return isLoadingItem
    }

    override fun setLoading(loading: Boolean) {
        isLoadingItem = loading
    }

    /**
     * Replaces the data-access helper the constructor created, so later save() and updateModel
     * calls use the given one.
     */
    fun setHouse(house: House) {
        this.house = house
    }

    override fun compareTo(other: HouseModel): Int {
        return 0
    }
}
