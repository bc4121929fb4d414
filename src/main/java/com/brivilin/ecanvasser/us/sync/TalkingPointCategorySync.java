/*
 * Fetches talking point categories from the "since" endpoint, using the timestamp TalkingPoint
 * reports for them, and passes each to createTalkingPointCategory. A missing response throws
 * "Since error" to the caller. A failure while parsing or saving is only reported, so the caller
 * moves on to its next step.
 */
package com.brivilin.ecanvasser.us.sync;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.brivilin.ecanvasser.us.database.TalkingPoint;
import com.brivilin.ecanvasser.us.services.SyncService;

import org.json.JSONArray;
import org.json.JSONObject;

public class TalkingPointCategorySync extends BaseSync {

    private static final String CLASS = "TalkingPointCategorySync";

    public TalkingPointCategorySync(Context act, Application app) {
        super(act, app);
    }

    public void getNewTalkingPointCategoryForLeader(SyncService uss) throws Exception {
        //send get request
        HttpRequests ph = new HttpRequests();

        TalkingPoint g = new TalkingPoint(act, app, uss.getDb());
        // lr is read from the local table before the request, so the path carries whatever
        // last-received value is stored.
        String lr = g.lastRecievedTalkingPointCategory();

        // Requests go to the v2 API for the service's campaign.
        String s = ph.sendAuthenticatedRequestAPI("GET", "talkingpoint/category/since/" + lr, null, act, false, app, uss.getCampaignid(), "v2/");

        if (s == null) {
            throw new Exception("Since error");
        }

        try {
            //the returned data is an array
            JSONObject respObj = new JSONObject(s);
            JSONArray leaders = respObj.getJSONArray("data");
            // The loop stops at the first malformed entry; entries before it have already been
            // passed to createTalkingPointCategory.
            for (int i = 0; i < leaders.length(); i++) {
                // Get talking point category object
                JSONObject l = (JSONObject) leaders.get(i);

                Log.i("TalkingPointCategory_" + i, l.toString());

                int tpcuid = l.getInt("tpcuid");

                g.createTalkingPointCategory(l.getInt("tpcid"), l.getString("tpcname"), tpcuid, l.getString("tpctimestamp"), l.getString("tpcstatus"));
            }
        } catch (Exception e) {
            app.sendException(e);
        }
    }

}
