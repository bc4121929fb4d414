/*
 * Downloads canvass statuses changed since the latest stored one and saves each one as a model.
 * Gson turns the reply into a list, using a custom deserializer registered for
 * List<CanvassStatusModel>. Each model is given the context and application before save is called
 * on it. A missing reply throws, a reply not starting with "{" is skipped, and parse or save
 * errors are reported to the application.
 */
package com.brivilin.ecanvasser.us.sync;

import android.app.Application;
import android.content.Context;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.brivilin.ecanvasser.us.database.CanvassStatus;
import com.brivilin.ecanvasser.us.deserializers.CanvassStatusModelDeserializer;
import com.brivilin.ecanvasser.us.model.CanvassStatusModel;
import com.brivilin.ecanvasser.us.services.SyncService;

import java.lang.reflect.Type;
import java.util.List;

public class CanvassStatusSync extends BaseSync {
    private static final String CLASS = "CanvassStatusSync";

    public CanvassStatusSync(Context act, Application app) {
        super(act, app);
    }

    public void getNewCanvassStatuses(SyncService syncer) throws Exception {
        HttpRequests httpRequests = new HttpRequests();
        CanvassStatus canvassStatusDB = new CanvassStatus(act, app, syncer.getDb());
        String strResponse = httpRequests.sendAuthenticatedRequestAPI("GET", "canvass/status/since/" + canvassStatusDB.lastReceivedCanvassStatus(), null, act, false, app, syncer.getCampaignid(), "v2/");

        if (strResponse == null) {
            throw new Exception("Since error");
        }

        try {
            strResponse = strResponse.replace("\n", "").replace("\r", "");
            // Line breaks are removed first so this check sees the first real character; an empty
            // reply makes charAt(0) throw, and the catch reports it.
            if (strResponse.charAt(0) == '{') {
                // The adapter is registered for the same list type passed to fromJson below, so
                // the custom deserializer handles the whole reply; the naming policy maps
                // snake_case names to camelCase fields wherever Gson itself binds fields.
                Gson gson = new GsonBuilder()
                        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                        .registerTypeAdapter(new TypeToken<List<CanvassStatusModel>>() {
                                }.getType(),
                                new CanvassStatusModelDeserializer()
                        )
                        .create();

                Type listType = new TypeToken<List<CanvassStatusModel>>(){}.getType();
                List<CanvassStatusModel> statuses = gson.fromJson(strResponse,listType);

                for (CanvassStatusModel status: statuses) {
                    status.setAct(act);
                    status.setApp(app);
                    status.save();
                }
            }
        } catch (Exception e) {
            app.sendException(e);
        }
    }
}
