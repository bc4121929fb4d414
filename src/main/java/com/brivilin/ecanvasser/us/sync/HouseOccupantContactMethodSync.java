/*
 * Downloads house occupant contact methods changed since the newest one stored, limited by the
 * option and id array, and stores them in the sync service's database.
 */
package com.brivilin.ecanvasser.us.sync;

import android.app.Application;
import android.content.Context;

import com.brivilin.ecanvasser.us.database.HouseOccupantContactMethod;
import com.brivilin.ecanvasser.us.services.SyncService;

import org.json.JSONArray;
import org.json.JSONObject;

public class HouseOccupantContactMethodSync extends BaseSync {
    private static final String CLASS = "HouseOccupantContactMethodSync";

    public HouseOccupantContactMethodSync(Context context, Application application) {
        super(context, application);
    }

    public void getNewHouseOccupantContactMethods(SyncService service,JSONArray array,String option) throws Exception {
        HouseOccupantContactMethod hocm = new HouseOccupantContactMethod(act,app,service.getDb());
        String lastRecieved = hocm.lastRecievedHouseOccupantContactMethod();
        HttpRequests http = new HttpRequests();
        // This path has a fixed "0" segment between the timestamp and the option, which the
        // consent type download does not have.
        String answer = http.sendAuthenticatedRequestAPI("GET", "houseoccupant/contactmethod/since/" + lastRecieved+"/0/"+option+"/"+array.toString(), "", act, false,app,service.getCampaignid(),"v2/");
        if (answer != null) {
            try{
                JSONObject results = new JSONObject(answer);
                // Data is stored only when "success" is present and true. A missing key or a false
                // value stores nothing and reports nothing.
                if (results.has("success")){
                    if (results.getBoolean("success")) {
                        JSONArray datas = results.getJSONArray("data");
                        hocm.createUpdateList(datas);
                    }
                }
            } catch (Exception e) {
                app.sendException(e);
            }
        } else {
            // A null reply throws, unlike the silent handling of an unsuccessful reply above.
            throw new Exception("Since error");
        }
    }

}
