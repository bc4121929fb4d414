/*
 * Fetches teams from the "since" endpoint, using the timestamp Team reports, and hands the whole
 * data array to createUpdateList in a single call.
 */
package com.brivilin.ecanvasser.us.sync;

import android.app.Application;
import android.content.Context;

import com.brivilin.ecanvasser.us.database.Team;
import com.brivilin.ecanvasser.us.services.SyncService;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeamSync extends BaseSync {

    private static final String CLASS = "TeamSync";

    public TeamSync(Context act, Application app) {
        super(act, app);
    }

    /**
     * Throws "Since error" when there is no response. Returns false for an empty array or a
     * failure while parsing or storing; for example, {"data": []} gives false.
     */
    public boolean getTeams(SyncService uss) throws Exception {
        HttpRequests ph = new HttpRequests();

        Team sd = new Team(act, app, uss.getDb());
        String lr = sd.lastRecievedTeam();
        String s = ph.sendAuthenticatedRequestAPI("GET", "team/since/" + lr, null, act, false, app, uss.getCampaignid(), "v2/");

        if (s == null) {
            throw new Exception("Since error");
        }

        try {
            //the returned data is an array
            JSONObject respObj = new JSONObject(s);
            JSONArray surv = respObj.getJSONArray("data");
            sd.createUpdateList(surv);

            // true only if any teams were received
            return surv.length() > 0;
        } catch (Exception e) {
            app.sendException(e);
        }

        // Reached only after a parse or storage failure has been reported.
        return false;
    }

}
