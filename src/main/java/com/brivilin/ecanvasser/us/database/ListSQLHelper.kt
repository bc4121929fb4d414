/*
 * Builds SQL fragments as strings, such as joins, a distance column and per-colour count columns,
 * for list queries that subclasses put together. The values passed in are concatenated directly
 * into the text, and callers must supply the tables the joins refer to, such as houseoccupant and
 * house.
 */
package com.brivilin.ecanvasser.us.database

import android.app.Application
import android.content.Context
import android.location.Location

import com.brivilin.ecanvasser.us.MyApplication

open class ListSQLHelper : DatabaseHelper {

    constructor(context: Context?, app: Application?) : super(context, app) {
        this.db = (app as MyApplication).db
    }

    /**
     * Joins each occupant's last canvass for this effort, then that canvass and its status;
     * houseoccupant must already be in the FROM clause.
     */
    fun generateCountJoins(effortid: Int, itemType: String): String {
        var query = ""
        query += " LEFT JOIN houseoccupantlastcanvass ON houseoccupant.hoid = houseoccupantlastcanvass.hoid AND " +
                "houseoccupantlastcanvass.effortid = " + effortid + " \n"
        query += " LEFT JOIN canvass ON houseoccupantlastcanvass.csid = canvass.csid \n"
        query += " LEFT JOIN canvassstatus ON canvass.cssid = canvassstatus.cssid \n"

        return query
    }

    open fun generateDistanceSelect(columnName: String, location: Location?): String {
        return generateDistanceSelect(columnName, location, "house")
    }

    /**
     * Produces squared distance in degrees, with the longitude difference scaled by cos² of the
     * reference latitude: at latitude 60 the factor is 0.25, so a longitude gap of 0.02 adds
     * 0.0001. It is null when hlocationtype is null, and the constant 1 when no location is given.
     */
    open fun generateDistanceSelect(
        columnName: String,
        location: Location?,
        table: String?
    ): String {
        var query = ""
        query += if (location != null) {
            "CASE WHEN " + table + ".hlocationtype IS NULL THEN NULL ELSE " +
                    "    CAST(CAST((" + table + ".hlatitude - " + location.latitude + ")* (" + table + ".hlatitude - " + location.latitude + ")" +
                    " + " +
                    "  (" + table + ".hlongitude - " + location.longitude + ")* (" + table + ".hlongitude - " + location.longitude + ") * " +
                    (Math.cos(Math.toRadians(location.latitude)) * Math.cos(
                        Math.toRadians(location.latitude)
                    )) +
                    " AS TEXT) AS DECIMAL) END  as " + columnName + " "
        } else {
            "1 as " + columnName + " "
        }

        return query
    }

    fun generateGroupAndTeamJoins(): String {
        return generateGroupAndTeamJoins("houseoccupant", "hoid", true)
    }

    fun generateGroupAndTeamJoins(needsGroupJoin: Boolean): String {
        return generateGroupAndTeamJoins("houseoccupant", "hoid", needsGroupJoin)
    }

    fun generateGroupAndTeamJoins(
        ghoJoinTable: String,
        ghoJoinColumn: String,
        needsGroupJoin: Boolean
    ): String {
        var query = ""
        val sp = act.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE)
        // A missing uid becomes -1, and a non-numeric stored value makes toInt throw.
        val uid = sp.getString("uid", "-1")!!.toInt()
        var eventid: Int? = null
        // When no eventid is stored, the literal null is placed in the join, and "= null" matches
        // no eventgroup row.
        if (sp.contains("eventid")) {
            eventid = sp.getInt("eventid", -1)
        }
        // When the group joins are left out, the later joins still refer to `group`, so the
        // caller's query must already contain it.
        if (needsGroupJoin) {
            query += " LEFT JOIN grouphouseoccupant ON `$ghoJoinTable`.$ghoJoinColumn = `grouphouseoccupant`.$ghoJoinColumn AND `grouphouseoccupant`.ghostatus = 'Active' \n"
            query += " LEFT JOIN `group` ON `group`.gid = grouphouseoccupant.gid AND (gstatus = 'In Progress' OR gstatus = 'Active') \n"
        }
        query += " LEFT JOIN eventgroup ON `group`.gid = eventgroup.gid AND eventgroup.eventid = $eventid AND eventgroup.egstatus != 'Deleted' \n"
        query += " LEFT JOIN event ON `eventgroup`.eventid = `event`.id \n"
        query += " LEFT JOIN team ON `group`.tid = team.tid \n"
        query += " LEFT JOIN teamuser ON team.tid = teamuser.tid AND (tustatus = 'Active' OR tustatus IS NULL) AND teamuser.uid = $uid \n"
        return query
    }

    fun canvassStatusColumns(colors: List<String>, column: String): String {
        var columns = ""

        var i = 0
        for (color in colors) {
            if (i != 0) {
                columns += ", \n"
            }
            //escape quotes so the color stays a single SQL literal
            val safeColor = color.replace("'", "''")
            // Each colour becomes one column that counts distinct values of the given column among
            // rows with that status colour, named after the colour; red and blue give two
            // comma-separated columns, and an empty list gives an empty string.
            columns += "COUNT(DISTINCT(case WHEN canvassstatus.color IS NOT NULL AND (canvassstatus.color = '$safeColor') THEN " + column + " END) ) as  '" + safeColor + "'"
            i++
        }
        return columns
    }
}
