/*
 * Builds a building model from one cursor row and can write it back out as ContentValues or JSON,
 * using the same column names in both. The constructor reads the columns and parses the text
 * coordinates. When a current location is supplied, it also stores the straight-line distance in
 * kilometres and a formatted copy from hdistanceString. The formatted copy depends on the saved
 * unit preference. getTable, getWhere, getCreateURL and getUpdateURL give the DatabaseModel base
 * the table, row filter and endpoint paths for this row.
 */
package com.brivilin.ecanvasser.us.model

import android.app.Application
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteException
import android.location.Location

import com.brivilin.ecanvasser.us.MyApplication
import com.brivilin.ecanvasser.us.enums.QueryType
import com.brivilin.ecanvasser.us.interfaces.EndlessInterface
import com.brivilin.ecanvasser.us.util.Utilities

import java.text.DecimalFormat

import kotlin.NotImplementedError
import kotlin.math.roundToInt

import org.json.JSONException
import org.json.JSONObject

class BuildingModel(c: Cursor, act: Context, app: MyApplication, location: Location?) : DatabaseModel(act, app), Comparable<BuildingModel>, EndlessInterface {

    private val TABLE = "building"
    private val CLASS = "BuildingModel"

    var id: Int? = null
    var type: String? = null
    var btimestamp: String? = null
    var creationdatetime: String? = null
    var lastmodifieddatetime: String? = null
    var name: String? = null
    var status: String? = null
    var notes: String? = null
    var accessibility: String? = null
    var lastupdater: Int? = null
    var hname: String? = null
    var hnumber: String? = null
    var haddress: String? = null
    var hcity: String? = null
    var hstate: String? = null
    var hzip: String? = null
    var hprecinct: String? = null
    var hlocationtype: String? = null
    var hlongitude: Double? = null
    var hlatitude: Double? = null
    var hdistance: Double? = null
    var hdistancestring: String? = null

    init {
        try {
            // Nullable columns are tested with isNull first, so a NULL becomes a Kotlin null
            // rather than whatever getInt or getString returns for NULL.
            id = if (c.isNull(c.getColumnIndex("id"))) null else c.getInt(c.getColumnIndex("id"))
            type = if (c.isNull(c.getColumnIndex("type"))) null else c.getString(c.getColumnIndex("type"))
            btimestamp = if (c.isNull(c.getColumnIndex("timestamp"))) null else c.getString(c.getColumnIndex("timestamp"))
            creationdatetime = if (c.isNull(c.getColumnIndex("creationdatetime"))) null else c.getString(c.getColumnIndex("creationdatetime"))
            lastmodifieddatetime = if (c.isNull(c.getColumnIndex("lastmodifieddatetime"))) null else c.getString(c.getColumnIndex("lastmodifieddatetime"))
            name = if (c.isNull(c.getColumnIndex("name"))) null else c.getString(c.getColumnIndex("name"))
            status = if (c.isNull(c.getColumnIndex("status"))) null else c.getString(c.getColumnIndex("status"))
            notes = if (c.isNull(c.getColumnIndex("notes"))) null else c.getString(c.getColumnIndex("notes"))
            accessibility = if (c.isNull(c.getColumnIndex("accessibility"))) null else c.getString(c.getColumnIndex("accessibility"))
            lastupdater = if (c.isNull(c.getColumnIndex("lastupdater"))) null else c.getInt(c.getColumnIndex("lastupdater"))
            // The address columns are read without an isNull check. The hzipcode column is kept in
            // the field hzip.
            hname = c.getString(c.getColumnIndex("hname"))
            hnumber = c.getString(c.getColumnIndex("hnumber"))
            haddress = c.getString(c.getColumnIndex("haddress"))
            hcity = c.getString(c.getColumnIndex("hcity"))
            hstate = c.getString(c.getColumnIndex("hstate"))
            hzip = c.getString(c.getColumnIndex("hzipcode"))
            hprecinct = c.getString(c.getColumnIndex("hprecinct"))
            hlocationtype = if (c.isNull(c.getColumnIndex("hlocationtype"))) null else c.getString(c.getColumnIndex("hlocationtype"))
            try {
                this.hlongitude = if (c.isNull(c.getColumnIndex("hlongitude")) || c.getString(c.getColumnIndex("hlongitude")) == "") null else c.getString(c.getColumnIndex("hlongitude")).toDouble()
                this.hlatitude = if (c.isNull(c.getColumnIndex("hlatitude")) || c.getString(c.getColumnIndex("hlatitude")) == "") null else c.getString(c.getColumnIndex("hlatitude")).toDouble()
            } catch (nfe: NumberFormatException) {
                app.sendException(nfe, false)
            }
            // Distance is computed only when a location was passed and both coordinates parsed.
            // Otherwise hdistance and hdistancestring stay null.
            if (location != null && this.hlongitude != null && this.hlatitude != null) {
                val houseLocation = Location("")
                // Each coordinate is narrowed to Float and widened back, so it keeps only float
                // precision when placed into the Location.
                houseLocation.latitude = this.hlatitude!!.toFloat().toDouble()
                houseLocation.longitude = this.hlongitude!!.toFloat().toDouble()
                // distanceTo gives metres as a Float. Dividing by 1000 stores kilometres, so 2,500
                // m becomes 2.5.
                this.hdistance = houseLocation.distanceTo(location).toDouble() / 1000
                // This must run after hdistance is assigned, because the getter returns an empty
                // string while hdistance is null. The text is built once here, so a later change
                // of units is not reflected in this field.
                this.hdistancestring = hdistanceString
            }

        } catch (e: SQLiteException) {
            app.sendException(e)
        }

    }

