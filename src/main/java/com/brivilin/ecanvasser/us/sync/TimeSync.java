/*
 * Asks the server for its time and returns it as text, with fallback text when that fails.
 */
package com.brivilin.ecanvasser.us.sync;

import android.app.Application;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * eCanvasser: TimeSync
 * retrieves the server time
 */

public class TimeSync extends BaseSync {

    public TimeSync(Context act, Application app) {
        super(act, app);
    }

    /**
     * Sends the act parameter, not the inherited field, to the non-API request helper, which takes
     * no campaign id. {"time": v} returns v; a body with an "error" object returns its top-level
     * "message". A null response, a body with neither key, or any JSON error returns
     * "Unauthorized".
     */
    public String getServerTime(Context act) {
        HttpRequests ph = new HttpRequests();
        String s = ph.sendAuthenticatedRequest("GET", "app2/time/gateways/timegateway.php/time?command=time", null, act, false, app);

        try {
            if (null != s) {
                JSONObject respObj = new JSONObject(s);
                if (respObj.has("time")) {
                    return respObj.getString("time");
                } else if (respObj.has("error")) {
                    // The result is discarded; this line throws only when "error" is not a JSON
                    // object, which sends control to the "Unauthorized" fallback.
                    respObj.getJSONObject("error");
                    return respObj.getString("message");
                }
            }
        } catch (JSONException e) {
        }
        return "Unauthorized";
    }

}
