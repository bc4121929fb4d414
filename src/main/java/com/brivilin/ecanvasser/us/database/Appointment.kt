/*
 * Reads appointment rows from the app's SQLite database and turns each row into an
 * AppointmentModel. Every query follows the same path: rawQuery, one model per cursor row, close
 * the cursor, and on SQLiteException report through app.sendException and return what was
 * collected. Listing queries restrict rows to the uid stored in the "MyPrefsFile" preferences.
 * appointmenttime is returned converted to local time. Status strings map to hex colors in the
 * companion object and to pin drawables in getDrawable.
 */
package com.brivilin.ecanvasser.us.database

import android.app.Application
import android.content.Context
import android.content.res.Resources
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import com.brivilin.ecanvasser.us.MyApplication
import com.brivilin.ecanvasser.us.R
import com.brivilin.ecanvasser.us.filters.MapSortFilter
import com.brivilin.ecanvasser.us.filters.PlannerFilter
import com.brivilin.ecanvasser.us.model.AppointmentModel

class Appointment : ListSQLHelper {
    constructor(act: Context?, app: Application) : super(act, app) {
        // Fails with a ClassCastException if app is not a MyApplication.
        db = (app as MyApplication).db
    }

    constructor(act: Context?, app: MyApplication?, db: SQLiteDatabase?) : super(act, app) {
        this.db = db
    }

    /**
     * Synchronized on this instance only, so separate Appointment objects do not exclude each
     * other.
     */
    @Synchronized
    fun lastReceivedAppointment(): String {
        // Returned when the table is empty, the newest timestamp is null or empty, or the query
        // fails.
        var csi = "2000-01-01 00:00:00"
        try {
            val c = db.rawQuery(
                "SELECT timestamp FROM appointment ORDER BY timestamp DESC LIMIT 1", arrayOf()
            )
            if (c.moveToNext()) {
                if (!c.isNull(0) && c.getString(0).isNotEmpty()) csi = c.getString(0)!!
            }
            c.close()
        } catch (e: SQLiteException) {
            app.sendException(e)
        }

        return csi
    }

    fun all(type: Int, filter: PlannerFilter): MutableList<AppointmentModel> {
        val list: MutableList<AppointmentModel> = ArrayList()
        try {
            val prefs = act.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE)
            // Falls back to -1 when no uid is stored; a non-numeric value throws here, outside the
            // SQLiteException handler.
            val uid = prefs.getString("uid", "-1")!!.toInt()
            // The filter's clause is concatenated directly after AND, so it has to begin with a
            // condition.
            val sql =
                "SELECT *, datetime(appointmenttime,'localtime') as appointmenttime FROM appointment LEFT JOIN canvass ON canvass.csid = appointment.csid WHERE appointment.uid = ? AND " + filter.appointmentWhere()
            var sql2 = sql
            // Type 1 limits the list to appointments that are already due
            sql2 += if (type == 1) {
                " AND appointmenttime < DATETIME('now') "
            } else {
                ""
            }
            // Earliest appointment first.
            sql2 += " ORDER BY appointmenttime ASC "
            val c = db.rawQuery(
                sql2, arrayOf(uid.toString())
            )
            while (c.moveToNext()) list.add(AppointmentModel(c, act, app))
            c.close()
        } catch (e: SQLiteException) {
            app.sendException(e)
        }

