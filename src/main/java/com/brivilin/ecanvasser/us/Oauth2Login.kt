/*
 * Runs an OAuth2 authorization-code login through AppAuth for an organization whose settings come
 * from a raw resource picked by slug, then trades the resulting token for an app session on the
 * backend. The constructor loads that configuration and builds the service endpoints, either from
 * a discovery URL asynchronously or from fixed endpoints. It stores them in the shared
 * AuthStateManager and only then builds the authorization request and custom tab intent. After the
 * redirect, exchangeAuthorizationCode gets a token either by a hand-built Volley form POST or
 * through AppAuth, and sendServerRequest posts that token to the backend. The backend's JSON goes
 * to OauthLoginSyncTask, which saves the session, syncs the campaign and opens the campaign
 * screen.
 */
package com.brivilin.ecanvasser.us

import android.content.DialogInterface
import android.content.Intent
import android.os.AsyncTask
import android.text.TextUtils

import androidx.browser.customtabs.CustomTabsIntent

import com.android.volley.AuthFailureError
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.brivilin.ecanvasser.us.services.MyJsonObjectRequest
import com.brivilin.ecanvasser.us.sync.Sync
import com.brivilin.ecanvasser.us.util.Utilities

import java.util.concurrent.atomic.AtomicReference

import net.openid.appauth.AppAuthConfiguration
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.ClientAuthentication
import net.openid.appauth.ResponseTypeValues
import net.openid.appauth.TokenRequest
import net.openid.appauth.TokenResponse

import org.json.JSONException
import org.json.JSONObject

/**
 * Construction can throw a RuntimeException when the slug matches no raw resource, so callers must
 * be ready for the constructor to fail.
 */
class Oauth2Login(activity: LoginActivity, slug: String) {
    private var mActivity: LoginActivity? = null
    private val RC_AUTH = 100
    /**
     * Each reference holds only the latest value; every doAuth call replaces the request, and
     * warmUpBrowser replaces the intent built from it.
     */
    private val mClientId = AtomicReference<String>()
    private val mAuthRequest = AtomicReference<AuthorizationRequest>()
    private val mAuthIntent = AtomicReference<CustomTabsIntent>()
    private val mAuthService: AuthorizationService
    private val mAuthStateManager: AuthStateManager
    private val mConfiguration: Oauth2Configuration
    private val queue: RequestQueue

    init {
        mActivity = activity
        //Get ID for org oauth json
        val oauthId = Utilities.getResId(slug, R.raw::class.java)
        if (oauthId == -1) {
            val errorMessage = mActivity!!.getString(R.string.incorrect_org_id)
            throw RuntimeException(errorMessage)
        }
        mConfiguration = Oauth2Configuration.getInstance(activity, oauthId)
        // This must follow the mConfiguration assignment, because createAuthorizationService reads
        // its connection builder.
        mAuthService = createAuthorizationService()
        mAuthStateManager = AuthStateManager.getInstance(mActivity!!)
        mClientId.set(mConfiguration.clientId)
        if (mConfiguration.discoveryUri != null) {
            val discoveryUri = mConfiguration.discoveryUri!!
            val callback = AuthorizationServiceConfiguration.RetrieveConfigurationCallback { config, ex ->
                handleConfigurationRetrievalResult(
                    config,
                    ex
                )
                // The discovery fetch is asynchronous, so doAuth() must run inside the callback,
                // after the fetched configuration is in the state that createAuthRequest reads. If
                // the fetch fails, the state is not replaced and no request is built.
                if (config != null) {
                    doAuth()
                }
            }
            // The fetch returns at once and the callback runs later, so in this branch the request
            // is built after the constructor has returned.
            AuthorizationServiceConfiguration.fetchFromUrl(
                discoveryUri,
                callback,
                mConfiguration.connectionBuilder
            )
        } else {
            // Without discovery, both the auth and token endpoints must be set or the !! throws;
            // the registration endpoint may be null.
            val config = AuthorizationServiceConfiguration(
                mConfiguration.authEndpointUri!!,
                mConfiguration.tokenEndpointUri!!,
                mConfiguration.registrationEndpointUri
            )
            // The state is replaced before doAuth because createAuthRequest reads the service
            // configuration from the current state.
            mAuthStateManager.replace(AuthState(config))
            doAuth()
        }
        //Keep reference to shared volley request queue
        queue = (activity.application as MyApplication).requestQueue
    }

