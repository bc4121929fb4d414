/*
 * Downloads consent types changed since the newest one already stored and hands the reply's whole
 * data array to the local consent type table, in the sync service's database.
 */
package com.brivilin.ecanvasser.us.sync;

import android.app.Application;
import android.content.Context;

import com.brivilin.ecanvasser.us.database.ConsentType;
import com.brivilin.ecanvasser.us.services.SyncService;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConsentTypeSync extends BaseSync {
    private static final String CLASS = "ConsentTypeSync";

    public ConsentTypeSync(Context context, Application application) {
        super(context, application);
    }

    public void getConsentTypes(SyncService service) throws Exception {
        HttpRequests http = new HttpRequests();
        ConsentType consenttype = new ConsentType(act,app,service.getDb());
        String datetime = consenttype.lastConsentType();
        String receive = http.sendAuthenticatedRequestAPI("GET", "consenttype/since/" + datetime, null, act, false,app,service.getCampaignid(),"v2/");

        // Only a null reply throws. An empty string gets past this check but fails in the
        // JSONObject constructor, so it is reported rather than thrown.
        if (receive != null) {
            try {
                JSONObject json = new JSONObject(receive);
                JSONArray results = json.getJSONArray("data");
                consenttype.createUpdateList(results);
            } catch (Exception e) {
                app.sendException(e);
            }
        } else {
            throw new Exception("Since error");
        }
    }

}
