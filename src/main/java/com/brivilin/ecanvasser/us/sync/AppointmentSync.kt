/*
 * Pulls appointments from the remote API into the local appointment table and pushes locally new
 * ones back. getAppointments takes a since marker from the local model, builds the URL and queues
 * a GET on the shared Volley queue; its listener then inserts each returned item or updates the
 * existing row by server id. sendNewAppointments uploads new appointments one at a time. Failures
 * are reported to Crashlytics or the application instead of being thrown.
 */
package com.brivilin.ecanvasser.us.sync

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.brivilin.ecanvasser.us.MyApplication
import com.brivilin.ecanvasser.us.R
import com.brivilin.ecanvasser.us.database.Appointment
import com.brivilin.ecanvasser.us.enums.QueryType
import com.brivilin.ecanvasser.us.model.AppointmentModel
import com.brivilin.ecanvasser.us.services.MyJsonObjectRequest
import com.brivilin.ecanvasser.us.services.SyncService
import org.json.JSONObject

@Suppress("RedundantSingleExpressionStringTemplate")
class AppointmentSync(act: Context, app: Application) : BaseSync(act, app) {

    val settings: SharedPreferences = act.applicationContext.getSharedPreferences("MyPrefsFile",
        Context.MODE_PRIVATE)
    /**
     * These preference values are read once per instance, so later preference changes aren't seen
     * by it.
     */
    val uid: String? = settings.getString("uid", null)
    val ukey: String? = settings.getString("token", null)
    val apiType: String = act.applicationContext.resources.getString(R.string.api_type)
    val httpType : String = act.applicationContext.resources.getString(R.string.http_type)
    val region: String? = settings.getString("region", "")
    val apiTarget : String = act.applicationContext.resources.getString(R.string.api_target)
    val crashlytics: FirebaseCrashlytics = FirebaseCrashlytics.getInstance()
    /**
     * All instances share one queue. The cast requires the application context to be
     * MyApplication.
     */
    val queue: RequestQueue = (act.applicationContext as MyApplication).requestQueue

    fun getAppointments(syncService: SyncService) {
        val db: SQLiteDatabase = syncService.db
        val thisModel = Appointment(act, app, db)
        // The value from the local model becomes the since path segment of the request.
        val since = thisModel.lastReceivedAppointment()
        val uri = JSONObject()

        // The parts are joined with no separators; an unset region defaults to empty and adds
        // nothing.
        val url = "$httpType://$apiType$region$apiTarget" +
            "v2/appointment/since/$since?campaignid=${syncService.campaignid}&ukey=$ukey&uid=$uid"

        val listener = Response.Listener<JSONObject> { response ->
            if( response != null ) {
                try {
                    // An error here or while building a model ends the whole loop and is only
                    // recorded; rows written earlier stay written.
                    val jArray = response.getJSONArray("data")
                    for (i in 0 until jArray.length()) {
                        val jasonObject: JSONObject = jArray.getJSONObject(i)
                        val appointment = AppointmentModel(jasonObject, act, app,false )
                        val values = appointment.toContentValues(QueryType.UPDATE,false)

                        try {
                            try {
                                // Any SQLException from the insert, not only a duplicate, falls
                                // through to the update.
                                app.db.insertOrThrow("appointment", null, values)
                            } catch (e: SQLException) {
                                // Row already exists: update it by server id instead
                                values.remove("serverid")
                                // serverid is removed so the update leaves the key column alone;
                                // update failures are reported and the loop moves on.
                                app.db.update("appointment", values, "serverid = ?", arrayOf(appointment.serverid.toString()))
                            }
                        }
                        catch (e: Exception ){
                            app.sendException(e)
                        }
                    }
                } catch (e: Exception) {
                    crashlytics.recordException(e)
                }
            }
        }
        val errorListener = Response.ErrorListener { error ->
            crashlytics.recordException(error)
        }
        val jsonRequest = MyJsonObjectRequest (Request.Method.GET, url, uri, listener, errorListener, act)
        // The request runs asynchronously, so getAppointments returns before any row is written.
        queue.add(jsonRequest)
    }

    fun sendNewAppointments() {
        val allAppointments = Appointment(act, app).newAppointments()
        if (allAppointments.size > 0){
            for (appointment in allAppointments ){
                try {
                    // get() waits for each sync to finish before the next starts, so this method
                    // blocks its caller until all are done.
                    appointment.sync.execute().get()
                }
                catch (ex: Exception){
                    // A failing appointment is reported and skipped; the rest are still sent.
                    app.sendException(ex)
                }
            }
        }
    }


}
