/*
 * Downloads consent settings of house occupants changed since the newest one stored, limited by
 * the given option and id array, and stores the reply's data array in the sync service's database.
 */
package com.brivilin.ecanvasser.us.sync;

import android.app.Application;
import android.content.Context;

import com.brivilin.ecanvasser.us.database.HouseOccupantConsentType;
import com.brivilin.ecanvasser.us.services.SyncService;

import org.json.JSONArray;
import org.json.JSONObject;

public class HouseOccupantConsentTypeSync extends BaseSync {
    private static final String CLASS = "HouseOccupantConsentTypeSync";

    public HouseOccupantConsentTypeSync(Context context, Application application) {
        super(context, application);
    }

    public void getHouseOccupantConsentTypes(SyncService service,JSONArray array,String option) throws Exception {
        HttpRequests http = new HttpRequests();
        HouseOccupantConsentType type = new HouseOccupantConsentType(act,app,service.getDb());
        String lastReceived = type.lastReceived();
        // The option and the array's JSON text become path segments, for example option "1" and
        // ids [12,15] give ".../since/<time>/1/[12,15]".
        String answer = http.sendAuthenticatedRequestAPI("GET", "houseoccupant/consenttype/since/" + lastReceived+"/"+option+"/"+array.toString(), null, act, false, app,service.getCampaignid(),"v2/");
        if (answer != null) {
            try{
                JSONObject json = new JSONObject(answer);
                JSONArray results = json.getJSONArray("data");
                type.createUpdateList(results);
            } catch (Exception e) {
                app.sendException(e);
            }
        } else {
            // Only a null reply throws. A parse or storage failure is reported and the sync
            // continues.
            throw new Exception("Since error");
        }
    }

}
