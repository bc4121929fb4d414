/*
 * Downloads fields changed since the newest stored one, saves each into the sync service's
 * database and then has the app rebuild its field setup.
 */
package com.brivilin.ecanvasser.us.sync;

import android.app.Application;
import android.content.Context;

import com.brivilin.ecanvasser.us.database.Field;
import com.brivilin.ecanvasser.us.model.FieldModel;
import com.brivilin.ecanvasser.us.services.SyncService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FieldSync extends BaseSync {
    private static final String CLASS = "CanvassStatusSync";

    public FieldSync(Context context, Application application) {
        super(context, application);
    }

    public void getNewFields(SyncService service) throws Exception {
        HttpRequests http = new HttpRequests();
        Field field = new Field(act,app,service.getDb());
        String answer = http.sendAuthenticatedRequestAPI("GET", "field/since/" + field.lastReceivedField(), null, act, false,app,service.getCampaignid(),"v2/");

        if (answer != null){
            try{
                // Line breaks are removed before the first-character check, as in the custom field
                // option download. A reply not starting with '{' is skipped without a report.
                answer = answer.replace("\n","");
                answer = answer.replace("\r","");
                if (answer.startsWith("{")){
                    JSONObject json = new JSONObject(answer);
                    JSONArray fields = json.getJSONArray("data");
                    for (int k = 0; k < fields.length(); k++){
                        JSONObject jobject = fields.getJSONObject(k);
                        FieldModel f = new FieldModel(jobject,act,app);
                        // Fields are saved one by one, so a failing row leaves the earlier ones
                        // saved.
                        field.save(f);
                    }
                    // The app rebuilds its fields only after every row is saved. A JSON error on
                    // any row skips the rebuild.
                    app.setUpFields();
                }
            } catch (JSONException e){
                app.sendException(e);
            }
        } else {
            throw new Exception("Since error");
        }

    }


}
