/*
 * Downloads efforts changed since the newest one stored, letting each model save itself. The
 * service overload runs that download and then checks whether the effort chosen in the shared
 * preferences is archived. Its boolean tells the caller whether that selected effort may still be
 * used.
 */
package com.brivilin.ecanvasser.us.sync;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.brivilin.ecanvasser.us.database.Effort;
import com.brivilin.ecanvasser.us.model.EffortModel;
import com.brivilin.ecanvasser.us.services.SyncService;

import org.json.JSONArray;
import org.json.JSONObject;

public class EffortSync extends BaseSync {
    private static final String CLASS = "EffortSync";

    public EffortSync(Context context, Application application) {
        super(context, application);
    }

    public boolean getEfforts(SyncService service){
        getEfforts(service.getCampaignid(),service.getDb());
        // This lookup builds Effort without the service database, unlike the download below.
        Effort efforts = new Effort(act,app);
        SharedPreferences settings = act.getSharedPreferences("MyPrefsFile", 0);
        // The default of -1 means no effort is selected, and that case returns true.
        int effort = settings.getInt("effortid", -1);
        if (effort != -1){
            EffortModel effortModel = efforts.get(effort);
            // Only the exact status "Archived" gives false. A null or any other status counts as
            // usable.
            if (effortModel.getStatus()!=null&&effortModel.getStatus().equals("Archived")){
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    public void getEfforts(int cid, SQLiteDatabase db) {
        HttpRequests http = new HttpRequests();
        Effort efforts = new Effort(act,app,db);
        String answer = http.sendAuthenticatedRequestAPI("GET", "effort/since/"+efforts.lastReceivedEffort(),"",act,false,app,cid,"v2/");
        // Unlike most downloads in this package, a null reply here is skipped silently instead of
        // throwing.
        if (answer!=null){
            try{
                JSONObject json = new JSONObject(answer);
                JSONArray events = json.getJSONArray("data");

                for (int i=0; i < events.length(); i++){
                    EffortModel m = new EffortModel(events.getJSONObject(i),act,app);
                    // Each model is saved as soon as it is parsed. A failing row leaves the
                    // earlier rows saved and is reported.
                    m.save();
                }
            } catch (Exception e){
                app.sendException(e);
            }
        }
    }
}
