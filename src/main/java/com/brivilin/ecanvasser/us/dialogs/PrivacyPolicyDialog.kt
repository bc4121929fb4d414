/*
 * Checks the server for a privacy notice the user still has to accept for a campaign, shows it,
 * and reports the outcome through one boolean callback. getPending sends a GET; an empty "data"
 * field reports true at once, while a notice is passed to open, which shows an HTML alert. Its
 * acknowledge button calls acknowledge, a POST, and reports true only once that succeeds.
 * Declining, cancelling, JSON parse errors and failed acknowledgements report false, while a 401
 * on the check logs out with no callback. Both requests build their URL from the stored region,
 * uid and token plus string resources, and share the application's request queue.
 */
package com.brivilin.ecanvasser.us.dialogs

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.text.Html
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.VolleyError
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.brivilin.ecanvasser.us.MyApplication
import com.brivilin.ecanvasser.us.R
import com.brivilin.ecanvasser.us.services.MyJsonObjectRequest
import org.json.JSONException
import org.json.JSONObject

class PrivacyPolicyDialog(activity: Activity) {
    var mActivity: Activity? = activity
    /**
     * The application-wide Volley queue, shared with other requests.
     */
    var queue: RequestQueue = (activity.application as MyApplication).requestQueue

    fun getPending(campaignid: Int, listener: PrivacyPolicyDialogListener) {
        val mPrefs = mActivity!!.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE)
        val assignedRegion = mPrefs.getString("region", "")
        val apipre = mActivity!!.resources.getString(R.string.api_type)
        val http = mActivity!!.resources.getString(R.string.http_type)
        val mUid: String? =
            mPrefs.getString("uid", null)
        val mToken: String? =
            mPrefs.getString("token", null)
        val crashlytics: FirebaseCrashlytics = FirebaseCrashlytics.getInstance()
        try {
            val body = JSONObject()
            // The token is sent as the "ukey" query parameter and the uid as "uid", alongside the
            // campaign id.
            val url =
                "$http://$apipre$assignedRegion${mActivity!!.resources.getString(R.string.api_target)}v2/privacynotice/pending?campaignid=$campaignid&ukey=$mToken&uid=$mUid"
            val jsObjRequest = MyJsonObjectRequest(Request.Method.GET, url, body,
                { response: JSONObject ->
                    try {
                        // org.json's isNull is true both for a missing key and for an explicit
                        // null, and either case means no notice is pending.
                        if (response.isNull("data")) {
                            listener.onDialogResult(true)
                        } else {
                            // getString and getInt throw JSONException when a field is missing or
                            // of the wrong type, and the catch below then reports false.
                            val dataObj = response.getJSONObject("data")

                            val title = dataObj.getString("pnheader")
                            val text = dataObj.getString("pnbody")
                            val pnid = dataObj.getInt("pnid")
                            // No result is reported here; the listener is answered later from the
                            // dialog's buttons or its cancel.
                            open(campaignid, title, text, pnid, listener)
                        }
                    } catch (e: JSONException) {
                        crashlytics.recordException(e)
                        listener.onDialogResult(false)
                    }
                },
                { error1: VolleyError ->
                    crashlytics.recordException(error1)
                    // A 401 logs the user out instead of reporting a result. Other errors
                    // report true, so a failed check does not hold the caller up.
                    if (error1.networkResponse != null) {
                        if (error1.networkResponse.statusCode == 401) {
                            (mActivity?.application as MyApplication).logout()
                        } else {
                            listener.onDialogResult(true)
                        }
                    } else {
                        listener.onDialogResult(true)
                    }
                }, mActivity!!)
            // The request runs asynchronously, and the lambdas above run when Volley delivers its
            // response or error.
            queue.add(jsObjRequest)
        } catch (e: JSONException) {
            crashlytics.recordException(e)
            listener.onDialogResult(false)
        }
    }

    fun open(
        campaignid: Int,
        header: String,
        body: String,
        pnid: Int,
        listener: PrivacyPolicyDialogListener
    ) {
        val crashlytics: FirebaseCrashlytics = FirebaseCrashlytics.getInstance()
        // When the activity is already destroyed, no dialog is shown and the listener is never
        // called.
        if (!mActivity!!.isDestroyed) {
            MaterialAlertDialogBuilder(mActivity!!)
                .setTitle(header)
                .setMessage(Html.fromHtml(body, Html.FROM_HTML_MODE_LEGACY))
                .setPositiveButton(R.string.acknowledge) { _: DialogInterface, _: Int ->
                    acknowledge(campaignid, pnid,
                        { _: JSONObject ->
                            try {
                                listener.onDialogResult(true)
                            } catch (e: JSONException) {
                                crashlytics.recordException(e)
                                listener.onDialogResult(false)
                            }
                        }
                    ) { error: VolleyError ->
                        crashlytics.recordException(error)
                        listener.onDialogResult(false)
                    }
                }.setNegativeButton(R.string.close) { _: DialogInterface, _: Int ->
                    listener.onDialogResult(false)
                }.setOnCancelListener { _: DialogInterface ->
                    listener.onDialogResult(false)
                }.show()
        }
    }

    /**
     * Posts the acknowledgement for notice pnid and hands the caller's success and error listeners
     * straight to the request, so all result handling is up to the caller.
     */
    fun acknowledge(
        campaignid: Int,
        pnid: Int,
        successListener: Response.Listener<JSONObject>,
        errorListener: Response.ErrorListener
    ) {
        val mPrefs = mActivity!!.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE)
        val assignedRegion = mPrefs.getString("region", "")
        val apipre = mActivity!!.resources.getString(R.string.api_type)
        val http = mActivity!!.resources.getString(R.string.http_type)
        val mUid: String? =
            mPrefs.getString("uid", null)
        val mToken: String? =
            mPrefs.getString("token", null)
        try {
            val body = JSONObject()
            val url =
                "$http://$apipre$assignedRegion${mActivity!!.resources.getString(R.string.api_target)}v2/privacynotice/acknowledge/$pnid?campaignid=$campaignid&ukey=$mToken&uid=$mUid"
            val jsObjRequest: MyJsonObjectRequest = MyJsonObjectRequest(
                Request.Method.POST,
                url,
                body,
                successListener,
                errorListener,
                mActivity!!
            )
            queue.add(jsObjRequest)
        } catch (e: JSONException) {
            val crashlytics: FirebaseCrashlytics = FirebaseCrashlytics.getInstance()
            crashlytics.recordException(e)
        }
    }

    /**
     * acknowledged is also true when no notice was pending or the check failed with an error other
     * than 401.
     */
    interface PrivacyPolicyDialogListener {
        fun onDialogResult(acknowledged: Boolean)
    }
}
