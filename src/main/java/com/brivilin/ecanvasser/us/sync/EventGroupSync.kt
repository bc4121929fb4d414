/*
 * Downloads event groups for a campaign and stores each one through EventGroup. getEventGroups
 * builds a GET URL from server settings and credentials read once in init, queues it on the shared
 * Volley queue and returns at once. The listener later walks the response's data array and creates
 * one event group per element. Errors at any stage are only recorded to Crashlytics.
 */
package com.brivilin.ecanvasser.us.sync

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.brivilin.ecanvasser.us.MyApplication
import com.brivilin.ecanvasser.us.R
import com.brivilin.ecanvasser.us.database.EventGroup
import com.brivilin.ecanvasser.us.services.MyJsonObjectRequest
import com.brivilin.ecanvasser.us.services.SyncService

import org.json.JSONException
import org.json.JSONObject

class EventGroupSync(act: Context, app: Application) : BaseSync(act, app) {
    val settings: SharedPreferences
    val uid: String?
    val ukey: String?
    val apiType: String
    val httpType: String
    val region: String?
    val apiTarget: String
    val queue: RequestQueue
    /**
     * Overload that takes the campaign id from the SyncService.
     */
    fun getEventGroups(syncService: SyncService) {
        getEventGroups(syncService.campaignid)
    }

    fun getEventGroups(
        campaignid: Int
    ) {
        val crashlytics: FirebaseCrashlytics = FirebaseCrashlytics.getInstance()
        // This try covers only building and queueing the request; exceptions raised later inside
        // the listeners are handled there.
        try {
            val eventGroup = EventGroup(act, app)
            val data = JSONObject()
            val postRequest = MyJsonObjectRequest(
                Request.Method.GET,
                httpType + "://" + apiType + region + apiTarget + "v2/eventgroup/since?campaignid=" + campaignid + "&ukey=" + ukey + "&uid=" + uid + "&type=",
                data,
                Response.Listener { response ->
                    try {
                    // A null response is ignored. A missing field in element i throws
                    // JSONException, which stops the loop, so elements before i are stored and the
                    // rest are skipped.
                    if (response != null) {
                        val data = response.getJSONArray("data")
                        for (i in 0 until data.length()) {
                            val eventgroupObj = data.getJSONObject(i)
                            val egid = eventgroupObj.getInt("egid")
                            val gid = eventgroupObj.getInt("gid")
                            // Called once per array element; for three elements in data, three
                            // createEventGroup calls are made in array order.
                            eventGroup.createEventGroup(
                                egid,
                                eventgroupObj.getInt("eventid"),
                                gid,
                                eventgroupObj.getInt("lastupdater"),
                                eventgroupObj.getString("egstatus"),
                                eventgroupObj.getString("timestamp"),
                                eventgroupObj.getString("creationdatetime")
                            )
                        }
                    }
                    } catch (e: JSONException) {
                        crashlytics.recordException(e)
                    }
                },
                Response.ErrorListener { error -> crashlytics.recordException(error) },
                act
            )
            queue.add(postRequest)
        } catch (e: Exception) {
            crashlytics.recordException(e)
        }
    }

    companion object {
        private const val CLASS: String = "EventSync"
    }

    // Load stored credentials and API settings, and get a RequestQueue
    init {
        val mainPref: SharedPreferences = act.applicationContext.getSharedPreferences(
            "MyPrefsFile",
            Context.MODE_PRIVATE
        )
        // A missing region yields an empty string, while a missing uid or token stays null.
        settings = mainPref
        uid = settings.getString("uid", null)
        ukey = settings.getString("token", null)
        apiType = act.applicationContext.getResources().getString(R.string.api_type)
        httpType = act.applicationContext.getResources().getString(R.string.http_type)
        region = settings.getString("region", "")
        apiTarget = act.applicationContext.getResources().getString(R.string.api_target)
        // All instances share one RequestQueue created from the application context.
        queue = (act.applicationContext as MyApplication).requestQueue
    }
}
