/*
 * Moves canvass records between the local database and the server in both directions.
 * sendNewCanvasses loads the locally created canvasses and runs each record's own sync task one at
 * a time. getNewCanvasses asks the server for canvasses newer than the last one stored, limited to
 * the given occupant ids and sync time. It then writes the reply into the database held by the
 * sync service.
 */
package com.brivilin.ecanvasser.us.sync;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;

import com.brivilin.ecanvasser.us.database.Canvass;
import com.brivilin.ecanvasser.us.model.CanvassModel;
import com.brivilin.ecanvasser.us.services.SyncService;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CanvassSync extends BaseSync {
    private static final String CLASS = "CanvassSync";

    CanvassSync(Context act, Application app) {
        super(act, app);
    }


    void sendNewCanvasses(){
        Canvass canvass = new Canvass(act,app);
        List<CanvassModel> canvasses = canvass.newCanvasses();
        if (!canvasses.isEmpty()){
            for (CanvassModel c:canvasses) {
                try {
                    AsyncTask<Void, Void, Boolean> result = c.getSync().execute();
                    // Blocking on get keeps the uploads strictly one after another. A failed task
                    // is reported and the loop goes on with the next canvass.
                    result.get();
                } catch (Exception e) {
                    app.sendException(e);
                }
            }
        }
    }


    void getNewCanvasses(SyncService service, JSONArray requiredHoids, String syncTime) throws Exception {
        Canvass canvass = new Canvass(act,app,service.getDb());
        String lastReceivedCanvass = canvass.lastReceivedCanvass();
        HttpRequests http = new HttpRequests();
        String answer = http.sendAuthenticatedRequestAPI("GET", "canvass/since/" + lastReceivedCanvass+"/0/"+syncTime+"/"+requiredHoids.toString(), "", act, false, app,service.getCampaignid(),"v2/");
        // A null or empty reply aborts with an exception. A reply that fails to parse is only
        // reported, and one without a true "success" flag is ignored.
        if (answer != null && !answer.equals("")) {
            try {
                JSONObject json = new JSONObject(answer);
                if (json.has("success")&&json.getBoolean("success")) {
                    JSONArray results = json.getJSONArray("data");
                    // A page of 50 or more rows is stored with the flag false and then the
                    // last-canvass tables are updated. A shorter page, for example 12 rows, is
                    // stored with true and skips that update.
                    if (results.length()>=50){
                        canvass.createUpdateList(results,false);
                        canvass.updateLastCanvassTables();
                    } else {
                        canvass.createUpdateList(results,true);
                    }
                }
            } catch (Exception e){
                app.sendException(e);
            }
        } else {
            throw new Exception("Since error");
        }
    }


}
