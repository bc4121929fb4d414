/*
 * Handles the group data sync. getGroups downloads groups changed since two stored timestamps, one
 * for groups and one for group occupants, and stores them. getMyGroups returns the data array of
 * groups assigned to the user. getGroupMembers hands the occupant request to
 * sendAuthenticatedRequestJSON together with the service and reads no reply itself.
 */
package com.brivilin.ecanvasser.us.sync;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.brivilin.ecanvasser.us.database.Group;
import com.brivilin.ecanvasser.us.services.SyncService;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupSync extends BaseSync {
    private static final String CLASS = "GroupSync";

    public GroupSync(Context context, Application application) {
        super(context, application);
    }

    public void getGroups(SyncService service) throws Exception {
        Group group = new Group(act,app,service.getDb());
        String lastReceivedGroup = group.lastReceivedGroup();
        String lastReceivedGroupHouseOccupant = group.lastReceivedGroupHouseOccupant();
        HttpRequests http = new HttpRequests();
        // Both timestamps go into the path, the group one first, then the group-occupant one.
        String result = http.sendAuthenticatedRequestAPI("GET", "group/since/"+lastReceivedGroup+"/"+lastReceivedGroupHouseOccupant, "", act, false, app,service.getCampaignid(),"v2/");
        // The raw reply is written to the log at error level on every call.
        Log.e("GROUP SYNC","RESULT: "+result);
        if (result != null){
            try{
                JSONObject response = new JSONObject(result);
                JSONArray groups = response.getJSONArray("data");
                group.createUpdateList(groups);
                groups.length();
            } catch (Exception e){
                app.sendException(e);
            }
        } else {
            throw new Exception("Since error");
        }
    }

    public JSONArray getMyGroups(SyncService service) throws Exception {
        HttpRequests http = new HttpRequests();
        String answer = http.sendAuthenticatedRequestAPI("GET", "group/assigned", "", act, false, app,service.getCampaignid(),"v2/");
        if (answer != null) {
            try {
                JSONObject results = new JSONObject(answer);
                // On success the server's data array is returned as is.
                return results.getJSONArray("data");

            } catch (Exception e) {
                app.sendException(e);
            }
        } else {
            // A null reply throws. A reply that fails to parse falls through to the empty array
            // below, so callers cannot tell it apart from having no groups.
            throw new Exception("Since error");
        }
        return new JSONArray();
    }

    public void getGroupMembers(SyncService service,JSONArray list) throws Exception {
        Group group = new Group(act,app,service.getDb());
        String lastReceivedGroupHouseOccupant = group.lastReceivedGroupHouseOccupant();
        HttpRequests http = new HttpRequests();
        // The list is sent as its JSON text inside the path, after a fixed "0" segment, for
        // example ".../since/<time>/0/[3,8]". The reply goes to sendAuthenticatedRequestJSON with
        // code 4 and the service database.
        http.sendAuthenticatedRequestJSON("GET", "group/houseoccupant/since/"+lastReceivedGroupHouseOccupant+"/0/"+list.toString(), "", act, 4,service.getDb(),null,0,service);
    }
}
