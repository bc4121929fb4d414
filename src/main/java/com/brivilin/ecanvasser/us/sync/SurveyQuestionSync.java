/*
 * Downloads survey questions changed since the newest one stored locally and writes each through
 * Survey.createSurveyQuestion, using the database handle held by the SyncService.
 */
package com.brivilin.ecanvasser.us.sync;

import android.app.Application;
import android.content.Context;

import com.brivilin.ecanvasser.us.database.Survey;
import com.brivilin.ecanvasser.us.services.SyncService;

import org.json.JSONArray;
import org.json.JSONObject;

public class SurveyQuestionSync extends BaseSync {

    private static final String CLASS = "SurveyQuestionSync";

    public SurveyQuestionSync(Context act, Application app) {
        super(act, app);
    }

    /**
     * The request path ends with the stored question timestamp. A null reply throws so the caller
     * sees the failure, while a parse error is only reported.
     */
    public void getNewSurveyQuestionsForLeadaer(SyncService syncService) throws Exception {
        final HttpRequests httpreq = new HttpRequests();
        Survey survey = new Survey(act, app, syncService.getDb());
        String lastTimestamp = survey.lastRecievedSurveyQuestion();
        boolean authenticated = false;
        String response = httpreq.sendAuthenticatedRequestAPI("GET", "survey/question/since/" + lastTimestamp, "", act, authenticated, app, syncService.getCampaignid(), "v2/");
        if (response == null) throw new Exception("Since error");

        try {
            JSONObject object = new JSONObject(response);
            JSONArray objectarray = object.getJSONArray("data");
            // Items are stored one at a time, so a missing or mistyped field stops the loop with
            // earlier questions already written and later ones skipped.
            for (int i = 0; i < objectarray.length(); i++) {
                JSONObject jObject = objectarray.getJSONObject(i);
                int iOrder = jObject.getInt("sqorder");
                int iSid = jObject.getInt("sid");
                int iSqid = jObject.getInt("sqid");
                String sMessage = jObject.getString("sqname");
                int iAid = jObject.getInt("atid");
                String sTimestamp = jObject.getString("sqtimestamp");
                String sStatus = jObject.getString("sqstatus");
                int iRequired = 0;
                // isNull is also true when the key is absent, so a missing or JSON-null required
                // field leaves the value at 0.
                if (!jObject.isNull("required")) {
                    iRequired = jObject.getInt("required");
                }
                survey.createSurveyQuestion(iSqid, iOrder, iSid, sMessage, sTimestamp, iAid, sStatus, iRequired);
            }
        } catch (Exception e) {
            app.sendException(e);
        }
    }

}