    /**
     * The empty hint means no login hint is set; the request must be built first because
     * warmUpBrowser reads it.
     */
    fun doAuth() {
        createAuthRequest("")
        warmUpBrowser()
    }

    /**
     * Giving AppAuth the configured connection builder makes its token calls use the same
     * connections as the discovery fetch.
     */
    private fun createAuthorizationService(): AuthorizationService {
        val builder = AppAuthConfiguration.Builder()
        builder.setConnectionBuilder(mConfiguration.connectionBuilder)
        return AuthorizationService(mActivity!!, builder.build())
    }

    /**
     * Requires the current AuthState to hold a service configuration, or the !! throws; after
     * clearConfig that is not the case until a configuration is stored again.
     */
    private fun createAuthRequest(loginHint: String) {
        val authRequestBuilder = AuthorizationRequest.Builder(
            mAuthStateManager.current.authorizationServiceConfiguration!!,
            mClientId.get(),
            ResponseTypeValues.CODE,
            mConfiguration.redirectUri
        ).setScope(mConfiguration.scope)
        // prompt=login asks the server to show its login page even if a session already exists, so
        // each attempt re-authenticates.
        authRequestBuilder.setPrompt("login")
        if (!TextUtils.isEmpty(loginHint)) {
            authRequestBuilder.setLoginHint(loginHint)
        }
        mAuthRequest.set(authRequestBuilder.build())
    }

    /**
     * When discovery fails, this shows a dialog only if the activity is still alive, always hides
     * the progress indicator, and leaves the stored state as it was.
     */
    private fun handleConfigurationRetrievalResult(
        config: AuthorizationServiceConfiguration?,
        ex: AuthorizationException?
    ) {
        if (config == null) {
            if (!mActivity!!.isDestroyed) {
                MaterialAlertDialogBuilder(mActivity!!)
                    .setTitle(R.string.error)
                    .setMessage(R.string.error_has_occurred)
                    .setPositiveButton(R.string.dismiss) { dialog, id -> dialog.dismiss() }
                    .show()
            }
            mActivity!!.showProgress(false)
            return
        }
        mAuthStateManager.replace(AuthState(config))
    }

    /**
     * The custom tab intent targets the authorization URI of the request that was just built, so
     * it always matches mAuthRequest.
     */
    private fun warmUpBrowser() {
        val builder = mAuthService.createCustomTabsIntentBuilder(mAuthRequest.get().toUri())
        mAuthIntent.set(builder.build())
    }

