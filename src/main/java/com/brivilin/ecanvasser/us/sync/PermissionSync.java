/*
 * Downloads campaign permissions changed since the newest one stored, for the campaign id given by
 * the caller rather than a sync service. It saves the whole list and then has the app rebuild its
 * permission setup. The request passes no "v2/" argument, and Permission is built without an
 * explicit database.
 */
package com.brivilin.ecanvasser.us.sync;

import android.app.Application;
import android.content.Context;

import com.brivilin.ecanvasser.us.database.Permission;
import com.brivilin.ecanvasser.us.model.PermissionModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PermissionSync extends BaseSync {

    private static final String CLASS = "PermissionSync";

    public PermissionSync(Context context, Application application) {
        super(context, application);
    }

    public void getNewPermissions(int cid) throws Exception {
        HttpRequests http = new HttpRequests();
        Permission permission = new Permission(act,app);
        String lastReceived = permission.lastRecievedPermission(act);
        String answer = http.sendAuthenticatedRequestAPI("GET", "campaign/permission/since/"+lastReceived, null, act, false,app,cid);

        if (answer != null) {
            try{
                JSONObject json = new JSONObject(answer);
                JSONArray data = json.getJSONArray("data");
                List<PermissionModel> permissionList = new ArrayList<>();
                // Every row is parsed into a model before saving. One bad row therefore means no
                // permission from this reply is stored.
                for(int i = 0; i<data.length();i++){
                    JSONObject object = data.getJSONObject(i);
                    PermissionModel p = new PermissionModel(object,act,app);
                    permissionList.add(p);
                }
                JSONObject response = new JSONObject(answer);
                JSONArray list = response.getJSONArray("data");
                permission.createUpdateList(permissionList);
                // The app rebuilds permissions only after the list is stored, and not at all if
                // parsing or storing failed.
                app.setUpPermission();
            } catch (Exception e) {
                app.sendException(e);
            }
        } else {
            // Only a null reply throws. Parse and storage errors are reported and swallowed.
            throw new Exception("Since error");
        }
    }
}
