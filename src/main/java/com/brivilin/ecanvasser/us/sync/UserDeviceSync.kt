/*
 * Registers a token for this device with the server and later unsets it. sendUserDevice posts the
 * token with the device's manufacturer, model and Android release through HttpRequests, and gets
 * its reply back as a returned string. unsetUserDevice queues a Volley POST on the application's
 * shared queue and reports through the caller's listeners. Unlike the other sync classes,
 * credentials and host parts are read from preferences and resources on each call, not in init.
 */
package com.brivilin.ecanvasser.us.sync

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.os.Build

import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.brivilin.ecanvasser.us.MyApplication
import com.brivilin.ecanvasser.us.R
import com.brivilin.ecanvasser.us.services.MyJsonObjectRequest

import org.json.JSONException
import org.json.JSONObject

class UserDeviceSync (act: Context, app: Application) : BaseSync(act, app) {

    val queue: RequestQueue

    init {
        val context: Context? = act.applicationContext

        queue = (context as MyApplication).requestQueue
    }

    @Throws(JSONException::class)
    fun sendUserDevice(token: String, campaignid: Int) {
        val get = "POST"
        val ep = "user/device"
        val device: JSONObject = JSONObject()

        device.put("token", token)
        device.put("device", Build.MANUFACTURER + " " + Build.MODEL)
        device.put("os", "Android " + Build.VERSION.RELEASE)
        device.put("status", "Active")
        device.put("apptype", "walk")

        val hr: HttpRequests = HttpRequests()
        val resource: String? = hr.sendAuthenticatedRequestAPI(get, ep, device.toString(), act, false, app, campaignid, "v2/")
        // A null reply ends the call without error. A non-null reply is only parsed and its
        // content is not used.
        if (resource != null) {
            try {
                val jor: JSONObject = JSONObject(resource)
            }
            catch (ex: Exception) {

            }
        }
    }

    /**
     * Reads uid, token and region afresh, so a token changed since construction is the one sent.
     */
    fun unsetUserDevice(campaignid: Int, listener: Response.Listener<JSONObject>, errorListener: Response.ErrorListener) {
        try {
            val context: Context = this.act.applicationContext
            val settings: SharedPreferences = context.getSharedPreferences("MyPrefsFile", 0)
            val uid: String? = settings.getString("uid", null)
            val ukey: String? = settings.getString("token", null)
            val resources: Resources = context.resources
            val apiType: String = resources.getString(R.string.api_type)
            val httpType: String = resources.getString(R.string.http_type)
            val region: String? = settings.getString("region", "")
            val apiTarget: String = resources.getString(R.string.api_target)
            val jsonInput: JSONObject = JSONObject()

            // Sends the same apptype as sendUserDevice.
            jsonInput.put("apptype", "walk")

            val endpoint: String = httpType + "://" + apiType + region + apiTarget + "v2/user/device/unset?campaignid=" + campaignid + "&ukey=" + ukey + "&uid=" + uid + "&type="
            val r = MyJsonObjectRequest(Request.Method.POST, endpoint, jsonInput, listener, errorListener, act)

            this.queue.add(r)
        } catch (ex: Exception) {
            val crashlytics = FirebaseCrashlytics.getInstance()
            crashlytics.recordException(ex)
        }
    }

    companion object {
        private const val CLASS = "UserDeviceSync"
    }
}
