package com.brivilin.ecanvasser.us

import android.content.Context
import android.net.Uri
import java.net.HttpURLConnection
import java.net.URL
import net.openid.appauth.connectivity.ConnectionBuilder
import net.openid.appauth.connectivity.DefaultConnectionBuilder
import org.json.JSONObject

/**
 * An organisation's OAuth settings, read from its raw JSON resource (the same file WebViewActivity
 * reads): client_id, redirect_uri, authorization_scope, and either discovery_uri or the endpoint
 * URIs authorization_endpoint_uri and token_endpoint_uri (registration_endpoint_uri optional).
 * https_required (default true) set to false also allows plain http endpoints.
 */
class Oauth2Configuration private constructor(context: Context, configResId: Int) {

    val clientId: String
    val scope: String
    val redirectUri: Uri
    val discoveryUri: Uri?
    val authEndpointUri: Uri?
    val tokenEndpointUri: Uri?
    val registrationEndpointUri: Uri?
    private val httpsRequired: Boolean

    init {
        // Missing required keys or malformed JSON throw JSONException to the caller.
        val text = context.resources.openRawResource(configResId).bufferedReader().use { it.readText() }
        val json = JSONObject(text)
        clientId = json.getString("client_id")
        scope = json.getString("authorization_scope")
        redirectUri = Uri.parse(json.getString("redirect_uri"))
        discoveryUri = optionalUri(json, "discovery_uri")
        authEndpointUri = optionalUri(json, "authorization_endpoint_uri")
        tokenEndpointUri = optionalUri(json, "token_endpoint_uri")
        registrationEndpointUri = optionalUri(json, "registration_endpoint_uri")
        httpsRequired = json.optBoolean("https_required", true)
    }

    /**
     * AppAuth's default builder accepts https only. Without https_required the connection is
     * opened as given.
     */
    val connectionBuilder: ConnectionBuilder
        get() = if (httpsRequired) {
            DefaultConnectionBuilder.INSTANCE
        } else {
            ConnectionBuilder { uri -> URL(uri.toString()).openConnection() as HttpURLConnection }
        }

    private fun optionalUri(json: JSONObject, key: String): Uri? {
        val value = json.optString(key, "")
        return if (value.isEmpty()) null else Uri.parse(value)
    }

    companion object {
        private var instance: Oauth2Configuration? = null
        private var instanceResId = 0

        /**
         * The configuration of the given raw resource, read once and kept until another resource
         * is asked for.
         */
        @JvmStatic
        fun getInstance(context: Context, configResId: Int): Oauth2Configuration {
            var current = instance
            if (current == null || instanceResId != configResId) {
                current = Oauth2Configuration(context.applicationContext, configResId)
                instance = current
                instanceResId = configResId
            }
            return current
        }
    }
}