    override fun hasChildClass(): Boolean {
        return false
    }

    override fun hasParentID(): Boolean {
        return true
    }

    private val CREATE_SINGLE_URL = "v2/building/create"
    private val UPDATE_SINGLE_URL = "v2/building/update/"
    /**
     * Selects a row by its id column through a single placeholder argument.
     */
    private val WHERE = "id = ?"

    override fun getTable(): String {
        return TABLE
    }

    override fun getCreateURL(): String {
        return CREATE_SINGLE_URL
    }

    override fun getUpdateURL(): String {
        // The current id is appended to the path. A null id is written as the text "null".
        return UPDATE_SINGLE_URL + this.id
    }

    override fun getWhere(): String {
        return WHERE
    }

    /**
     * Builds "name - number, hname, address", dropping empty parts. For example, name "Tower",
     * hnumber "12", hname "Apt 3" and haddress "Main St" give "Tower - 12, Apt 3, Main St".
     * hnumber "12" with haddress "Main St" alone gives "12 Main St". A name alone leaves the
     * trailing " - ".
     */
    fun makeFirstLine(): String {
        var line = ""
        var count = 0
        if (name != null && name != "") {
            line += name + " - "
        }
        if (hnumber != null && hnumber != "") {
            line += hnumber
            count++
        }
        if (hname != null && hname != "") {
            if (count > 0)
                line += ", " + hname
            else
                line += hname
            count++
        }

        if (haddress != null && haddress != "") {
            // A space instead of a comma is used only when the house number is the sole earlier
            // part, so the number and street read together.
            if (count == 1 && hnumber != null && hnumber != "") {
                line += " " + haddress
            } else if (count > 0) {
                line += ", " + haddress
            } else {
                line += haddress
            }
        }
        return line
    }

    /**
     * Joins city and state with a comma, then adds zip and precinct after spaces, skipping null or
     * empty parts. For example, "Austin", "TX", "78701" and "12" give "Austin, TX 78701 12".
     */
    fun makeSecondLine(): String {
        var line = ""
        var count = 0
        if (hcity != null && hcity != "") {
            line += hcity
            count++
        }
        if (hstate != null && hstate != "") {
            if (count > 0)
                line += ", " + hstate
            else
                line += hstate
            count++
        }
        if (hzip != null && hzip != "") {
            if (count > 0)
                line += " " + hzip
            else
                line += hzip
            count++
        }
        if (hprecinct != null && hprecinct != "") {
            if (count > 0)
                line += " " + hprecinct
            else
                line += hprecinct
        }
        return line
    }

    /**
     * Produces a one-line address in the order hname, number, street, city, state, zip, precinct.
     * A comma follows hname and precedes city and state, while the street, zip and precinct follow
     * a space. Every part except zip and precinct goes through Utilities.capitalizeString.
     */
    fun makeAddress(): String {
        var line = ""
        var count = 0
        if (hname != null && hname != "") {
            line += Utilities.capitalizeString(hname)
            count++
        }
        if (hnumber != null && hnumber != "") {
            if (count > 0)
                line += ", " + Utilities.capitalizeString(hnumber)
            else
                line += Utilities.capitalizeString(hnumber)
            count++
        }
        if (haddress != null && haddress != "") {
            if (count > 0)
                line += " " + Utilities.capitalizeString(haddress)
            else
                line += Utilities.capitalizeString(haddress)
            count++
        }
        if (hcity != null && hcity != "") {
            if (count > 0)
                line += ", " + Utilities.capitalizeString(hcity)
            else
                line += Utilities.capitalizeString(hcity)
            count++
        }
        if (hstate != null && hstate != "") {
            if (count > 0)
                line += ", " + Utilities.capitalizeString(hstate)
            else
                line += Utilities.capitalizeString(hstate)
            count++
        }
        if (hzip != null && hzip != "") {
            if (count > 0)
                line += " " + hzip
            else
                line += hzip
            count++
        }
        if (hprecinct != null && hprecinct != "") {
            if (count > 0)
                line += " " + hprecinct
            else
                line += hprecinct
        }
        return line
    }

    override fun getClientID(): Int {
        // The !! throws when id is null, so callers should check hasClientID first.
        return id!!
    }

    override fun hasClientID(): Boolean {
        return id != null
    }

    override fun updateModel(json: JSONObject) {
        try {
            // Takes the new id from the "data" object of the JSON response. If either key is
            // missing, the JSONException is reported and id keeps its old value.
            this.id = json.getJSONObject("data").getInt("id")
        } catch (e: JSONException) {
            app.sendException(e)
        }

    }


