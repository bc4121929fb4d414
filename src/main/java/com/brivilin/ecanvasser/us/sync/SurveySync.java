/*
 * Moves survey data both ways. sendNewSurveyAnswers uploads unsent local answers and, when the
 * server replies with an array, writes back the timestamps it assigned. The two get methods fetch
 * surveys and survey answers newer than the last local timestamp and hand them to Survey, throwing
 * when the request returns null.
 */
package com.brivilin.ecanvasser.us.sync;

import android.app.Application;
import android.content.Context;

import com.brivilin.ecanvasser.us.MyApplication;
import com.brivilin.ecanvasser.us.database.Survey;
import com.brivilin.ecanvasser.us.services.SyncService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SurveySync extends BaseSync {

    private static final String CLASS = "SurveySync";

    public SurveySync(Context act, Application app) {
        super(act, app);
    }

    // publish survey answers
    public void sendNewSurveyAnswers(int iInstance) {
        // Does nothing when there are no new answers. The list is posted through the overload that
        // takes iInstance, without the "v2/" argument the other requests here pass.
        Survey survey = new Survey(act, app);
        JSONArray answers = survey.newSurveyAnswers();
        if (answers.length() > 0) {
            final HttpRequests httpreq = new HttpRequests();
            // send survey answer upload list
            String response = httpreq.sendAuthenticatedRequestAPI("POST", "survey/result/createlist/", answers.toString(), act, false, app, iInstance);
            if (response == null) return;
            try {
                // nextValue reads the reply's top-level type. An array is the list of sent answers
                // and is written back, while an object reply leaves local data unchanged. Parse
                // errors are reported through the application context.
                Object jsonResponse = new JSONTokener(response).nextValue();
                if (jsonResponse instanceof JSONObject) {
                    JSONObject jResponse = new JSONObject(response);
                    jResponse.has("success");
                } else if (jsonResponse instanceof JSONArray) {
                    JSONArray jResponse = new JSONArray(response);
                    // list of sent answers with their new timestamps
                    survey.updateSentSurveyAnswerTimestamps(jResponse);
                }
            } catch (JSONException e) {
                ((MyApplication) act.getApplicationContext()).sendException(e);
            }
        }
    }
    // get leader survey

    public void getNewSurveyForleader(SyncService syncService) throws Exception {
        // The request path ends with the last stored survey timestamp. The reply has its line
        // breaks stripped and is parsed only when it then starts with "{"; anything else is
        // ignored without error.
        Survey surveyObj = new Survey(act, app, syncService.getDb());
        String lastTimestamp = surveyObj.lastReceivedSurvey();
        boolean authenticated = false;
        final HttpRequests httpreq = new HttpRequests();
        String response = httpreq.sendAuthenticatedRequestAPI("GET", "survey/since/" + lastTimestamp, "", act, authenticated, app, syncService.getCampaignid(), "v2/");
        if (response == null) throw new Exception("Since error");

        // if we have surveys
        int iSid;
        int iScreator;
        int iSignature;
        Integer iStid;
        String sStname;
        String sDescription;
        String sTimestamp;
        String sStatus;
        if (response != null) {
            // sometimes a new line char is added somehow
            response = response.replace("\n", "").replace("\r", "");
            // check it's a json object
            if (response.startsWith("{")) {
                try {
                    JSONObject object = new JSONObject(response);
                    JSONArray objectarray = object.getJSONArray("data");
                    // A JSON error on any item stops the loop, leaving earlier surveys stored and
                    // the rest skipped.
                    for (int i = 0; i < objectarray.length(); i++) {
                        JSONObject jObject = objectarray.getJSONObject(i);
                        iSid = jObject.getInt("sid"); // Get SurveyID
                        sStname = jObject.getString("sname"); // Get SurveyName
                        sDescription = jObject.getString("sdescription"); // Get Description
                        iSignature = jObject.getInt("signature"); // Get Signature
                        sTimestamp = jObject.getString("stimestamp"); // Get Timestamp
                        sStatus = jObject.getString("sstatus"); // Get Status
                        iScreator = jObject.getInt("screator"); // Get CreatorID
                        // CHECK IF STID IS NULL AND SET IT ACCORDINGLY
                        iStid = null;
                        // stid stays null when the key is absent as well as when it is JSON null,
                        // and that null is passed on to createSurvey.
                        if (!jObject.isNull("stid")) {
                            iStid = jObject.getInt("stid"); // Get stypeid
                        }
                        surveyObj.createSurvey(iSid, sStname, sDescription, sStatus, iScreator, sTimestamp, iStid, iSignature);
                    }
                } catch (JSONException e) {
                    app.sendException(e);
                }
            }
        }
    }

    public void getSurveyAnswers(SyncService syncService, JSONArray houseids, String orgid) throws Exception {
        // The path carries the last stored answer timestamp, a literal 0, the organisation id and
        // the house ids as JSON text, e.g. survey/answer/since/<ts>/0/12/[5,7]. The whole data
        // array goes to createSurveyAnswerUpdateList in one call, and parse or storage errors are
        // reported, not thrown.
        Survey survey = new Survey(act, app, syncService.getDb());
        String lastTimestamp = survey.lastReceivedSurveyAnswer();
        boolean authenticated = false;
        final HttpRequests httpreq = new HttpRequests();
        String response = httpreq.sendAuthenticatedRequestAPI("GET", "survey/answer/since/" + lastTimestamp + "/0/" + orgid + "/" + houseids.toString(), "", act, authenticated, app, syncService.getCampaignid(), "v2/");
        if (response == null) throw new Exception("Since error");
        try {
            JSONObject object = new JSONObject(response);
            JSONArray objectarray = object.getJSONArray("data");
            // create update list from jsonarray data
            survey.createSurveyAnswerUpdateList(objectarray);

        } catch (Exception e) {
            app.sendException(e);
        }
    }
}
