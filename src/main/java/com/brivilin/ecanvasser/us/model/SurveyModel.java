/*
 * Represents a survey and its questions, built from constructor arguments, from a database cursor
 * row or from a JSON object, and serialized back to JSON with each question nested inside. save
 * hands the model to Survey for persistence. updateChildID applies answer IDs from a sync response
 * to the answers of matching questions. listRow builds a list row that shows the survey name,
 * whether any question is answered and a signature marker. Most DatabaseModel hooks here return
 * null, 0 or nothing, so the class supplies no content values, where clause, client ID or URLs of
 * its own.
 */
package com.brivilin.ecanvasser.us.model;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivilin.ecanvasser.us.MyApplication;
import com.brivilin.ecanvasser.us.R;
import com.brivilin.ecanvasser.us.database.Answer;
import com.brivilin.ecanvasser.us.database.Survey;
import com.brivilin.ecanvasser.us.enums.QueryType;
import com.brivilin.ecanvasser.us.items.Item;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SurveyModel extends DatabaseModel implements Item {
    private static final String CLASS = "SurveyModel";
    private static final String TABLE = "survey";
    public int sid;
    public String sname;
    String sdescription;
    String sstatus;

    /**
     * Means a signature is needed only when the value is exactly 1; both signatureRequired and
     * listRow test for 1.
     */
    int signature;
    public Integer csid;

    /**
     * Filled by the JSON constructor; the cursor constructor leaves it as an empty list.
     */
    public List<SurveyQuestionModel> questions;

    public SurveyModel(int sid, String sname, String sdescription, String sstatus, int signature, ArrayList<SurveyQuestionModel> sqquestions, Context activity, MyApplication application) {
        super(activity, application);
        this.sid = sid;
        this.sname = sname;
        this.sdescription = sdescription;
        this.sstatus = sstatus;
        this.questions = sqquestions;
        this.signature = signature;
    }

    /**
     * Reads one row at the cursor's current position by column name. A SQLiteException is reported
     * through the application and leaves the fields not yet read, and questions, unset.
     */
    public SurveyModel(Cursor cursor, Context activity, MyApplication application) {
        super(activity, application);
        try {
            this.sid = cursor.getInt(cursor.getColumnIndex("sid"));
            this.sname = cursor.getString(cursor.getColumnIndex("sname"));
            this.sdescription = cursor.getString(cursor.getColumnIndex("sdescription"));
            this.sstatus = cursor.getString(cursor.getColumnIndex("sstatus"));
            this.signature = cursor.getInt(cursor.getColumnIndex("signature"));

            questions = new ArrayList<SurveyQuestionModel>();
        } catch (SQLiteException e) {
            application.sendException(e);
        }
    }

    /**
     * sync is passed through to every SurveyQuestionModel. Any missing or mistyped key, including
     * one inside a question, raises AssertionError instead of producing a partly built model.
     */
    public SurveyModel(JSONObject json, Context activity, MyApplication application, boolean sync) {
        super(activity, application);
        questions = new ArrayList<SurveyQuestionModel>();
        try {
            sid = json.getInt("sid");
            sdescription = json.getString("sdescription");
            sstatus = json.getString("sstatus");
            sname = json.getString("sname");
            signature = json.getInt("signature");

            JSONArray dataquestions = json.getJSONArray("questions");
            for (int i = 0; i < dataquestions.length(); i++) {
                SurveyQuestionModel model = new SurveyQuestionModel(dataquestions.getJSONObject(i), activity, application, sync);
                questions.add(model);
            }

        } catch (JSONException e) {
            throw new AssertionError(CLASS + " JSON constructor failed", e);
        }
    }

    /**
     * True when at least one question has a single answer or a non-empty checkedAnswers list; an
     * empty question list gives false.
     */
    public boolean hasAnswers() {
        int atleastone = 0;
        for (int i = 0; i < questions.size(); i++) {
            if (questions.get(i).answer != null || (questions.get(i).checkedAnswers != null && questions.get(i).checkedAnswers.size() > 0)) {
                atleastone++;
            }
        }
        return (atleastone > 0) ? true : false;
    }

    public boolean signatureRequired() {
        return (signature == 1) ? true : false;
    }

    @Override
    public String getWhere() {
        return null;
    }

    @Override
    public ContentValues toContentValues(QueryType queryType) {
        return null;
    }

    @Override
    public void updateModel(JSONObject json) {

    }

    @Override
    public int getClientID() {
        return 0;
    }

    @Override
    protected void setSyncStatus(int flag) {

    }

    @Override
    public void setTimestamp(String servertimestamp) {

    }

    @Override
    public String getTable() {
        return TABLE;
    }

    @Override
    public void save() {
        // Persistence goes through Survey.create, not through DatabaseModel content values, which
        // this class leaves null.
        new Survey(act, app).create(this);
    }

  @Override
  public void updateChildID(JSONObject json) {
     // Only questions that hold an answer and have atid 3 are updated. A JSONException for one
     // question is reported, and the loop moves on to the next question.
     for (SurveyQuestionModel sqmodel : questions) {
        try {
           if (sqmodel.answer != null && sqmodel.atid == 3) {
              // Accepts both response shapes: a payload wrapped in a data object, or the payload
              // itself.
              JSONObject data = (json.has("data")) ? json.getJSONObject("data") : json;

              if (data.has("survey")) {
                 JSONArray datajqs = data.getJSONObject("survey").getJSONArray("questions");
                 for (int j = 0; j < datajqs.length(); j++) {
                    //if sq exists, update the aid
                    if (datajqs.getJSONObject(j).getInt("sqid") == sqmodel.sqid) {
                       try {
                          sqmodel.answer.updateChildID(datajqs.getJSONObject(j).getJSONObject("answer"));
                       } catch (SQLiteConstraintException e) {
                          // execute SQL directly
                          int updatedAID = new Answer(act, app).getServerAID(datajqs.getJSONObject(j).getJSONObject("answer").getInt("aid"));

                          app.db.execSQL("UPDATE answer SET asyncstatus = 1 WHERE aid = ?", new Object[] {sqmodel.answer.aid});
                          app.db.execSQL("UPDATE surveyanswer SET aid = ? WHERE sqid = ? AND aid = ?", new Object[] {updatedAID, sqmodel.sqid, sqmodel.answer.aid});
                       }

                    }
                 }
              }
           }
        } catch (JSONException e) {
           app.sendException(e);
        }
     }

  }

    @Override
    public String toString() {
        return sname;
    }

    @Override
    public JSONObject toJSON(Context act, Application app, QueryType queryType, boolean sync) {
        try {
            JSONObject json = new JSONObject();
            json.put("sid", sid);
            json.put("sdescription", sdescription);
            json.put("signature", signature);
            json.put("sstatus", sstatus);
            json.put("sname", sname);

            JSONArray qarray = new JSONArray();
            for (int i = 0; i < questions.size(); i++) {
                 qarray.put(questions.get(i).toJSON(act, app, QueryType.INSERT, sync));
            }
            json.put("questions", qarray);
            return json;
        } catch(JSONException e) {
            ((MyApplication)app).sendException(e);
        }
        return null;
    }

   /**
    * Builds a row from the preference layout: a list icon tinted with the theme's mainColor, the
    * survey name as the title, a completed summary only when hasAnswers is true (otherwise no
    * summary line), and a visible divider.
    */
   public View listRow(LayoutInflater inflater, Activity act) {
      View v = inflater.inflate(R.layout.preference, null);

      TextView tvtitle = (TextView) v.findViewById(R.id.title);
      TextView tvsummary = (TextView) v.findViewById(R.id.summary);

      v.findViewById(R.id.icon_container).setVisibility(View.VISIBLE);

      ImageView icon = (ImageView) v.findViewById(R.id.icon);
      icon.setImageResource(R.drawable.ic_list_black_24dp);
      // The color is resolved from the application's theme id, and recycle returns the TypedArray
      // once the single color has been read.
      TypedArray attrs = act.getApplicationContext().getTheme().obtainStyledAttributes(((MyApplication)act.getApplication()).getThemeId(), new int[]{R.attr.mainColor});
      int color = attrs.getColor(0, 0);
      attrs.recycle();
      icon.setColorFilter(color);

      tvtitle.setText(sname);

      if (hasAnswers()) {
         tvsummary.setText(act.getString(R.string.completed));
      } else {
         tvsummary.setVisibility(View.GONE);
      }

      // A survey that needs a signature gets an extra draw icon in the widget frame, tinted a
      // fixed grey rather than the theme color.
      if (signature == 1) {
         LinearLayout wf = (LinearLayout) v.findViewById(R.id.widget_frame);

         // Create an ImageView
         ImageView image = new ImageView(act);

         /** clear any views assigned to current children */
         if (image.getParent() != null) {
            ((ViewGroup) image.getParent()).removeAllViews();
         }

         image.setImageResource(R.drawable.ic_draw);

         image.setColorFilter(act.getResources().getColor(R.color.brand_grey_half_light));
         wf.addView(image);
      }

      v.findViewById(R.id.divider).setVisibility(View.VISIBLE);
      return v;
   }

    @Override
    public String getCreateURL() {
        return null;
    }

    @Override
    public String getUpdateURL() {
        return null;
    }

    /**
     * hasParentID and hasChildClass return true, while hasClientID and hasServerID return false.
     */
    @Override
    public boolean hasParentID() {
        return true;
    }

    @Override
    public boolean hasClientID() {
        return false;
    }

    @Override
    public boolean hasServerID() {
        return false;
    }

    @Override
    public boolean hasChildClass() {
        return true;
    }

    @Override
    public boolean isSection() {
        return false;
    }
}