    override fun updateChildID(json: JSONObject?) {
        throw NotImplementedError("An operation is not implemented: Not yet implemented")
    }

    override fun setTimestamp(newtimestamp: String) {
        //Nothing here for now

    }

    override fun save() {
        //Nothing here for now
    }

    //Required by EndlessInterface
    override fun isLoading(): Boolean =
        throw NotImplementedError("An operation is not implemented: Not yet implemented")
    override fun setLoading(isLoading: Boolean) {
            throw NotImplementedError("An operation is not implemented: Not yet implemented")
        }

    /**
     * Formats the distance in the saved distance units.
     *
     * @return the rounded distance with its unit, or an empty string when there is no distance
     */
    val hdistanceString: String
        get() {

            // Returns an empty string before reading preferences when there is no distance.
            if (this.hdistance == null)
                return ""
            // The unit choice is read from the "MyPrefsFile" preferences each time the getter
            // runs.
            val prefs = act.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE)
            var distance: Double
            val units: String
            val units_string = Utilities.getSavedDistanceUnits(prefs)
            // Any saved unit other than "Miles" falls through to the metric branch.
            if (units_string == "Miles") {
                distance = Utilities.convertKmsToMiles(hdistance!!)
                // Values above 1 mile are rounded to whole miles. Anything up to and including 1
                // mile is converted to yards and rounded.
                if (distance > 1) {
                    units = "mi"
                    distance = distance.roundToInt().toDouble()

                } else {//Yards
                    distance = Utilities.convertMilesToYards(distance)
                    distance = distance.roundToInt().toDouble()
                    units = "yd"

                }
            } else {//Kilometers (Metric)
                distance = this.hdistance!!
                // For example, 12.6 km gives "13km" and 0.4567 km gives "457m". Exactly 1.0 km
                // takes the metre branch and prints "1,000m".
                if (distance > 1) {
                    units = "km"
                    distance = distance.roundToInt().toDouble()

                } else {//Meters
                    distance *= 1000
                    distance = distance.roundToInt().toDouble()
                    units = "m"

                }
            }

            return if (this.hdistance != null)
                // The pattern rounds to a whole number and adds grouping separators before the
                // unit suffix, with no space.
                DecimalFormat("#,###,###").format(distance) + units
            else
                ""

        }

    override fun setSyncStatus(syncStatus: Int) {
        //Nothing here yet
    }

    /**
     * Writes every field under its database column name, with hzip written as "hzipcode". With
     * Android's JSONObject, putting a null value removes the key, so null fields are absent from
     * the output. A JSONException leaves whatever keys were already added.
     */
    override fun toJSON(act: Context?, app: Application?, queryType: QueryType?, internal: Boolean): JSONObject {
        val json = JSONObject()
        try {
            json.put("id", id)
            json.put("type", type)
            json.put("timestamp", btimestamp)
            json.put("name", name)
            json.put("status", status)
            json.put("notes", notes)
            json.put("accessibility", accessibility)
            json.put("lastupdater", lastupdater)
            json.put("hname", hname)
            json.put("hnumber", hnumber)
            json.put("haddress", haddress)
            json.put("hcity", hcity)
            json.put("hstate", hstate)
            json.put("hzipcode", hzip)
            json.put("hprecinct", hprecinct)
            json.put("hlocationtype", hlocationtype)
            json.put("hlongitude", hlongitude)
            json.put("hlatitude", hlatitude)
            json.put("creationdatetime", creationdatetime)
            json.put("lastmodifieddatetime", lastmodifieddatetime)

        } catch (e: JSONException) {
            //fall through
        }

        return json
    }

    override fun compareTo(another: BuildingModel): Int {
        throw NotImplementedError("An operation is not implemented: Not yet implemented")
    }

    override fun hasServerID(): Boolean {
        return true
    }

    override fun toContentValues(queryType: QueryType?): ContentValues {
        val values = ContentValues()
        // The id is written only for QueryType.INSERT, so other query types never change the
        // stored id column.
        if (queryType == QueryType.INSERT)
            values.put("id", id)
        values.put("type", type)
        values.put("timestamp", btimestamp)
        values.put("name", name)
        values.put("status", status)
        values.put("notes", notes)
        values.put("accessibility", accessibility)
        values.put("lastupdater", lastupdater)
        values.put("hname", hname)
        values.put("hnumber", hnumber)
        values.put("haddress", haddress)
        values.put("hcity", hcity)
        values.put("hstate", hstate)
        values.put("hzipcode", hzip)
        values.put("hprecinct", hprecinct)
        values.put("hlocationtype", hlocationtype)
        values.put("hlongitude", hlongitude)
        values.put("hlatitude", hlatitude)
        // The two datetime columns are added only when set. For any other null field, put stores
        // an explicit NULL.
        if (creationdatetime != null)
            values.put("creationdatetime", creationdatetime)
        if (lastmodifieddatetime != null)
            values.put("lastmodifieddatetime", lastmodifieddatetime)

        return values
    }

}
