/*
 * Checks with the server whether the user has an active seat on a campaign and reports the outcome
 * through DialogListener. check reads the region, uid and token from the shared preferences and
 * sends a GET to the is_active endpoint on the application's Volley queue. If the reply reports
 * success, the seat is active. If not, and canRequest is set, a dialog offers to send a
 * request_access call; otherwise the listener hears that the seat is not active. Auth errors log
 * the user out, and other transport errors let the user carry on as active.
 */
package com.brivilin.ecanvasser.us.dialogs

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.widget.Toast
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.brivilin.ecanvasser.us.MyApplication
import com.brivilin.ecanvasser.us.R
import com.brivilin.ecanvasser.us.services.MyJsonObjectRequest
import com.brivilin.ecanvasser.us.util.Utilities
import org.json.JSONException
import org.json.JSONObject

class ActivateSeatDialog(activity: Activity) {

    /**
     * Held as nullable, but every use in check dereferences it with !!, so check fails if this is
     * set to null beforehand.
     */
    var mActivity: Activity? = activity

    /**
     * canRequest does two things: it sets type=1 or type=0 in the query string, and it decides
     * whether a negative reply opens the request-access dialog or goes straight to
     * onSeatNotActive.
     */
    fun check(campaignid:Int, canRequest:Boolean, listener:DialogListener){
        try {
            if (Utilities.isNetworkAvailable(mActivity)) {
                val prefs: SharedPreferences = mActivity!!.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE)
                val region =   prefs.getString("region", "")
                val api_type = mActivity!!.resources.getString(R.string.api_type)
                val http_type = mActivity!!.resources.getString(R.string.http_type)
                val uid = prefs.getString("uid", null)
                val ukey = prefs.getString("token", null)

                val crashlytics = FirebaseCrashlytics.getInstance()
                try {

                    val postData = JSONObject()
                    val queue = (mActivity!!.application as MyApplication).requestQueue
                    // Every parameter goes into the query string, so postData stays an empty JSON
                    // object.
                    val url1 = "${http_type}://$api_type$region${mActivity!!.resources.getString(R.string.api_target)}v2/user/is_active?campaignid=${campaignid}&ukey=$ukey&uid=$uid&type=${if (canRequest) "1"else "0"}"


                    val jsonObjectRequest = MyJsonObjectRequest(
                        Request.Method.GET,
                        url1,
                        postData,
                        { response ->

                            try{
                                // A reply without a boolean "success" key throws JSONException,
                                // which the catch below turns into onSeatNotActive.
                                if (response.getBoolean("success")){
                                    listener.onSeatActive(campaignid)

                                }else{
                                    if(canRequest){

                                        MaterialAlertDialogBuilder(mActivity!!)
                                            .setTitle(mActivity!!.getString(R.string.request_access))
                                            .setPositiveButton(R.string.send_request) { dialog, _ ->
                                                if (Utilities.isNetworkAvailable(mActivity!!)) {


                                                    // This shadows the outer url1 and jsonObjectRequest.
                                                    // It reuses the region, credentials and empty
                                                    // postData captured from the enclosing check call.
                                                    val url1 = "${http_type}://${api_type}${region}${mActivity!!.resources.getString(R.string.api_target)}v2/user/request_access?campaignid=${campaignid}&ukey=$ukey&uid=$uid"


                                                    val jsonObjectRequest = MyJsonObjectRequest(
                                                        Request.Method.GET,
                                                        url1,
                                                        postData,
                                                        { response ->
                                                            if (response.getBoolean("success")){
                                                                // When success is false, nothing is shown and the
                                                                // listener is not called.
                                                                Toast.makeText(mActivity,R.string.request_has_been_sent, Toast.LENGTH_LONG).show()
                                                                dialog.dismiss()
                                                            }
                                                        },
                                                        { error ->
                                                            dialog.dismiss()
                                                            crashlytics!!.recordException(error)
                                                            // Only a transport failure of the request call
                                                            // reaches the listener. A successful send ends with
                                                            // just the toast.
                                                            listener.onSeatNotActive()

                                                        }, mActivity!!
                                                    )

                                                    queue.add(jsonObjectRequest)
                                                    // The dialog closes as soon as the request is
                                                    // queued, so the dismiss calls in the callbacks act
                                                    // on a dialog that is already closed.
                                                    dialog.dismiss()


                                                } else {
                                                    // Without a network only this error dialog appears,
                                                    // and the listener is never called.
                                                    MaterialAlertDialogBuilder(mActivity!!)
                                                        .setTitle(R.string.error)
                                                        .setMessage(mActivity!!.getString(R.string.no_internet_connection))
                                                        .show()

                                                }
                                            }
                                            .setNegativeButton(R.string.close) { dialog, which ->
                                                dialog.dismiss()
                                            }.setMessage(R.string.request_access_message)
                                            .show()

                                    }
                                    else{
                                        // A negative reply with canRequest false ends straight
                                        // away as not active.
                                        listener.onSeatNotActive()

                                    }
                                }
                            } catch (e: JSONException) {
                                crashlytics!!.recordException(e)
                                listener.onSeatNotActive()

                            }
                        },
                        { error ->
                            crashlytics!!.recordException(error)
                            // Auth failures log the user out; any other error lets the user continue
                            if(error.networkResponse!=null) {
                                // With 401 or 403 the listener is never called, so the caller must
                                // rely on logout to move the user on.
                                if ((error.networkResponse.statusCode == 401) || (error.networkResponse.statusCode == 403))
                                    (mActivity?.application as MyApplication).logout()
                                else
                                    listener.onSeatActive(campaignid)
                            }else{
                                // A missing networkResponse, as on a timeout or connection
                                // failure, counts as active rather than blocking the user.
                                listener.onSeatActive(campaignid)
                            }
                        }, mActivity!!
                    )

                    // Volley timeout of 20000 ms with one retry and a multiplier of 1. The retry
                    // timeout grows to 20000 + 20000 × 1 = 40000 ms, so a failure can take about a
                    // minute before the error callback runs.
                    jsonObjectRequest.retryPolicy = DefaultRetryPolicy(
                        20000,
                        1,
                        1f
                    )

                    queue.add(jsonObjectRequest)


                }

                catch (e: JSONException) {
                    crashlytics!!.recordException(e)
                    listener.onSeatNotActive()
                }

            }
            else {
                // Offline at the start: an error dialog appears, the request is skipped and the
                // listener gets no callback.
                MaterialAlertDialogBuilder(mActivity!!)
                    .setTitle(R.string.error)
                    .setMessage(mActivity!!.getString(R.string.no_internet_connection))
                    .show()

            }
        }catch (e:Exception){
            // Exceptions caught here, such as a null mActivity, are only recorded, and the
            // listener gets no callback.
            val crashlytics = FirebaseCrashlytics.getInstance()
            crashlytics!!.recordException(e)

        }
    }

    /**
     * Caller's callbacks. Every outcome of check calls at most one of these, and some paths call
     * neither.
     */
    interface DialogListener{

        fun onSeatActive(campaignid:Int)
        fun onSeatNotActive()
    }
}
