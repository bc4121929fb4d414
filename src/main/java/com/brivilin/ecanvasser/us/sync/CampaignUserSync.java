/*
 * Syncs campaign-user records in both directions. getNewCampaignUsers downloads every record since
 * a fixed early date, builds the models and writes them as one list to the local CampaignUser
 * store. sendCampaignUser posts the unsent local records as a form-style body to a gateway URL and
 * records the sent timestamps from an array reply. Retrieval throws on a missing reply, while
 * parse failures in either direction are reported to the application and swallowed.
 */
package com.brivilin.ecanvasser.us.sync;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.brivilin.ecanvasser.us.database.Campaign;
import com.brivilin.ecanvasser.us.database.CampaignUser;
import com.brivilin.ecanvasser.us.model.CampaignUserModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CampaignUserSync extends BaseSync {
    private static final String CLASS = "CampaignUserSync";

    public CampaignUserSync(Context act, Application app) {
        super(act, app);
    }

    public void getNewCampaignUsers(int campaignid) throws Exception {
        HttpRequests httpRequests = new HttpRequests();
        CampaignUser campaignUserDB = new CampaignUser(act, app);
        // The fixed since date makes each call fetch the full list rather than only recent
        // changes.
        String strResponse = httpRequests.sendAuthenticatedRequestAPI("GET", "campaign/user/since/2000-01-01", null, act, false, app, campaignid);

        if (strResponse == null) {
            throw new Exception("Since error");
        }

        try {
            JSONObject json = new JSONObject(strResponse);
            JSONArray campaignusers = json.getJSONArray("data");
            List<CampaignUserModel> users = new ArrayList<CampaignUserModel>();
            for (int i = 0; i < campaignusers.length(); i++) {
                JSONObject cu = campaignusers.getJSONObject(i);
                CampaignUserModel user = new CampaignUserModel(cu, act, app);
                users.add(user);
            }

            campaignUserDB.createUpdateList(users);
        } catch (Exception e) {
            this.app.sendException(e);
        }
    }

    public void sendCampaignUser() {
        SharedPreferences app_preferences = act.getSharedPreferences("MyPrefsFile", 0);
        // The uid is kept in preferences as a string, so it is parsed here. The default "-1"
        // applies when it is absent, and a non-numeric value throws NumberFormatException.
        int space = Integer.parseInt(app_preferences.getString("uid", "-1"));
        Campaign campaignDB = new Campaign(act, app);
        campaignDB.getActiveCampaign(space);

        CampaignUser campaignUserDB = new CampaignUser(act, app);
        JSONArray campusers = campaignUserDB.newCampaignUsers();

        String jsonStr = "";
        if (campusers.length() == 0)
            return;

        // The list is sent in a command=createlist&list=... body, with the same command also in
        // the URL. This call uses sendAuthenticatedRequest without a campaign id, unlike the other
        // syncs.
        jsonStr = "command=createlist&list=" + campusers.toString();
        String strResponse = new HttpRequests().sendAuthenticatedRequest("POST", "app2/campaign/gateways/campaignusergateway.php/campaignuser?command=createlist", jsonStr, act, false, app);

        if (strResponse != null) {
            try {
                strResponse = strResponse.replace("\n", "").replace("\r", "");
                // Only an array reply, after line breaks are stripped, marks records as sent; any
                // other reply leaves the local records unchanged.
                if (strResponse.startsWith("[")) {
                    JSONArray jsonArray = new JSONArray(strResponse);
                    campaignUserDB.updateSentTimestamps(jsonArray);
                }

            } catch (JSONException e) {
                app.sendException(e);
            }
        }
    }

}
