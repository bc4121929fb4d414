/*
 * Syncs house occupants in both directions. getHouseOccupants builds a since-timestamp request
 * filtered by option and id array and hands it to sendAuthenticatedRequestJSON with code 1.
 * sendNewHouseOccupants uploads each locally created occupant through its own sync task, one at a
 * time.
 */
package com.brivilin.ecanvasser.us.sync;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.brivilin.ecanvasser.us.database.HouseOccupant;
import com.brivilin.ecanvasser.us.model.HouseOccupantModel;
import com.brivilin.ecanvasser.us.services.SyncService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class HouseOccupantSync extends BaseSync {
    private static final String CLASS = "HouseOccupantSync";
    List<Integer> hoids = new ArrayList<>();

    public HouseOccupantSync(Context context, Application application) {
        super(context, application);
    }

    public void getHouseOccupants(SyncService service,JSONArray array,String option) throws Exception {
        SQLiteDatabase db = service.getDb();
        HouseOccupant h = new HouseOccupant(act,app,db);
        String lastRecieved = h.lastReceivedHouseOccupant();
        // Path layout: timestamp, a fixed "0", the option, then the array's JSON text, for example
        // ".../since/<time>/0/2/[5,9]".
        String url = "houseoccupant/since/" + lastRecieved+"/0/"+option+"/"+array.toString();
        // The last-received timestamp is written to the log at error level on each call.
        Log.e("HouseOccupantSync","lastReceivedHouseOccupant: "+lastRecieved);
        HttpRequests http = new HttpRequests();
        http.sendAuthenticatedRequestJSON("GET", url, "", act, 1,db,null,0,service);
    }

    public void sendNewHouseOccupants(){
        try {
            HouseOccupant houseOccupant = new HouseOccupant(act,app);
            List<HouseOccupantModel> ho = houseOccupant.newHouseOccupants();
            if (ho.size()>0){
                for (HouseOccupantModel h : ho){
                    try{
                        AsyncTask<Void, Void, Boolean> result = h.getSync().execute();
                        // Waiting on get keeps uploads sequential. A failed occupant is reported
                        // and the next one is still sent.
                        result.get();
                    } catch (Exception e) {
                        app.sendException(e);
                    }
                }
            }
        } catch (Exception e) {
            app.sendException(e);
        }

    }


}
