/*
 * Downloads employment statuses newer than the latest stored one and writes each one's id, name
 * and timestamp into the sync service's database.
 */
package com.brivilin.ecanvasser.us.sync;

import android.app.Application;
import android.content.Context;

import com.brivilin.ecanvasser.us.database.EmploymentStatus;
import com.brivilin.ecanvasser.us.services.SyncService;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmploymentStatusSync extends BaseSync {
    private static final String CLASS = "EmploymentStatusSync";

    public EmploymentStatusSync(Context context, Application application) {
        super(context, application);
    }

    public void getNewEmploymentStatus(SyncService service) throws Exception {
        EmploymentStatus es = new EmploymentStatus(act,app,service.getDb());
        String lastReceived = es.lastReceivedEmploymentStatus();

        HttpRequests http = new HttpRequests();
        String receive = http.sendAuthenticatedRequestAPI("GET", "employmentstatus/since/" + lastReceived,"" , act, false,app,service.getCampaignid(),"v2/");

        if(receive != null) {
            try {
                JSONObject json = new JSONObject(receive);
                JSONArray result = json.getJSONArray("data");
                // Each row must carry "esname", "esid" and "estimestamp". A missing key throws
                // inside the loop, so earlier rows stay written and the rest are skipped, with the
                // error reported.
                for (int i = 0; i < result.length(); i++) {
                    JSONObject jo = result.getJSONObject(i);
                    String esname = jo.getString("esname");
                    int esid = jo.getInt("esid");
                    String time = jo.getString("estimestamp");
                    es.createEmploymentStatus(esid,esname,time);
                }
            } catch (Exception e) {
                app.sendException(e);
            }
        } else {
            // Only a null reply throws. Parse or storage errors above are reported and swallowed.
            throw new Exception("Since error");
        }
    }

}
