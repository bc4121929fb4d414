/*
 * Downloads the user's events for a campaign and rewrites the local event table with them, and
 * also queues requests to read one event, read its RSVP and post an RSVP. The user id, token,
 * region and host parts come from the "MyPrefsFile" preferences and string resources. They are
 * read once in init, so an existing instance does not see later changes to them. getUserEvents
 * gets its reply as a returned string from HttpRequests and writes the database before it returns.
 * info, getRsvp and rsvp only add Volley requests to the shared queue and pass the JSON reply to
 * the caller's listeners.
 */
package com.brivilin.ecanvasser.us.sync

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.database.sqlite.SQLiteDatabase

import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.brivilin.ecanvasser.us.MyApplication
import com.brivilin.ecanvasser.us.R
import com.brivilin.ecanvasser.us.database.Event
import com.brivilin.ecanvasser.us.model.EventModel
import com.brivilin.ecanvasser.us.services.MyJsonObjectRequest
import com.brivilin.ecanvasser.us.services.SyncService

import org.json.JSONArray
import org.json.JSONObject

class EventSync (act: Context, app: Application) : BaseSync(act, app) {

    val settings: SharedPreferences
    val uid: String?
    val ukey: String?
    val apiType: String
    val httpType: String
    val region: String?
    val apiTarget: String
    val crashlytics: FirebaseCrashlytics
    val queue: RequestQueue

    init {
        val context: Context = act.applicationContext
        settings = context.getSharedPreferences("MyPrefsFile", 0)
        // A missing uid or token stays null and is concatenated into request URLs as the text
        // "null".
        uid = settings.getString("uid", null)
        ukey = settings.getString("token", null)
        val resources: Resources = context.resources
        apiType = resources.getString(R.string.api_type)
        httpType = resources.getString(R.string.http_type)
        // Region defaults to an empty string, so with no stored region the host is just apiType
        // followed directly by apiTarget.
        region = settings.getString("region", "")
        apiTarget = resources.getString(R.string.api_target)
        crashlytics = FirebaseCrashlytics.getInstance()
        // All instances share one Volley queue. The cast throws ClassCastException unless the
        // application context is a MyApplication.
        queue = (act.applicationContext as MyApplication).requestQueue
    }

    /**
     * Takes the campaign id and open database from the SyncService and delegates to the overload
     * below.
     */
    @Throws(Exception::class)
    fun getUserEvents(syncService: SyncService) {
        val campaignid: Int = syncService.campaignid
        val db: SQLiteDatabase = syncService.db

        getUserEvents(campaignid, db)
    }

    @Throws(Exception::class)
    fun getUserEvents(campaignid: Int, db: SQLiteDatabase) {
        val ep = "event/user"
        val time = ""
        val hr = HttpRequests()
        // Sends a GET to "event/user" under "v2/" with an empty body. A null result is treated as
        // a failed request, and the method throws before any transaction starts.
        val resource = hr.sendAuthenticatedRequestAPI("GET", ep, time, act, false, app, campaignid, "v2/")
        if (resource == null) {
            throw java.lang.Exception("Since error")
        } else {
            // Deleting and saving is one transaction, so a list read meanwhile never finds the
            // table emptied, and a failure partway keeps the old events.
            db.beginTransaction()
            try {
                val json: JSONObject = JSONObject(resource)
                val jsonA: JSONArray = json.getJSONArray("data")
                // Rows are deleted only after the response parses and has a "data" array, so a
                // malformed reply keeps the old events.
                Event(act, app, db).deleteAllEvents()

                for (i in 0 until jsonA.length()) {
                    val jo: JSONObject = jsonA.getJSONObject(i)
                    val evt: EventModel = EventModel(jo, act, app)
                    // Events are saved in the order the server lists them.
                    evt.save()
                }
                db.setTransactionSuccessful()
            }
            catch (ex: Exception) {
                val crashlytics = FirebaseCrashlytics.getInstance()
                crashlytics.recordException(ex)
            }
            finally {
                db.endTransaction()
            }
        }
    }

    /**
     * Queues a GET to v2/event/{eventid} with an empty JSON body. For example, eventid 12 and
     * campaignid 3 give ".../v2/event/12?campaignid=3&ukey=...&uid=...&type=". A null eventid puts
     * "null" in the path.
     */
    fun info(eventid: Int?, campaignid: Int, successListener: Response.Listener<JSONObject>, errorListener: Response.ErrorListener) {
        try {
            val jsonInput = JSONObject()
            val endpoint: String = httpType + "://" + apiType + region + apiTarget + "v2/event/" + eventid + "?campaignid=" + campaignid + "&ukey=" + ukey + "&uid=" + uid + "&type="
            val r = MyJsonObjectRequest(Request.Method.GET, endpoint, jsonInput, successListener, errorListener, act);

            this.queue.add(r)
        } catch (ex: Exception) {
            val crashlytics = FirebaseCrashlytics.getInstance()
            crashlytics.recordException(ex)
        }
    }

    /**
     * Same URL shape as info, but under v2/event/rsvp/, to read the user's RSVP for that event.
     */
    fun getRsvp(eventid: Int?, campaignid: Int, successListener: Response.Listener<JSONObject>, errorListener: Response.ErrorListener) {
        try {
            val jsonInput = JSONObject()
            val endpoint: String = httpType + "://" + apiType + region + apiTarget + "v2/event/rsvp/" + eventid + "?campaignid=" + campaignid + "&ukey=" + ukey + "&uid=" + uid + "&type="
            val r = MyJsonObjectRequest(Request.Method.GET, endpoint, jsonInput, successListener, errorListener, act);

            this.queue.add(r)
        } catch (ex: Exception) {
            val crashlytics = FirebaseCrashlytics.getInstance()
            crashlytics.recordException(ex)
        }
    }

    /**
     * POSTs {"status": status} to the RSVP path. A null status makes JSONObject.put remove the
     * key, so the body is sent as {}.
     */
    fun rsvp(eventid: Int?, status: String?, campaignid: Int, successListener: Response.Listener<JSONObject>, errorListener: Response.ErrorListener) {
        try {
            val jsonInput = JSONObject()
            jsonInput.put("status", status)
            val endpoint: String = httpType + "://" + apiType + region + apiTarget + "v2/event/rsvp/" + eventid + "?campaignid=" + campaignid + "&ukey=" + ukey + "&uid=" + uid + "&type="
            val r = MyJsonObjectRequest(Request.Method.POST, endpoint, jsonInput, successListener, errorListener, act);

            this.queue.add(r)
        } catch (ex: Exception) {
            val crashlytics = FirebaseCrashlytics.getInstance()
            crashlytics.recordException(ex)
        }
    }

    companion object {
        private const val CLASS = "EventSync"
    }
}
