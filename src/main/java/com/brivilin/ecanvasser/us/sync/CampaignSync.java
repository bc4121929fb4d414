/*
 * Manages the user's campaigns against the server: downloading the campaign list, switching the
 * live campaign and leaving a campaign. Each method sends an authenticated request tagged with a
 * campaign id and parses the JSON reply. On success it updates the local Campaign or CampaignUser
 * stores and the shared preferences file that holds the token, campaign id and region. When a
 * switch or leave installs a new token, the application theme is refreshed afterwards. Parse
 * failures are reported through the application, not thrown; only a missing reply in
 * getNewCampaigns throws.
 */
package com.brivilin.ecanvasser.us.sync;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.brivilin.ecanvasser.us.database.Campaign;
import com.brivilin.ecanvasser.us.database.CampaignUser;
import com.brivilin.ecanvasser.us.enums.SyncResult;
import com.brivilin.ecanvasser.us.model.CampaignModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CampaignSync extends BaseSync {
    private static final String CLASS = "CampaignSync";

    public CampaignSync(Context act, Application app) {
        super(act, app);
    }

    /**
     * Every campaign is stored, but only the entry matching campaignid decides the result. An
     * expired campaign gives TRIAL_EXPIRED; otherwise status id 5 gives LEGACY. When both apply,
     * expiry wins.
     */
    public SyncResult getNewCampaigns(int campaignid) throws Exception {
        SyncResult result = SyncResult.OK;
        HttpRequests httpRequests = new HttpRequests();
        Campaign campaignDB = new Campaign(act, app);

        String strResponse = httpRequests.sendAuthenticatedRequestAPI("GET", "campaign/all/", null, act, false, app, campaignid);

        if (strResponse == null) {
            throw new Exception("Since error");
        }

        try {
            JSONObject json = new JSONObject(strResponse);
            JSONArray campaigns = json.getJSONArray("data");
            List<CampaignModel> campaignList = new ArrayList<CampaignModel>();
            for (int i = 0; i < campaigns.length(); i++) {
                JSONObject campaignJSON = campaigns.getJSONObject(i);
                CampaignModel campaign = new CampaignModel(campaignJSON, act, app);
                if (campaign.id == campaignid) {
                    if (campaign.isExpired()) {
                        result = SyncResult.TRIAL_EXPIRED;
                    } else if (campaign.campaignstatusid == 5)
                        result = SyncResult.LEGACY;
                }
                campaignList.add(campaign);
            }
            campaignDB.createUpdateList(campaignList);
        } catch (Exception e) {
            app.sendException(e);
            result = SyncResult.ERROR;
        }
        return result;
    }

    /**
     * campaignid is the campaign to switch to, and original_campaignid tags the request with the
     * campaign currently in use. A call with useAppEndpoint true that gets no success retries once
     * on the plain endpoint.
     */
    public void changeLiveCampaign(int campaignid, boolean useAppEndpoint, int original_campaignid) {
        try {
            HttpRequests httpRequests = new HttpRequests();
            String endpoint;
            if (useAppEndpoint)
                endpoint = "campaign/live/app";
            else
                endpoint = "campaign/live";

            JSONObject json = new JSONObject();
            try {
                json.put("campaignid", campaignid);
            } catch (JSONException e) {
                app.sendException(e);
            }

            String strResponse = httpRequests.sendAuthenticatedRequestAPI("POST", endpoint, json.toString(), act, false, app, original_campaignid);

            if (strResponse != null) {
                try {
                    SharedPreferences.Editor editor = act.getSharedPreferences("MyPrefsFile", 0).edit();

                    json = new JSONObject(strResponse);
                    // On success the new token, campaign id and region are committed, the theme is
                    // refreshed, and the local active campaign is set using the uid from the
                    // reply.
                    if (json.has("success") && json.getBoolean("success")) {
                        editor.putString("token", json.getString("ukey"));
                        editor.putInt("campaignid", campaignid);
                        editor.putString("region", json.getJSONObject("campaign").getString("campaignregion"));
                        editor.commit();

                        app.setThemeFromFeatures();

                        Campaign campaign = new Campaign(act, app);
                        campaign.updateActiveCampaign(campaignid, json.getInt("uid"));
                    } else if (useAppEndpoint) {
                        // retry without the /app endpoint
                        changeLiveCampaign(campaignid, false, original_campaignid);
                    } else if (json.has("region")) {
                        String region = json.getString("region");
                        editor.putInt("campaignid", campaignid);
                        editor.putString("region", region);
                        editor.commit();
                        changeLiveCampaign(campaignid, true, original_campaignid);
                    }
                } catch (Exception e) {
                    app.sendException(e);
                }
            }
        } catch (Exception e) {
            app.sendException(e);
        }
    }

    /**
     * leave is the campaign to leave, space is passed through to the local stores, and
     * original_campaignid is the campaign whose credentials sign the request.
     */
    public boolean leaveCampaign(int leave, int space, int original_campaignid) {
        boolean result = false;
        final HttpRequests requests = new HttpRequests();
        // The target campaign travels in the query string, so the body is just an empty JSON
        // object.
        String json_empty_string = "{}";
        String strResponse = requests.sendAuthenticatedRequestAPI("POST", "campaign/leave?leave_campaignid=" + leave, json_empty_string, act, false, app, original_campaignid);

        if (strResponse != null) {
            try {
                SharedPreferences.Editor editor = act.getSharedPreferences("MyPrefsFile", 0).edit();

                JSONObject json = new JSONObject(strResponse);
                // A missing or false success leaves the result false. For example, the reply
                // {"success":true,"data":{}} after leaving campaign 7 while on campaign 3 returns
                // true, and the same reply while on campaign 7 returns false.
                if (json.has("success")) {
                    if (json.getBoolean("success")) {
                        CampaignUser campaignUserDB = new CampaignUser(act, app);
                        Campaign campaign = new Campaign(act, app);

                        // The local leave is applied before the data section is read, so a
                        // malformed data section still leaves the local change in place and
                        // returns false.
                        campaign.leaveCampaign(space, leave);
                        JSONObject data = json.getJSONObject("data");
                        if (!data.has("active") || data.isNull("active")) {
                            // No active campaign remains: succeed only if the left campaign was not the current one
                            result = leave != original_campaignid;
                        } else {
                            // When the server names a new active campaign, its token and id
                            // replace the stored ones, Crashlytics is tagged with the new id, the
                            // theme is refreshed and the user is switched to it locally.
                            JSONObject active = data.getJSONObject("active");
                            JSONObject new_campaign = active.getJSONObject("campaign");

                            editor.putString("token", active.getString("ukey"));
                            editor.putInt("campaignid", new_campaign.getInt("campaignid"));
                            editor.commit();

                            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                            crashlytics.setCustomKey("campaignid",  new_campaign.getInt("campaignid"));

                            app.setThemeFromFeatures();

                            campaignUserDB.pickCampaignForUser(space, new_campaign.getInt("campaignid"));
                            result = true;
                        }
                    }
                }
            } catch (Exception e) {
                app.sendException(e);
            }
        }
        return result;
    }
}
