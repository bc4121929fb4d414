/*
 * Signs a user in through MSAL's single-account client and exchanges the account's ID token for a
 * session on the app's own server. signIn stores the LoginActivity and the two server listeners,
 * creates the client from a raw config resource and then calls loadAccount. loadAccount reuses a
 * cached account or starts an interactive sign-in. Either path ends in sendServerRequest, which
 * posts the token through the application's Volley queue. Every failure callback casts mActivity
 * to LoginActivity to hide progress or show a dialog, and records the exception in Crashlytics.
 * signOut builds its own client and uses mActivity only if an earlier signIn set it.
 */
package com.brivilin.ecanvasser.us.login

import android.app.Activity
import android.content.SharedPreferences
import android.util.Log

import com.android.volley.Request
import com.android.volley.Response
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.microsoft.identity.client.AuthenticationCallback
import com.microsoft.identity.client.IAccount
import com.microsoft.identity.client.IAuthenticationResult
import com.microsoft.identity.client.IPublicClientApplication
import com.microsoft.identity.client.ISingleAccountPublicClientApplication
import com.microsoft.identity.client.PublicClientApplication
import com.microsoft.identity.client.exception.MsalClientException
import com.microsoft.identity.client.exception.MsalException
import com.microsoft.identity.client.exception.MsalServiceException
import com.brivilin.ecanvasser.us.LoginActivity
import com.brivilin.ecanvasser.us.MyApplication
import com.brivilin.ecanvasser.us.R
import com.brivilin.ecanvasser.us.services.MyJsonObjectRequest

import org.json.JSONException
import org.json.JSONObject

class Microsoft
{
    var mSingleAccountApp: ISingleAccountPublicClientApplication? = null
    var mActivity: Activity? = null
    var mAccount: IAccount? = null
    var successListener: Response.Listener<JSONObject>? = null
    var errorListener: Response.ErrorListener? = null

    // A getter, so each read builds a new callback object; it is handed only to the interactive
    // sign-in.
    private val authInteractiveCallback: AuthenticationCallback get() = object : AuthenticationCallback {
        override fun onSuccess(authenticationResult: IAuthenticationResult) {
            /* Successfully got a token */
            mAccount = authenticationResult.account
            // Send result to our server and login to get local session variables
            sendServerRequest()
        }

        // Hides the progress indicator first, then picks a dialog message from the exception type
        // and error code.
        override fun onError(exception: MsalException) {
            /* Failed to acquireToken */
            val loginActivity: LoginActivity = mActivity as LoginActivity
            loginActivity.showProgress(false)
            Log.d("ERROR", "Authentication failed: $exception")
            // An exception that is neither a client nor a service exception shows no dialog, but
            // it is still logged and recorded below.
            if (exception is MsalClientException) {

                /* Exception inside MSAL */
                if (exception.errorCode == "device_network_not_available") {
                    val loginActivity: LoginActivity = mActivity as LoginActivity
                    loginActivity.showErrorDialog(mActivity!!.getString(R.string.you_must_be_connected_to_internet))
                } else {
                    val loginActivity: LoginActivity = mActivity as LoginActivity
                    loginActivity.showErrorDialog(mActivity!!.getString(R.string.error_has_occurred))
                }
            } else if (exception is MsalServiceException) {
                /* Exception when communicating with the STS, likely config issue */
                if (exception.errorCode == "invalid_client") {
                    val loginActivity: LoginActivity = mActivity as LoginActivity
                    loginActivity.showErrorDialog(mActivity!!.getString(R.string.thirdparty_invalid_domain))
                } else {
                    val loginActivity: LoginActivity = mActivity as LoginActivity
                    loginActivity.showErrorDialog(mActivity!!.getString(R.string.error_has_occurred))
                }
            }
            // Recording happens for every error type, after any dialog has been shown.
            val crashlytics = FirebaseCrashlytics.getInstance()
            crashlytics.recordException(exception)
        }

        override fun onCancel() {
            /* User canceled the authentication */
            val loginActivity: LoginActivity = mActivity as LoginActivity
            loginActivity.showProgress(false)
        }
    }

