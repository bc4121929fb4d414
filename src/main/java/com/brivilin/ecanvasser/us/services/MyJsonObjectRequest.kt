/*
 * Wraps Volley's JsonObjectRequest so that each request sends a User-Agent header built from the
 * system http.agent property and the app version from Utilities.getVersion.
 */
package com.brivilin.ecanvasser.us.services

import android.content.Context
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.brivilin.ecanvasser.us.util.Utilities
import java.util.HashMap
import org.json.JSONObject

class MyJsonObjectRequest(method: Int, url: String, jsonRequest: JSONObject?, listener: Response.Listener<JSONObject>, errorListener: Response.ErrorListener?,
                          val context: Context) : JsonObjectRequest(method, url, jsonRequest, listener, errorListener) {

    /**
     * Returns a new map holding only User-Agent, so no other headers from the parent class are
     * kept.
     */
    override fun getHeaders(): MutableMap<String, String> {
        val params = HashMap<String, String>()
        val dalvikUA = System.getProperty("http.agent")
        // If http.agent is unset, the header is just the version; otherwise it is agent, then ";
        // ", then the version.
        val dvclPrefix = if (dalvikUA == null) "" else "${dalvikUA}; "
        params["User-Agent"] = dvclPrefix + Utilities.getVersion(context)
        return params
    }
}
