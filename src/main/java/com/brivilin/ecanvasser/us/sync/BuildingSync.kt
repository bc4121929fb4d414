/*
 * Fetches buildings changed since the newest locally stored one and hands them to the Building
 * table. Each getNewBuildings call reads the last received value from Building, builds a GET URL
 * from server settings and credentials loaded once in init, and queues the request on the shared
 * Volley queue. When the reply arrives, its data array is passed to createUpdateList. Failures are
 * only recorded to Crashlytics, so callers get no result or error back.
 */
package com.brivilin.ecanvasser.us.sync

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase

import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.brivilin.ecanvasser.us.MyApplication
import com.brivilin.ecanvasser.us.R
import com.brivilin.ecanvasser.us.database.Building
import com.brivilin.ecanvasser.us.services.MyJsonObjectRequest
import com.brivilin.ecanvasser.us.services.SyncService

import org.json.JSONArray
import org.json.JSONObject

class BuildingSync(act: Context, app: Application) : BaseSync(act, app) {
    val settings: SharedPreferences
    val uid: String?
    val ukey: String?
    val apiType: String
    val httpType: String
    val region: String?
    val apiTarget: String
    val crashlytics: FirebaseCrashlytics
    val queue: RequestQueue

    /**
     * Convenience overload that takes the campaign id and database from the SyncService.
     */
    fun getNewBuildings(syncService: SyncService, gids: JSONArray, ghotimestamp: String) {
        getNewBuildings(syncService.campaignid, syncService.db, gids, ghotimestamp)
    }

    fun getNewBuildings(
        campaignid: Int,
        db: SQLiteDatabase,
        gids: JSONArray,
        ghotimestamp: String
    ) {
        val building = Building(act, app, db)
        val lastReceivedBuilding = building.lastReceivedBuilding()
        val data = JSONObject()
        // The URL embeds the since value and the JSONArray's text form; for example, last received
        // 42, ghotimestamp T, gids [3,5] and campaign 7 give
        // .../v2/building/since/42/0/T/[3,5]?campaignid=7&ukey=...&uid=...&type=.
        val postRequest = MyJsonObjectRequest(
            Request.Method.GET,
            httpType + "://" + apiType + region + apiTarget + "v2/building/since/" + lastReceivedBuilding + "/0/" + ghotimestamp + "/" + gids + "?campaignid=" + campaignid + "&ukey=" + ukey + "&uid=" + uid + "&type=",
            data,
            Response.Listener { response ->
                try {
                    // Runs when the response arrives, after getNewBuildings has already returned;
                    // any exception while storing is recorded rather than rethrown.
                    building.createUpdateList(response?.getJSONArray("data"))
                } catch (e: Exception) {
                    crashlytics.recordException(e)
                }
            },
            Response.ErrorListener { error -> crashlytics.recordException(error!!) },
            act
        )
        queue.add(postRequest)
    }

    companion object {
        private const val CLASS: String = "Building"
    }

    // Load stored credentials and API settings, and get a RequestQueue
    init {
        val mainPref: SharedPreferences = act.applicationContext.getSharedPreferences(
            "MyPrefsFile",
            Context.MODE_PRIVATE
        )
        settings = mainPref
        uid = settings.getString("uid", null)
        ukey = settings.getString("token", null)
        apiType = act.applicationContext.getResources().getString(R.string.api_type)
        httpType = act.applicationContext.getResources().getString(R.string.http_type)
        region = settings.getString("region", "")
        apiTarget = act.applicationContext.getResources().getString(R.string.api_target)
        crashlytics = FirebaseCrashlytics.getInstance()
        queue = (act.applicationContext as MyApplication).requestQueue
    }
}
