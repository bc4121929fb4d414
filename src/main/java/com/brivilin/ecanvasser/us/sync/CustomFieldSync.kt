/*
 * Synchronises custom field definitions and fetches attachments for a custom field.
 * getNewCustomFields blocks on an authenticated GET for fields newer than the last one stored,
 * parses the reply and writes the models through CustomField. getAttachmentsForCustomField only
 * queues a request on the shared Volley queue and leaves the response to caller-supplied
 * listeners. Server settings and credentials are read once in init.
 */
package com.brivilin.ecanvasser.us.sync

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.brivilin.ecanvasser.us.MyApplication
import com.brivilin.ecanvasser.us.R
import com.brivilin.ecanvasser.us.database.CustomField
import com.brivilin.ecanvasser.us.model.CustomFieldModel
import com.brivilin.ecanvasser.us.services.MyJsonObjectRequest
import com.brivilin.ecanvasser.us.services.SyncService

import org.json.JSONException
import org.json.JSONObject

class CustomFieldSync(act: Context, app: Application?) : BaseSync(act, app) {
    val settings: SharedPreferences
    val uid: String?
    val ukey: String?
    private val apiType: String
    private val httpType: String
    val region: String?
    private val apiTarget: String
    val queue: RequestQueue

    /**
     * Throws when the request returns null, so the caller decides how a failed fetch is handled;
     * JSON parse errors are reported instead of thrown.
     */
    @Throws(Exception::class)
    fun getNewCustomFields(syncService: SyncService) {
        val customField = CustomField(act, app, syncService.db)
        // Last received
        val lastReceivedCustomField = customField.lastReceivedCustomField()

        // Send HTTP Request
        val httpRequests = HttpRequests()
        val customFieldsString = httpRequests.sendAuthenticatedRequestAPI(
            "GET",
            "customfield/since/$lastReceivedCustomField", "",
            act, false, app, syncService.campaignid, "v2/"
        )
            ?: throw Exception("Since error")

        // Received custom fields
        try {
            // Line breaks are removed before parsing. Only a reply whose first character is an
            // opening brace is parsed; any other reply leaves the table unchanged.
            val customFieldsString2 = customFieldsString.replace("\n", "").replace("\r", "")
            if (customFieldsString2[0] == '{') {
                val customFieldsData = JSONObject(
                    customFieldsString2
                )

                // update database
                customField.createCustomFields(
                    CustomFieldModel.jsonArrayToModelList(
                        customFieldsData.getJSONArray("data"),
                        act,
                        app
                    )
                )
            }
        } catch (e: JSONException) {
            app.sendException(e)
        }
    }

    /**
     * Asynchronous: the result reaches successListener or errorListener after this returns. Unlike
     * the sync endpoints, this path uses api/field without the v2 prefix, and the request body is
     * null.
     */
    fun getAttachmentsForCustomField(
        campaignid: Int,
        cfid: Int,
        hoid: Int,
        successListener: Response.Listener<JSONObject>,
        errorListener: Response.ErrorListener
    ) {
        val postRequest = MyJsonObjectRequest(
            Request.Method.GET,
            httpType + "://" + apiType + region + apiTarget + "api/field/get_multiple_attachments?campaignid=" + campaignid + "&cfid=" + cfid + "&hoid=" + hoid + "&ukey=" + ukey + "&uid=" + uid,
            null,
            successListener,
            errorListener,
            act
        )
        queue.add(postRequest)
    }

    // Load stored credentials and API settings, and get a RequestQueue
    init {
        val mainPref: SharedPreferences = act.applicationContext.getSharedPreferences(
            "MyPrefsFile",
            Context.MODE_PRIVATE
        )
        // Credentials come from the private preferences file. A missing region falls back to an
        // empty string, so the host is just apiType followed by apiTarget.
        settings = mainPref
        uid = settings.getString("uid", null)
        ukey = settings.getString("token", null)
        apiType = act.applicationContext.getResources().getString(R.string.api_type)
        httpType = act.applicationContext.getResources().getString(R.string.http_type)
        region = settings.getString("region", "")
        apiTarget = act.applicationContext.getResources().getString(R.string.api_target)
        queue = (act.applicationContext as MyApplication).requestQueue
    }
}
