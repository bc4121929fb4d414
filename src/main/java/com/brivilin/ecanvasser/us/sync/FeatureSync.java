/*
 * Fetches the full feature list for the current campaign, with no since timestamp, and replaces
 * the app's feature setup from it. The request passes no "v2/" argument, unlike the other
 * downloads in this package.
 */
package com.brivilin.ecanvasser.us.sync;

import android.app.Application;
import android.content.Context;

import com.brivilin.ecanvasser.us.database.Feature;
import com.brivilin.ecanvasser.us.model.FeatureModel;
import com.brivilin.ecanvasser.us.services.SyncService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeatureSync extends BaseSync {
    private static final String CLASS = "FeatureSync";

    public FeatureSync(Context context, Application application) {
        super(context, application);
    }

    public void getFeatures(SyncService service) throws Exception {
        Feature feature = new Feature(act,app,service.getDb());
        HttpRequests http = new HttpRequests();
        String answer = http.sendAuthenticatedRequestAPI("GET", "feature/"+service.getCampaignid(), "", act, false, app,service.getCampaignid());
        if (answer != null) {
            try {
                JSONObject json = new JSONObject(answer);
                JSONArray results = json.getJSONArray("data");
                // Every row is parsed into the list before anything is stored. One bad row
                // therefore leaves the feature table untouched.
                List<FeatureModel> modelList = new ArrayList<>();
                for (int i = 0; i < results.length(); i++){
                    JSONObject jobject = results.getJSONObject(i);
                    FeatureModel f = new FeatureModel(jobject,app);
                    modelList.add(f);
                }
                feature.create(modelList);
                // The app refreshes its features only after they are stored, and not at all if
                // parsing or storing failed.
                app.setUpFeatures();
            } catch (Exception e) {
                app.sendException(e);
            }
        } else {
            throw new Exception("Since error");
        }
    }



}
