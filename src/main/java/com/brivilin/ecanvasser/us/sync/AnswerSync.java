/*
 * Synchronises survey answers with the server in both directions. getNewAnswers requests answers
 * newer than the latest stored one, using the service's database and campaign id, and hands the
 * reply's data array to the local Answer store. sendNewAnswers posts the unsent local answers and
 * records the timestamps the server returns. A null HTTP reply is thrown as an exception on the
 * retrieve path but silently ignored on the send path.
 */
package com.brivilin.ecanvasser.us.sync;

import android.app.Application;
import android.content.Context;

import com.brivilin.ecanvasser.us.MyApplication;
import com.brivilin.ecanvasser.us.database.Answer;
import com.brivilin.ecanvasser.us.services.SyncService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class AnswerSync extends BaseSync {
    private static final String CLASS = "AnswerSync";

    public AnswerSync(Context act, Application app) {
        super(act, app);
    }

    public void getNewAnswers(SyncService syncer) throws Exception {
        HttpRequests httpRequests = new HttpRequests();

        Answer answerDB = new Answer(act, app, syncer.getDb());
        // The since value comes from the local store, so only answers newer than the last one
        // received are requested.
        String serverRet = httpRequests.sendAuthenticatedRequestAPI("GET", "answer/since/" + answerDB.lastRecievedAnswer(), null, act, false, app, syncer.getCampaignid(), "v2/");


        if (serverRet == null) {
            throw new Exception("Since error");
        }

        // Parse or storage failures are reported to the application and swallowed, so the caller
        // sees a normal return.
        try {
            JSONObject json = new JSONObject(serverRet);
            JSONArray answers = json.getJSONArray("data");
            answerDB.createUpdateList(answers);
        } catch (Exception e) {
            app.sendException(e);
        }
    }

    public void sendNewAnswers(int campaignid) {
        Answer answer = new Answer(act, app);
        JSONArray answers = answer.newAnswers();

        // An empty list sends no request.
        if (answers.length() > 0) {

            String jsonStr = answers.toString();

            String strResponse = new HttpRequests().sendAuthenticatedRequestAPI("POST", "survey/answer/createlist/", jsonStr, act, false, app, campaignid);
            if (strResponse == null) {
                return;
            }
            try {
                Object json = new JSONTokener(strResponse).nextValue();
                // An object reply is accepted without changes; only an array reply carries the
                // per-answer data used to mark answers as sent.
                if (json instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) json;
                    if (jsonObject.has("success")) {
                        ;
                    }
                } else if (json instanceof JSONArray) {
                    JSONArray jsonArray = (JSONArray) json;
                    answer.updateSentAnswerTimestamps(jsonArray);
                }
            } catch (JSONException e) {
                ((MyApplication) act.getApplicationContext()).sendException(e);
            }
        }
    }
}
