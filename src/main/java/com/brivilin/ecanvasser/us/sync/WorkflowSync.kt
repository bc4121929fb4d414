/*
 * Downloads the workflows changed since the newest one already stored and passes each to
 * WorkflowModel.save. Connection settings are read once, from preferences and string resources,
 * when the object is built. getWorkflows returns as soon as the GET is queued on the application's
 * shared Volley queue. Saving happens later in the response listener, and request errors are only
 * recorded to Crashlytics.
 */
package com.brivilin.ecanvasser.us.sync

import android.app.Application
import android.content.Context

import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.brivilin.ecanvasser.us.MyApplication
import com.brivilin.ecanvasser.us.R
import com.brivilin.ecanvasser.us.database.Workflow
import com.brivilin.ecanvasser.us.model.WorkflowModel
import com.brivilin.ecanvasser.us.services.MyJsonObjectRequest
import com.brivilin.ecanvasser.us.services.SyncService

import org.json.JSONObject

class WorkflowSync (act: Context, app: Application):BaseSync(act, app) {
    /**
     * These values are captured at construction, so this instance does not see a token or region
     * that changes later in preferences.
     */
    val settings = act.applicationContext.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE)
    val uid = settings.getString("uid", null)
    val ukey = settings.getString("token", null)
    val apiType = act.applicationContext.resources.getString(R.string.api_type)
    val httpType = act.applicationContext.resources.getString(R.string.http_type)
    val region = settings.getString("region", "")
    val apiTarget = act.applicationContext.resources.getString(R.string.api_target)
    val crashlytics = FirebaseCrashlytics.getInstance()
    /**
     * The cast assumes the application context is MyApplication; any other type makes construction
     * throw ClassCastException.
     */
    val queue: RequestQueue = (act.applicationContext as MyApplication).requestQueue
    fun getWorkflows(syncService: SyncService){
        val dbQ = Workflow(act, app, syncService.db)
        //Find out when workflows were last received
        val since = dbQ.lastReceivedWorkflow()
        val json = JSONObject()
        // The host parts are joined with no separators, so the resources and the region must carry
        // their own dots and slashes. The query values are appended without URL encoding.
        val url = "$httpType://$apiType$region$apiTarget" + "v2/workflow/since/" + since + "?campaignid=" + syncService.campaignid + "&ukey=" + ukey + "&uid=" + uid
        // Request a json data from the provided URL.
        val jsonRequest = MyJsonObjectRequest(Request.Method.GET, url, json, Response.Listener {
            response ->
            if (response!=null) {
                try {
                    //Extract the data array
                    val jsonArray = response.getJSONArray("data")
                    for (i in 0 until jsonArray.length() ) {
                        //Save each workflow
                        val workflowObj = jsonArray.getJSONObject(i)
                        // An exception partway through the array is reported and ends the loop.
                        // Earlier workflows have already gone through save, and later ones are
                        // skipped.
                        WorkflowModel(workflowObj, act, app, false).save()
                    }
                } catch (e: Exception) {
                    app.sendException(e)
                }
            }
        },Response.ErrorListener { error ->
            crashlytics.recordException(error)
        }, act

        )
        // Add the request to the RequestQueue.
        queue.add(jsonRequest)
    }
}
