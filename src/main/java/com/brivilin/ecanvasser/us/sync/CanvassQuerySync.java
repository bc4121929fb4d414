/*
 * Exchanges canvass queries with the server. sendNewCanvassQueries posts the unsent local queries
 * and records the returned timestamps when the reply is a JSON array. getNewCanvassQueries
 * requests queries newer than the latest stored one, filtered by a tag and a list of statuses, and
 * stores the reply's data array through the service's database. A missing reply returns quietly on
 * the send path but throws on the retrieve path.
 */
package com.brivilin.ecanvasser.us.sync;

import android.app.Application;
import android.content.Context;

import com.brivilin.ecanvasser.us.MyApplication;
import com.brivilin.ecanvasser.us.database.CanvassQuery;
import com.brivilin.ecanvasser.us.services.SyncService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CanvassQuerySync extends BaseSync {
    private static final String CLASS = "CanvassQuerySync";

    public CanvassQuerySync(Context act, Application app) {
        super(act, app);
    }

    public void sendNewCanvassQueries(int campaignid) {
        CanvassQuery canvassQuery = new CanvassQuery(act, app);
        JSONArray canvassQueries = canvassQuery.newCanvassQueries();

        // No request is made when there is nothing to send.
        if (canvassQueries.length() > 0) {

            String jsonStr = canvassQueries.toString();

            String strResponse = new HttpRequests().sendAuthenticatedRequestAPI("POST", "query/createlist/", jsonStr, act, false, app, campaignid);
            if (strResponse == null) {
                return;
            }
            try {
                Object json = new JSONTokener(strResponse).nextValue();
                // Only an array reply updates local timestamps; an object reply is accepted
                // without changes.
                if (json instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) json;
                    if (jsonObject.has("success")) {
                        ;
                    }
                } else if (json instanceof JSONArray) {
                    JSONArray jsonArray = (JSONArray) json;
                    canvassQuery.updateCanvassQueryTimestamps(jsonArray);
                }
            } catch (JSONException e) {
                ((MyApplication) act.getApplicationContext()).sendException(e);
            }
        }
    }

    public void getNewCanvassQueries(SyncService syncer, JSONArray status_filters, String tag_filter) throws Exception {
        CanvassQuery queryDB = new CanvassQuery(act, app, syncer.getDb());
        String lastrecieved = queryDB.lastReceivedCanvassQuery();

        // The path is query/since/<last>/0/<tag>/<statuses>, with the statuses written as a JSON
        // array. For example, tag "x" and statuses [1,2] give query/since/<last>/0/x/[1,2], and a
        // null tag_filter becomes the text "null".
        String strResponse = new HttpRequests().sendAuthenticatedRequestAPI("GET", "query/since/" + lastrecieved + "/0/" + tag_filter + "/" + status_filters.toString(), "", act, false, app, syncer.getCampaignid(), "v2/");

        if (strResponse == null) {
            throw new Exception("Since error");
        }
        // Failures here are reported, not thrown, so only a missing reply reaches the caller as an
        // exception.
        try {
            JSONObject json = new JSONObject(strResponse);
            JSONArray queries = json.getJSONArray("data");
            queryDB.createUpdateList(queries);
        } catch (Exception e) {
            ((MyApplication) act.getApplicationContext()).sendException(e);
        }
    }
}
