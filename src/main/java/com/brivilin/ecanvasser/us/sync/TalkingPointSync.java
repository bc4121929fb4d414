/*
 * Fetches talking points from the "since" endpoint, using the timestamp TalkingPoint reports for
 * them, and saves each one with its category id and an optional tptid. A missing response throws
 * "Since error" to the caller. A failure while parsing or saving is reported and swallowed, so the
 * caller carries on.
 */
package com.brivilin.ecanvasser.us.sync;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.brivilin.ecanvasser.us.database.TalkingPoint;
import com.brivilin.ecanvasser.us.services.SyncService;

import org.json.JSONArray;
import org.json.JSONObject;

public class TalkingPointSync extends BaseSync {

    private static final String CLASS = "TalkingPointSync";

    public TalkingPointSync(Context act, Application app) {
        super(act, app);
    }

    public void getNewTalkingPointForLeader(SyncService uss) throws Exception {
        //send get request
        HttpRequests ph = new HttpRequests();

        TalkingPoint g = new TalkingPoint(act, app, uss.getDb());
        // lr is read from the local table before the request, so the path carries whatever
        // last-received value is stored.
        String lr = g.lastRecievedTalkingPoint();

        String s = ph.sendAuthenticatedRequestAPI("GET", "talkingpoint/since/" + lr, null, act, false, app, uss.getCampaignid(), "v2/");

        if (s == null) {
            throw new Exception("Since error");
        }

        try {
            //the returned data is an array
            JSONObject respObj = new JSONObject(s);
            JSONArray leaders = respObj.getJSONArray("data");
            // Entries are saved one at a time, so a malformed entry ends the loop after the
            // earlier ones have already been passed on.
            for (int i = 0; i < leaders.length(); i++) {
                // Get talking point object
                JSONObject l = (JSONObject) leaders.get(i);

                Log.i("TalkingPointCategory_" + i, l.toString());

                int tpuid = l.getInt("tpuid");
                int tpcid = l.getInt("tpcid");
                String status = l.getString("tpstatus");
                // isNull is true both for a JSON null and for a missing key, so {"tptid": null} or
                // no tptid at all gives null, while {"tptid": 7} gives 7.
                Integer tptid = l.isNull("tptid") ? null : (Integer) l.getInt("tptid");

                g.createTalkingPoint(l.getInt("tpid"), l.getString("tpname"), tpuid, tpcid, l.getString("tptimestamp"), status, tptid);
            }
        } catch (Exception e) {
            app.sendException(e);
        }
    }

}
