/*
 * Starts the download of house occupant custom field values changed since the newest one stored,
 * for the given option and id array.
 */
package com.brivilin.ecanvasser.us.sync;

import android.app.Application;
import android.content.Context;

import com.brivilin.ecanvasser.us.database.HouseOccupantCustomField;
import com.brivilin.ecanvasser.us.services.SyncService;

import org.json.JSONArray;

public class HouseOccupantCustomFieldSync extends BaseSync {

    public HouseOccupantCustomFieldSync(Context context, Application application) {
        super(context, application);
    }

    public void getNewHouseOccupantCustomFields(SyncService service,JSONArray array,String option) throws Exception {
        HttpRequests http = new HttpRequests();
        HouseOccupantCustomField hocf = new HouseOccupantCustomField(act,app,service.getDb());
        String lastRecieved = hocf.lastReceivedHouseOccupantCustomField();
        // The request, tagged with code 3, gets the table object's own database and the service.
        // Any parsing and storing happens inside sendAuthenticatedRequestJSON, not here.
        http.sendAuthenticatedRequestJSON("GET", "houseoccupant/customfield/since/" + lastRecieved+"/0/"+option+"/"+array.toString(), "", act, 3,hocf.getDB(),null,0,service);
    }
}