    /**
     * With saved region r and tenant t, the URL is http_type + "://" + api_type + r + api_target +
     * "v2/login/azure/" + t + "/token". Region defaults to an empty string until the sync task
     * saves one from a failed login response.
     */
    fun sendServerRequest(
        token: String, tenant: String,
        successListener: Response.Listener<JSONObject>,
        errorListener: Response.ErrorListener
    ) {
        val settings = mActivity!!.getSharedPreferences("MyPrefsFile", 0)
        val region = settings.getString("region", "")
        val apiType = mActivity!!.resources.getString(R.string.api_type)
        val apiHttp = mActivity!!.resources.getString(R.string.http_type)
        try {
            val jsonBody = JSONObject()
            jsonBody.put("token", token)
            val url = (apiHttp + "://" + apiType + region
                    + mActivity!!.resources.getString(R.string.api_target)
                    + "v2/login/azure/" + tenant + "/token")
            val jsObjRequest: MyJsonObjectRequest = MyJsonObjectRequest(
                Request.Method.POST, url, jsonBody, successListener,
                errorListener, mActivity!!
            )
            // A 20000 ms timeout with one retry and a multiplier of 1; Volley adds timeout times
            // multiplier per retry, so the second attempt waits 40000 ms before errorListener
            // runs.
            jsObjRequest.retryPolicy = DefaultRetryPolicy(20000, 1, 1f)
            queue.add(jsObjRequest)
        } catch (e: JSONException) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    fun clearConfig() {
        mAuthStateManager.replace(AuthState())
    }

    fun exchangeAuthorizationCode(
        authorizationResponse: AuthorizationResponse,
        tenant: String,
        errorListener: Response.ErrorListener
    ) {
        // For tenant "m", the code is exchanged by a direct form POST to the token endpoint, and
        // the access token, not an id token, is sent to the backend.
        if (tenant == "m") {
            // Each createTokenExchangeRequest call builds a fresh TokenRequest from the same
            // authorization response, so the URL, params and client id all agree.
            val url = authorizationResponse.createTokenExchangeRequest().configuration.tokenEndpoint.toString()
            val stringRequest: StringRequest = object : StringRequest(Request.Method.POST, url,
                Response.Listener { response ->
                    val mJsonObject = JSONObject(response)
                    val access_token = mJsonObject.getString("access_token")
                    sendServerRequest(
                        access_token,
                        tenant,
                        Response.Listener { json ->
                            OauthLoginSyncTask(
                                json,
                                mActivity!!
                            ).execute() },
                        errorListener
                    )
                },
                errorListener
            ) {
                override fun getBodyContentType(): String {
                    return "application/x-www-form-urlencoded; charset=UTF-8"
                }

                // The body holds the token request's own parameters, such as the code and redirect
                // URI, plus client_id; no other client authentication is added here.
                @Throws(AuthFailureError::class)
                override fun getParams(): Map<String, String> {
                    // Return any parameters that need to be added to the POST body.
                    val params = authorizationResponse.createTokenExchangeRequest().requestParameters
                    params["client_id"] = authorizationResponse.createTokenExchangeRequest().clientId
                    return params
                }

                @Throws(AuthFailureError::class)
                override fun getHeaders(): Map<String, String> {
                    // Only Accept is sent, so the token endpoint is asked to answer in JSON, which
                    // the listener parses with JSONObject.
                    val params: MutableMap<String, String> = HashMap()
                    params["Accept"] = "application/json"
                    return params
                }
            }
            queue.add(stringRequest)
        } else {
            // Other tenants use AppAuth's token request with client authentication from the stored
            // state, and the id token is sent to the backend.
            performTokenRequest(
                authorizationResponse.createTokenExchangeRequest(),
                object : AuthorizationService.TokenResponseCallback {
                    override fun onTokenRequestCompleted(
                        tokenResponse: TokenResponse?,
                        authException: AuthorizationException?
                    ) {
                        if (tokenResponse != null && authException == null) {
                            try {
                                // This stores the tokens in the shared state, which is why the id
                                // token is read from mAuthStateManager and not from tokenResponse.
                                // A missing id token makes the !! throw, and the catch below
                                // reports it.
                                handleCodeExchangeResponse(tokenResponse, authException)
                                val token = mAuthStateManager.current.idToken!!
                                sendServerRequest(
                                    token, tenant,
                                    Response.Listener { json ->
                                        OauthLoginSyncTask(
                                            json,
                                            mActivity!!
                                        ).execute() }, errorListener
                                )
                            } catch (e: Exception) {
                                FirebaseCrashlytics.getInstance().recordException(e)
                                val builder = MaterialAlertDialogBuilder(mActivity!!)
                                    .setTitle(R.string.error)
                                    .setMessage(e.message ?: e.toString())
                                    .setPositiveButton(R.string.ok) { dialog, id -> dialog.dismiss() }
                                builder.show()
                                mActivity!!.showProgress(false)
                            }
                        } else {
                            // For example, an exception with error "invalid_grant" and no
                            // description produces "Authorization Code exchange failed -
                            // invalid_grant-null".
                            var message: String = "Authorization Code exchange failed"
                            if (authException != null) {
                                message = (message + " - " + authException.error + "-"
                                        + authException.errorDescription)
                            }
                            val builder = MaterialAlertDialogBuilder(mActivity!!)
                                .setMessage(message)
                                .setPositiveButton(R.string.ok) { dialog, id -> dialog.dismiss() }
                            builder.show()
                            mActivity!!.showProgress(false)
                            FirebaseCrashlytics.getInstance().recordException(authException!!)
                        }
                    }
                }
            )
        }
    }

    /**
     * If the stored state's client authentication method is unsupported, this shows an error,
     * hides progress and returns without calling the callback.
     */
    private fun performTokenRequest(
        request: TokenRequest,
        callback: AuthorizationService.TokenResponseCallback
    ) {
        val clientAuthentication: ClientAuthentication = try {
            mAuthStateManager.current.clientAuthentication!!
        } catch (ex: ClientAuthentication.UnsupportedAuthenticationMethod) {
            if (!mActivity!!.isDestroyed) {
                MaterialAlertDialogBuilder(mActivity!!)
                    .setTitle(R.string.error)
                    .setMessage(ex.message as CharSequence)
                    .setPositiveButton(R.string.dismiss) { dialog, id -> dialog.dismiss() }
                    .show()
            }
            mActivity!!.showProgress(false)
            return
        }
        mAuthService.performTokenRequest(request, clientAuthentication, callback)
    }

    /**
     * Returns whether the state counts as authorized after merging the token response or
     * exception.
     */
    private fun handleCodeExchangeResponse(
        tokenResponse: TokenResponse?,
        authException: AuthorizationException?
    ): Boolean {
        mAuthStateManager.updateAfterTokenResponse(tokenResponse, authException)
        if (!mAuthStateManager.current.isAuthorized) {
            return false
        }
        return true
    }

    //Oauth login sync task
    class OauthLoginSyncTask(
        var json: JSONObject,
        activity: LoginActivity
    ) : AsyncTask<Void, Void, Void>() {
        /**
         * Holds nothing set by the code here; the alert uses a fixed string resource instead.
         */
        var message: String? = null
        var mActivity: LoginActivity = activity
        /**
         * Set in onPreExecute, which AsyncTask runs first, then read by doInBackground and
         * onPostExecute so a failed login skips the sync and navigation.
         */
        var proceed = true

        /**
         * Pulls new entries for the response's campaignid off the main thread; a missing
         * campaignid makes getInt throw here.
         */
        override fun doInBackground(vararg params: Void): Void? {
            if (proceed) {
                val sync = Sync(
                    mActivity,
                    mActivity.application
                )
                sync.retrieveNewEntriesWithNotificationFirst(json.getInt("campaignid"))
                //send analytics
                (mActivity.application as MyApplication).sendEvent("login")
            }
            return null
        }

        /**
         * Navigation depends on network availability checked after the sync. When offline, the
         * user stays on the login screen with a prompt to reconnect.
         */
        override fun onPostExecute(result: Void?) {
            if (proceed) {
                mActivity.showProgress(false)
                if (Utilities.isNetworkAvailable(
                        mActivity
                    )
                ) {
                    mActivity.finish()
                    val i = Intent(
                        mActivity,
                        CampaignActivityOld::class.java
                    )
                    mActivity.startActivity(i)
                } else {
                    //tell the user to try again
                    MaterialAlertDialogBuilder(mActivity)
                        .setMessage(R.string.you_must_be_connected_to_internet)
                        .setPositiveButton(R.string.ok, DialogInterface.OnClickListener { dialog, id -> dialog.dismiss() })
                        .show()
                }
            }
        }

        /**
         * For example, {"success":false,"region":"eu","message":"x"} saves region "eu" for the
         * next URL, shows the generic error, and then, having no uid, shows no_linked_account and
         * clears proceed.
         */
        override fun onPreExecute() {
            val settings = mActivity.getSharedPreferences("MyPrefsFile", 0)
            val editor = settings.edit()
            try {
                if (json.has("success")) {
                    if (!json.getBoolean("success")) {
                        if (json.has("region")) {
                            editor.putString("region", json.getString("region"))
                            editor.apply()
                        }
                        // A response marked unsuccessful but with no message key throws here, and
                        // the catch below cancels the task.
                        val message = json.get("message").toString()
                        if (message != "" && !mActivity.isDestroyed) {
                            val builder = MaterialAlertDialogBuilder(mActivity)
                                .setTitle(R.string.error)
                                .setMessage(R.string.error_has_occurred)
                                .setPositiveButton(
                                    R.string.dismiss,
                                    DialogInterface.OnClickListener { dialog, id -> dialog.dismiss() })
                            builder.show()
                        }
                    }
                }
                if (json.has("uid")) {
                    editor.putString("uid", json.getString("uid"))
                    // The session key arrives as "ukey" but is stored under "token"; a missing
                    // ukey or uemail throws and cancels the login.
                    editor.putString("token", json.getString("ukey"))
                    editor.putString("uemail", json.getString("uemail"))
                    FirebaseCrashlytics.getInstance().setUserId(json.getString("uid"))
                    // commit writes synchronously, so the session values are on disk before
                    // doInBackground starts.
                    editor.commit()
                    proceed = true
                } else {
                    if (!mActivity.isDestroyed) {
                        mActivity.showErrorDialog(mActivity.getString(R.string.no_linked_account))
                    }
                    mActivity.showProgress(false)
                    proceed = false
                }
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                mActivity.showProgress(false)
                proceed = false
            }
        }
    }
}
