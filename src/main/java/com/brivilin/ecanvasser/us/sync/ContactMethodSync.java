/*
 * Downloads contact methods newer than the latest stored one, turns each row of the reply into a
 * model and stores it in the sync service's database.
 */
package com.brivilin.ecanvasser.us.sync;

import android.app.Application;
import android.content.Context;

import com.brivilin.ecanvasser.us.database.ContactMethod;
import com.brivilin.ecanvasser.us.model.ContactMethodModel;
import com.brivilin.ecanvasser.us.services.SyncService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactMethodSync extends BaseSync {

    private static final String CLASS = "ContactMethodSync";

    public ContactMethodSync(Context context, Application application) {
        super(context, application);
    }

    public void getNewContactMethods(SyncService service) throws Exception {
        ContactMethod contactMethod = new ContactMethod(act,app,service.getDb());
        String lastReceived = contactMethod.lastRecievedContactMethod(act);

        HttpRequests http = new HttpRequests();
        String receive = http.sendAuthenticatedRequestAPI("GET", "contactmethod/since/"+lastReceived, "",act,false,app,service.getCampaignid(),"v2/");

        // A null reply throws so the caller can stop the sync, while a malformed reply is only
        // reported.
        if (receive != null){
            try{
                JSONObject json = new JSONObject(receive);
                JSONArray results = json.getJSONArray("data");
                // Rows are stored one at a time, so if row 3 fails to parse, rows 0 to 2 stay
                // stored and the rest are skipped.
                for (int i = 0; i < results.length(); i ++){
                    JSONObject result = results.getJSONObject(i);
                    ContactMethodModel m = new ContactMethodModel(result,app);
                    contactMethod.createContactMethods(m);
                }
            } catch (JSONException e){
                app.sendException(e);
            }
        } else {
            throw new Exception("Since error");
        }
    }

}
