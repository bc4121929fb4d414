/*
 * Represents one survey question with its answer choices, its single answer and its multi-select
 * state, and converts to and from JSON. The multi-select state has two forms: checkedItems, one
 * boolean per choice index, and checkedAnswers, the chosen AnswerModel objects.
 * checkedItemsToCheckedAnswers turns the first form into the second. toJSON writes both forms,
 * while the JSON constructor reads back only checkedAnswers. The DatabaseModel hooks are empty or
 * return null or false, except getClientID, which returns sqid.
 */
package com.brivilin.ecanvasser.us.model;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;

import com.brivilin.ecanvasser.us.MyApplication;
import com.brivilin.ecanvasser.us.enums.QueryType;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SurveyQuestionModel extends DatabaseModel {
    private static final String CLASS = "SurveyQuestionModel";
    private static final String TABLE = "surveyquestion";
    public int sid;
    public int sqid;
    public String sqname;
    /**
     * SurveyModel.updateChildID compares this with 3 to decide whether this question's answer
     * receives IDs from a sync response.
     */
    public int atid;
    public int required;
    public AnswerModel answer;
    public ArrayList<AnswerModel> choices;
    public ArrayList<AnswerModel> checkedAnswers; //for multi select
    /**
     * Indexes match choices: checkedItems[i] true means choices.get(i) is selected.
     */
    public boolean[] checkedItems;

    public SurveyQuestionModel(int sid, int sqid, String sqname, int atid, int required,
                               AnswerModel answer, ArrayList<AnswerModel> choices, Context activity, MyApplication application) {
        super(activity, application);
        this.sid = sid;
        this.sqid = sqid;
        this.sqname = sqname;
        this.atid = atid;
        this.required = required;
        this.answer = answer;
        this.choices = choices;
    }

    /**
     * A missing sid, sqid, sqname, atid or choices key raises AssertionError. answer and
     * checkedAnswers are optional, and a null or absent required becomes 0.
     */
    public SurveyQuestionModel(JSONObject json, Context activity, MyApplication application, boolean sync) {
        super(activity, application);
        choices = new ArrayList<AnswerModel>();
        checkedAnswers = new ArrayList<AnswerModel>();
        try {
            sid = json.getInt("sid");
            sqid = json.getInt("sqid");
            sqname = json.getString("sqname");
            required = (json.isNull("required")) ? 0 : json.getInt("required");
            atid = json.getInt("atid");

            if (!json.isNull("answer")) {
                JSONObject dataanswer = json.getJSONObject("answer");
                answer = new AnswerModel(dataanswer, activity, application, sync);
            }

            JSONArray datachoices = json.getJSONArray("choices");
            for (int i = 0; i < datachoices.length(); i++) {
                JSONObject dataquestion = datachoices.getJSONObject(i);
                AnswerModel model = new AnswerModel(dataquestion, activity, application, sync);
                choices.add(model);
            }

            // checkedAnswers already starts as an empty list, so a null or absent JSON array
            // leaves it empty rather than null.
            JSONArray datachecked = (json.isNull("checkedAnswers")) ? null : json.getJSONArray("checkedAnswers");
            if (datachecked != null) {
                for (int i = 0; i < datachecked.length(); i++) {
                    JSONObject dataquestion = datachecked.getJSONObject(i);
                    AnswerModel model = new AnswerModel(dataquestion, activity, application, sync);
                    checkedAnswers.add(model);
                }
            }

        } catch (JSONException e) {
            throw new AssertionError(CLASS + " JSON constructor failed", e);
        }
    }

    /**
     * Returns the choice names in choice order; e.g. choices Yes and No give {Yes, No}. Null
     * choices give an empty array.
     */
    public String[] answersToStringArray() {
        if (choices != null) {
            String[] choicesarray = new String[choices.size()];
            for (int i = 0; i < choices.size(); i++) {
                choicesarray[i] = choices.get(i).aname;
            }
            return choicesarray;
        } else {
            return new String[] {};
        }
    }

    /**
     * Appends the choice at each true index of checkedItems to the stored checkedAnswers without
     * clearing it first, so earlier entries stay; e.g. checkedItems {true, false, true} adds
     * choices 0 and 2. When checkedItems is null, it returns a new empty list and leaves
     * checkedAnswers untouched. choices must be non-null and at least as long as checkedItems.
     */
    public ArrayList<AnswerModel> checkedItemsToCheckedAnswers() {
        if (checkedAnswers == null) {
            checkedAnswers = new ArrayList<AnswerModel>();
        }

        if (checkedItems != null) {
            for (int i = 0; i < checkedItems.length; i++) {
                if (checkedItems[i]) {
                    checkedAnswers.add(choices.get(i));
                }
            }
        } else {
            return new ArrayList<AnswerModel>();
        }

        return checkedAnswers;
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
        // The question id doubles as the client ID.
        return sqid;
    }

    @Override
    public String getWhere() {
        return null;
    }

    @Override
    protected void setSyncStatus(int flag) {

    }

    @Override
    public String getTable() {
        return TABLE;
    }

  @Override
  public void setTimestamp(String servertimestamp) {

  }

  @Override
  public void updateChildID(JSONObject json) { }

    /**
     * answer is written only when present, while checkedItems, checkedAnswers and choices are
     * always written, as empty arrays when null. queryType and sync pass through to every nested
     * AnswerModel, and a JSONException becomes an AssertionError.
     */
    @Override
    public JSONObject toJSON(Context act, Application app, QueryType queryType, boolean sync) {
        try {
            JSONObject json = new JSONObject();
            json.put("sid", sid);
            json.put("sqname", sqname);
            json.put("sqid", sqid);
            json.put("atid", atid);
            json.put("required", required);
            if (answer != null) {
                json.put("answer", answer.toJSON(act, app, queryType, sync));
            }
            JSONArray qarray = new JSONArray();
            if(choices != null) {
                for (int i = 0; i < choices.size(); i++) {
                    qarray.put(choices.get(i).toJSON(act, app, queryType, sync));
                }
            }
            JSONArray checkedarray = new JSONArray();
            if (checkedItems != null) {
                for (boolean s : checkedItems) {
                    checkedarray.put(s);
                }
            }

            JSONArray checkedansarray = new JSONArray();
            if (checkedAnswers != null) {
                for (int i = 0; i < checkedAnswers.size(); i++) {
                    checkedansarray.put(checkedAnswers.get(i).toJSON(act, app, queryType, sync));
                }
            }

            json.put("checkedItems", checkedarray);
            json.put("checkedAnswers", checkedansarray);
            json.put("choices", qarray);
            return json;
        } catch(JSONException e) {
            throw new AssertionError("toJSON shouldn't fail", e);
        }
    }

    @Override
    public String getCreateURL() {
        return null;
    }

    @Override
    public String getUpdateURL() {
        return null;
    }

    @Override
    public boolean hasParentID() {
        return false;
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
    public void save() {

    }

    @Override
    public boolean hasChildClass() {
        return false;
    }
}