        return list
    }

    fun info(id: Int): AppointmentModel {
        var c: Cursor? = null

        try {
            c = db.rawQuery(
                "SELECT *,datetime(appointmenttime,'localtime') as appointmenttime FROM appointment WHERE id = ?",
                arrayOf(id.toString())
            )
            // Only the first matching row is used.
            if (c.moveToNext()) {
                val a = AppointmentModel(c, act, app)
                c.close()
                return a
            }
        } catch (e: SQLiteException) {
            app.sendException(e)
        }
        c?.close()

        // Reached both when no row matches and after a reported SQL error, so callers see the same
        // exception for either.
        throw Resources.NotFoundException("Appointment not found")
    }

    fun newAppointments(): MutableList<AppointmentModel> {
        val list: MutableList<AppointmentModel> = mutableListOf()

        try {
            // Picks rows whose syncstatus is "2", with appointmenttime in local time as the model
            // holds it.
            val c = db.rawQuery(
                "SELECT *,datetime(appointmenttime,'localtime') as appointmenttime FROM appointment WHERE syncstatus = ?",
                arrayOf("2")
            )

            while (c.moveToNext()) list.add(
                AppointmentModel(
                    c,
                    act,
                    app
                )
            )
            c.close()
        } catch (e: SQLiteException) {
            app.sendException(e)
        }

        return list
    }

    /**
     * Returns a list of appointments at a certain location
     *
     * @param lat          latitude
     * @param lng          longitude
     * @return list of appointments
     */
    fun getAppointmentsForCoordinates(
        lat: Double,
        lng: Double,
        filter: MapSortFilter
    ): MutableList<AppointmentModel> {
        val c: Cursor
        // The three placeholders are filled in the order latitude, longitude, uid, matching the
        // order of the ? marks in the WHERE clause.
        val where = arrayOfNulls<String>(3)
        var sql: String
        val prefs = act.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE)
        val uid = prefs.getString("uid", "-1")!!.toInt()

        val list: MutableList<AppointmentModel> = ArrayList()
        try {

            sql = "SELECT appointment.*, datetime(appointment.appointmenttime,'localtime') as appointmenttime, "
            // Compares the stored appointmenttime, not the local-time value. For example, an
            // 'Active' row whose time has passed comes back as 'Overdue', while 'Done' stays
            // 'Done'.
            sql += "CASE WHEN appointment.status = 'Active' AND appointment.appointmenttime < DATETIME('now') THEN 'Overdue' ELSE appointment.status END as status"
            sql += " FROM appointment " +
                    " JOIN house ON house.hid = appointment.hid AND house.hstatus = 'Active' " +
                    " LEFT JOIN houseoccupant ON houseoccupant.hid = house.hid AND houseoccupant.hostatus != 'Deleted' \n" +
                    " LEFT JOIN canvass ON houseoccupant.hoid = canvass.hoid AND canvass.csstatus = 'Active' \n" +
                    generateGroupAndTeamJoins(true) +
                    " WHERE appointment.status != 'Deleted' AND house.hlatitude = ? AND house.hlongitude = ? AND appointment.uid = ? " +
                    filter.canvassWhere() +
                    filter.generateWhere() +
                    filter.appointmentWhere() +
                    " GROUP BY appointment.id " +
                    " ORDER BY appointment.appointmenttime ASC"

            where[0] = lat.toString()
            where[1] = lng.toString()
            where[2] = uid.toString()
            c = db.rawQuery(sql, where)
            while (c.moveToNext()) list.add(AppointmentModel(c, act, app))
            c.close()
        } catch (e: SQLiteException) {
            app.sendException(e)
        }

        return list
    }

    companion object {
        private const val CLASS = "Appointment"

        fun statusesToColors(statuses: Array<String>): Array<String> {
            // Every slot is filled in the loop below, so the unchecked cast returns no nulls, and
            // the output keeps the input's length and order.
            val colors = arrayOfNulls<String>(statuses.size)
            for (i in statuses.indices) {
                val color = statusToColor(statuses[i])
                colors[i] = color
            }
            @Suppress("UNCHECKED_CAST")
            return colors as Array<String>
        }

        /**
         * Any other status, including "Selected", gets the fallback grey.
         */
        fun statusToColor(status: String): String {
            val color: String
            when (status) {
                "Done" -> color = "#14b26d"
                "Today" -> color = "#f97319"
                "Overdue" -> color = "#d0021b"
                "Active" -> color = "#7a7a7a"
                else -> color = "#b5b5b5"
            }
            return color
        }
    }

    /**
     * Unlike statusToColor, this maps "Selected" to its own pin, and any unknown status gets the
     * grey pin.
     */
    fun getDrawable(status: String): Int {
        var drawable = 0
        when (status) {
            "Done" -> drawable = R.drawable.apt_pin_green
            "Today" -> drawable = R.drawable.apt_pin_orange
            "Overdue" -> drawable = R.drawable.apt_pin_red
            "Selected" -> drawable = R.drawable.apt_pin_yellow
            else -> drawable = R.drawable.apt_pin_grey
        }
        return drawable
    }
}