    // The activity and listeners are stored before the client is created because the asynchronous
    // callbacks and sendServerRequest read them later.
    fun signIn(
        activity: LoginActivity,
        successListener: Response.Listener<JSONObject>,
        errorListener: Response.ErrorListener
    ) {
        mActivity = activity
        this.successListener = successListener
        this.errorListener = errorListener
        // Creation is asynchronous, and the flow continues only in onCreated or onError.
        PublicClientApplication.createSingleAccountPublicClientApplication(activity, R.raw.auth_config_single_account,
            object: IPublicClientApplication.ISingleAccountApplicationCreatedListener {
                // PCA exists, load the account or sign in interactively
                override fun onCreated(application: ISingleAccountPublicClientApplication) {
                    mSingleAccountApp = application
                    loadAccount()
                }

                // Unlike the token callback, this shows the exception's own message rather than a
                // string resource.
                override fun onError(exception: MsalException) {
                    val loginActivity: LoginActivity = mActivity as LoginActivity
                    loginActivity.showErrorDialog(exception.message)
                    val loginActivity1: LoginActivity = mActivity as LoginActivity
                    loginActivity1.showProgress(false)
                    val crashlytics = FirebaseCrashlytics.getInstance()
                    crashlytics.recordException(exception)
                }
            })
    }
    // Leaves mActivity unchanged, so error dialogs appear only if signIn ran earlier on this
    // instance.
    fun signOut(activity: Activity) {
        PublicClientApplication.createSingleAccountPublicClientApplication(activity, R.raw.auth_config_single_account,
            object : IPublicClientApplication.ISingleAccountApplicationCreatedListener {
                // The new client replaces any stored one before its signOut is called.
                override fun onCreated(application: ISingleAccountPublicClientApplication) {
                    mSingleAccountApp = application
                    mSingleAccountApp!!.signOut(object :
                        ISingleAccountPublicClientApplication.SignOutCallback {
                        override fun onSignOut() {
                            // With mAccount cleared, sendServerRequest sends nothing until a new
                            // account is loaded.
                            mAccount = null
                        }

                        // Here both the dialog and the Crashlytics record are skipped when no
                        // activity is stored.
                        override fun onError(exception: MsalException) {
                            if (mActivity != null) {
                                val loginActivity: LoginActivity = mActivity as LoginActivity
                                loginActivity.showErrorDialog(mActivity!!.getString(R.string.error_has_occurred))
                                val crashlytics = FirebaseCrashlytics.getInstance()
                                crashlytics.recordException(exception)
                            }
                        }
                    })
                }

                // If client creation fails, the error is recorded even when no activity is stored.
                override fun onError(exception: MsalException) {
                    if (mActivity != null) {
                        val loginActivity: LoginActivity = mActivity as LoginActivity
                        loginActivity.showErrorDialog(mActivity!!.getString(R.string.error_has_occurred))
                    }
                    val crashlytics = FirebaseCrashlytics.getInstance()
                    crashlytics.recordException(exception)
                }
            })
    }

    // Returns quietly when no client exists yet, which leaves the progress indicator as it is.
    private fun loadAccount() {
        if (mSingleAccountApp == null) {
            return
        }
        mSingleAccountApp!!.getCurrentAccountAsync(object :
            ISingleAccountPublicClientApplication.CurrentAccountCallback {
            override fun onAccountLoaded(activeAccount: IAccount?) {
                // A null account means nothing is cached, so an interactive sign-in starts with
                // the user.read scope and an empty login hint; otherwise the cached account goes
                // to the server directly.
                if (activeAccount == null) {
                    // Ask user to log in
                    mSingleAccountApp!!.signIn(mActivity!!, "", arrayOf("user.read"), authInteractiveCallback)
                } else {
                    mAccount = activeAccount
                    // Send result to our server and login to get local session variables
                    sendServerRequest()
                }
            }

            // Account switches reported here are ignored.
            override fun onAccountChanged(priorAccount: IAccount?, currentAccount: IAccount?) {
            }

            // Shows no dialog: it only stops the progress indicator and records the error.
            override fun onError(exception: MsalException) {
                val loginActivity: LoginActivity = mActivity as LoginActivity
                loginActivity.showProgress(false)
                val crashlytics = FirebaseCrashlytics.getInstance()
                crashlytics.recordException(exception)
            }
        })
    }

    // Reads the region from the private "MyPrefsFile" preferences and builds the endpoint from
    // string resources.
    private fun sendServerRequest() {
        // Get values from shared preferences
        val sharedPref: SharedPreferences = mActivity!!.getSharedPreferences("MyPrefsFile", 0)
        val region = sharedPref.getString("region", "")
        val apiType: String = mActivity!!.resources.getString(R.string.api_type)
        val httpType: String = mActivity!!.resources.getString(R.string.http_type)
        // With no account, neither listener is called, so the caller gets no response.
        if (mAccount != null) {
            try {
                // Retrieve Azure token for authorization
                val azureToken = mAccount!!.idToken

                // Send to our server to validate and get local token
                val jsonBody = JSONObject()
                jsonBody.put("token", azureToken)
                // The app's one request queue.
                val requestQueue = (mActivity!!.application as MyApplication).requestQueue
                // The parts are joined as http type, "://", api type, region, api target and the
                // fixed path, with no separators between api type, region and target, so those
                // resources must carry any dots or slashes.
                val urlVerify: String =
                    httpType + "://" + apiType + region + mActivity!!.resources.getString(R.string.api_target) + "v2/login/azure/token"
                // successListener is force-unwrapped, so signIn must have set it; the server
                // response and any HTTP error go to the listeners passed to signIn.
                val customRequestVerify =
                    MyJsonObjectRequest(Request.Method.POST, urlVerify, jsonBody, successListener!!, errorListener,
                        mActivity!!
                    )
                requestQueue.add(customRequestVerify)
            } catch (je: JSONException) {
                // A failure to build the JSON body is only recorded: no request is sent and
                // neither listener is called.
                val crashlytics = FirebaseCrashlytics.getInstance()
                crashlytics.recordException(je)
            }
        }
    }
}
