/*
 * Fetches team memberships from the "since" endpoint, using the timestamp TeamUser reports, and
 * stores the whole data array with one createUpdateList call.
 */
package com.brivilin.ecanvasser.us.sync;

import android.app.Application;
import android.content.Context;

import com.brivilin.ecanvasser.us.database.TeamUser;
import com.brivilin.ecanvasser.us.services.SyncService;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeamUserSync extends BaseSync {

    private static final String CLASS = "TeamUserSync";

    public TeamUserSync(Context act, Application app) {
        super(act, app);
    }

    public void getTeamUsers(SyncService uss) throws Exception {
        HttpRequests ph = new HttpRequests();
        TeamUser sd = new TeamUser(act, app, uss.getDb());
        String lr = sd.lastRecievedTeamUser();
        String s = ph.sendAuthenticatedRequestAPI("GET", "team/user/since/" + lr, null, act, false, app, uss.getCampaignid(), "v2/");

        // A missing response throws "Since error" and stops the caller's sync sequence.
        if (s == null) {
            throw new Exception("Since error");
        }

        try {
            //the returned data is an array
            JSONObject respObj = new JSONObject(s);

            JSONArray sargs = respObj.getJSONArray("data");
            sd.createUpdateList(sargs);
        } catch (Exception e) {
            // A malformed body or a failed store is only reported, so the caller continues with
            // its next fetch.
            app.sendException(e);
        }
    }

}
