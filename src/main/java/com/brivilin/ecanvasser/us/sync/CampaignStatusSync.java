/*
 * Fetches campaign statuses changed since the latest stored one and writes each one into the local
 * CampaignStatus store.
 */
package com.brivilin.ecanvasser.us.sync;

import android.app.Application;
import android.content.Context;

import com.brivilin.ecanvasser.us.database.CampaignStatus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CampaignStatusSync extends BaseSync {
    private static final String CLASS = "CampaignStatusSync";

    public CampaignStatusSync(Context act, Application app) {
        super(act, app);
    }

    public boolean getCampaignStatus(int campaignid) {
        HttpRequests httpRequests = new HttpRequests();
        CampaignStatus campaignStatusDB = new CampaignStatus(act, app);
        String strResponse = httpRequests.sendAuthenticatedRequestAPI("GET", "campaign/status/since/" + campaignStatusDB.lastReceivedCampaignStatus(), null, act, false, app, campaignid);

        if (strResponse != null) {
            try {
                // Line breaks are stripped so the first-character check sees where the JSON
                // starts; a reply not starting with "{" is treated as failure without parsing.
                strResponse = strResponse.replace("\n", "").replace("\r", "");
                if (strResponse.startsWith("{")) {
                    JSONObject json = new JSONObject(strResponse);
                    JSONArray campaignStatuses = json.getJSONArray("data");
                    for (int i = 0; i < campaignStatuses.length(); i++) {
                        JSONObject item = campaignStatuses.getJSONObject(i);
                        // Each item needs an id, a name and a timestamp. A missing field throws
                        // JSONException, which leaves the earlier items stored and makes the
                        // method return false.
                        campaignStatusDB.createCampaignStatus(item.getInt("campaignstatusid"), item.getString("campaignstatusname"), item.getString("campaignstatustimestamp"));
                    }
                    // True only when an object reply was parsed and every item was stored; a null
                    // reply, a non-object reply or a JSON error returns false.
                    return true;
                }
            } catch (JSONException e) {
                app.sendException(e);
            }
        }
        return false;
    }
}
