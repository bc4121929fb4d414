/*
 * Downloads custom field options changed since the newest one stored, converts the reply's data
 * array into models and saves them in the sync service's database. A null reply throws, and a
 * reply that is not a JSON object is ignored.
 */
package com.brivilin.ecanvasser.us.sync;

import android.app.Application;
import android.content.Context;

import com.brivilin.ecanvasser.us.database.CustomFieldOption;
import com.brivilin.ecanvasser.us.model.CustomFieldOptionModel;
import com.brivilin.ecanvasser.us.services.SyncService;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomFieldOptionSync extends BaseSync {
    private static final String CLASS = "CustomFieldOptionSync";

    public CustomFieldOptionSync(Context context, Application application) {
        super(context, application);
    }

    public void getNewCustomFieldOptions(SyncService service) throws Exception {
        CustomFieldOption cfos = new CustomFieldOption(act,app,service.getDb());
        // The stored timestamp becomes the last path segment, so the server returns only options
        // newer than it.
        String lastReceivedCanvass = cfos.lastReceivedCustomFieldOption();
        HttpRequests http = new HttpRequests();
        String answer = http.sendAuthenticatedRequestAPI("GET", "customfield/option/since/"+lastReceivedCanvass, "",act,false,app,service.getCampaignid(),"v2/");
        if (answer != null){
            try{
                // Line breaks are stripped before the first character is checked, so a reply that
                // starts with a newline still counts as an object. A reply that does not start
                // with '{' is skipped without any report.
                answer = answer.replace("\n","");
                answer = answer.replace("\r","");
                if (answer.startsWith("{")){
                    JSONObject json = new JSONObject(answer);
                    JSONArray results = json.getJSONArray("data");
                    // The whole array is converted before anything is written. A bad row therefore
                    // stops the batch before any option in it is saved.
                    List<CustomFieldOptionModel> list = CustomFieldOptionModel.jsonArrayToModelList(results,app);
                    cfos.createCustomFieldOptions(list);
                }
            } catch (JSONException e){
                app.sendException(e);
            }
        } else {
            throw new Exception("Since error");
        }
    }
}
