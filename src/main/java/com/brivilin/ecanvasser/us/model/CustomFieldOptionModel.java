/*
 * Holds one choice belonging to a custom field, linked to it by cfid, and provides static helpers
 * that relate an occupant's chosen options to the field's full option list. Models come from a
 * cursor row, from server JSON or from explicit values, and save() writes them through the
 * CustomFieldOption helper using toContentValues. The selection helpers match options by cfoid and
 * work with indexes into CustomFieldModel.getCustomFieldOptionModels(), which is the same order
 * toChoices produces. Because of this, preSelected, preSelectedSingle and toDetailedJSONArray can
 * exchange positions. The string helpers join names with ", " and fall back to the none_selected
 * resource when nothing matches.
 */
package com.brivilin.ecanvasser.us.model;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.brivilin.ecanvasser.us.MyApplication;
import com.brivilin.ecanvasser.us.R;
import com.brivilin.ecanvasser.us.database.CustomFieldOption;
import com.brivilin.ecanvasser.us.enums.QueryType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomFieldOptionModel extends DatabaseModel {
    public int cfoid;
    public String cfoname;
    public int cfid;
    public Integer cfocreator;
    public String cfostatus;
    public String cfotimestamp;
    /**
     * Compared against 1 to mark an option as a default choice.
     */
    public Integer cfodefault;

    private static final String TABLE = "customfieldoption";
    private static final String WHERE = "cfoid = ?";
    private static final String CLASS = "CustomFieldOptionModel";


    /**
     * This constructor and the other two call DatabaseModel's no-argument constructor, so act and
     * app stay null until setAct and setApp are called; save() needs both.
     */
    public CustomFieldOptionModel(int cfoid, String cfoname, int cfid, Integer cfocreator, String cfostatus, String cfotimestamp, Integer cfodefault) {
        this.cfoid = cfoid;
        this.cfoname = cfoname;
        this.cfid = cfid;
        this.cfocreator = cfocreator;
        this.cfostatus = cfostatus;
        this.cfotimestamp = cfotimestamp;
        this.cfodefault = cfodefault;
    }

    // Constructor for creating a customfieldoption model from information in the database
    public CustomFieldOptionModel(Cursor customFieldOptionCursor) {
        // The cursor must already be on a row; columns are looked up by name.
        this.cfoid = customFieldOptionCursor.getInt(customFieldOptionCursor.getColumnIndex("cfoid"));
        this.cfoname = customFieldOptionCursor.getString(customFieldOptionCursor.getColumnIndex("cfoname"));
        this.cfocreator = customFieldOptionCursor.getInt(customFieldOptionCursor.getColumnIndex("cfocreator"));
        this.cfostatus = customFieldOptionCursor.getString(customFieldOptionCursor.getColumnIndex("cfostatus"));
        this.cfotimestamp = customFieldOptionCursor.getString(customFieldOptionCursor.getColumnIndex("cfotimestamp"));
        this.cfid = customFieldOptionCursor.getInt(customFieldOptionCursor.getColumnIndex("cfid"));
        this.cfodefault = customFieldOptionCursor.getInt(customFieldOptionCursor.getColumnIndex("cfodefault"));
    }

    // Constructor for creating a customfieldoption model from information in a JSONObject
    public CustomFieldOptionModel(JSONObject customFieldOptionJSON, Application app) {
        // cfocreator, cfostatus and cfotimestamp may be JSON null, while cfoid, cfoname, cfid and
        // cfodefault must be present. The first failing key throws and leaves the later fields at
        // their defaults. The error goes to sendException, so app must be a MyApplication.
        try {
            this.cfoid = customFieldOptionJSON.getInt("cfoid");
            this.cfoname = customFieldOptionJSON.getString("cfoname");
            this.cfid = customFieldOptionJSON.getInt("cfid");
            this.cfocreator = customFieldOptionJSON.isNull("cfocreator") ? null : customFieldOptionJSON.getInt("cfocreator");
            this.cfostatus = customFieldOptionJSON.isNull("cfostatus") ? null : customFieldOptionJSON.getString("cfostatus");
            this.cfotimestamp = !customFieldOptionJSON.isNull("cfotimestamp") ? customFieldOptionJSON.getString("cfotimestamp") : null;
            this.cfodefault = customFieldOptionJSON.getInt("cfodefault");
        } catch (JSONException e) {
            ((MyApplication)app).sendException(e);
        }
    }

    public static List<CustomFieldOptionModel> jsonArrayToModelList(JSONArray customFieldOptionsJSONArray, Application app) {
        List<CustomFieldOptionModel> customFieldOptionModels = new ArrayList<CustomFieldOptionModel>();
        // Elements that are not JSON objects are reported and skipped, so the list may be shorter
        // than the array.
        for(int i = 0; i < customFieldOptionsJSONArray.length(); i++) {
            try {
                JSONObject nextCustomFieldOptionJSON = customFieldOptionsJSONArray.getJSONObject(i);
                customFieldOptionModels.add(new CustomFieldOptionModel(nextCustomFieldOptionJSON, app));
            } catch (JSONException e) {
                ((MyApplication)app).sendException(e);
            }
        }

        return customFieldOptionModels;
    }

    public static JSONArray toJSONArray(List<CustomFieldOptionModel> cfoModels, Context act, Application app, QueryType queryType, boolean packageID) {
        JSONArray jsonArray = new JSONArray();
        // A null list yields an empty array; each element carries only the fields that toJSON
        // writes.
        if(cfoModels != null) {
            for (int i = 0; i < cfoModels.size(); i++) {
                jsonArray.put(cfoModels.get(i).toJSON(act, app, queryType, packageID));
            }
        }

        return jsonArray;
    }

    public static String choicesToString(HouseOccupantCustomFieldModel hocfModel, Context ctx, MyApplication app) {
        String toReturn;
        // For each selected option, in selection order, the option with the same cfoid in the
        // field's full list supplies the name; a selected id with no match adds nothing. For
        // example, options Yes(10), No(11) and Maybe(12) with selections 12 then 10 give "Maybe,
        // Yes". An empty result, or no selections at all, becomes the none_selected text.
        if(hocfModel.getCustomFieldOptions(ctx, app) != null && hocfModel.getCustomFieldOptions(ctx, app).size() > 0) {
            toReturn = "";
            for(int i = 0; i < hocfModel.getCustomFieldOptions(ctx, app).size(); i++) {
                for(int j = 0; j < hocfModel.getCustomField(ctx, app).getCustomFieldOptionModels().size(); j++) {
                    if(hocfModel.getCustomField(ctx, app).getCustomFieldOptionModels().get(j).cfoid == hocfModel.getCustomFieldOptions(ctx, app).get(i).cfoid) {
                        if (toReturn.equals("")) {
                            toReturn += hocfModel.getCustomField(ctx, app).getCustomFieldOptionModels().get(j).cfoname;
                        } else {
                            toReturn += ", " + hocfModel.getCustomField(ctx, app).getCustomFieldOptionModels().get(j).cfoname;
                        }
                    }
                }
            }
            if (toReturn.equals("")) {
                toReturn = ctx.getString(R.string.none_selected);
            }
        } else {
            toReturn = ctx.getString(R.string.none_selected);
        }

        return toReturn;
    }

    public static String defaultChoicesToString(List<CustomFieldOptionModel> cfoList, Context ctx) {
        // Only options with cfodefault == 1 are joined, in list order. If none is flagged, the
        // none_selected text is returned, and CustomFieldModel.hasDefaultAnswer compares against
        // that text.
        String toReturn = "";
        for(int i = 0; i < cfoList.size(); i++) {
            if(cfoList.get(i).cfodefault == 1) {
                if(!toReturn.equals("")) {
                    toReturn += ", " + cfoList.get(i).cfoname;
                } else {
                    toReturn += cfoList.get(i).cfoname;
                }
            }
        }

        if(toReturn.equals("")) {
            toReturn = ctx.getString(R.string.none_selected);
        }
        return toReturn;
    }

    /**
     * Names keep the order of getCustomFieldOptionModels, so a position in this list matches the
     * indexes that preSelected and preSelectedSingle return.
     */
    public static List<String> toChoices(CustomFieldModel cfModel) {
        List<String> cfoNames = new ArrayList<String>();
        for(CustomFieldOptionModel cfoModel : cfModel.getCustomFieldOptionModels()) {
            cfoNames.add(cfoModel.cfoname);
        }

        return cfoNames;
    }

    public static Integer[] preSelected(HouseOccupantCustomFieldModel hocfModel, Context ctx, MyApplication app) {
        // Slot i holds the full-list index of the i-th selected option. For example, options
        // Yes(10), No(11) and Maybe(12) with selections 12 then 10 give [2, 0]. A selection with
        // no matching cfoid leaves its slot null, and if a cfoid appears twice in the full list
        // the later index wins. A null selection list gives an empty array.
        if(hocfModel.getCustomFieldOptions(ctx, app) != null) {
            Integer[] selectedChoices = new Integer[hocfModel.getCustomFieldOptions(ctx, app).size()];
            for(int i = 0; i < hocfModel.getCustomFieldOptions(ctx, app).size(); i++) {
                for(int j = 0; j < hocfModel.getCustomField(ctx, app).getCustomFieldOptionModels().size(); j++) {
                    if(hocfModel.getCustomFieldOptions(ctx, app).get(i).cfoid == hocfModel.getCustomField(ctx, app).getCustomFieldOptionModels().get(j).cfoid) {
                        selectedChoices[i] = j;
                    }
                }
            }

            return selectedChoices;
        } else {
            return new Integer[0];
        }
    }

    /**
     * Returns the full-list index of the first selected option that has a match, or -1 if none
     * match. With options Yes(10), No(11) and Maybe(12) and selections 12 then 10 it returns 2. It
     * expects getCustomFieldOptions to return a list, because it calls size() without a null
     * check.
     */
    public static int preSelectedSingle(HouseOccupantCustomFieldModel hocfModel, Context ctx, MyApplication app) {
        for(int i = 0; i < hocfModel.getCustomFieldOptions(ctx, app).size(); i++) {
            for(int j = 0; j < hocfModel.getCustomField(ctx, app).getCustomFieldOptionModels().size(); j++) {
                if(hocfModel.getCustomFieldOptions(ctx, app).get(i).cfoid == hocfModel.getCustomField(ctx, app).getCustomFieldOptionModels().get(j).cfoid) {
                    return j;
                }
            }
        }

        return -1;
    }

    public static JSONArray toDetailedJSONArray(List<CustomFieldOptionModel> cfoModels, Integer[] selectedChoices, Context act, Application app, QueryType queryType, boolean packageID) {
        JSONArray jsonArray = new JSONArray();
        if(cfoModels != null) {
            // A JSONException stops the loop, so the returned array holds only the options added
            // before the failure.
            try {
                for (int i = 0; i < cfoModels.size(); i++) {
                    JSONObject nextJSON = cfoModels.get(i).toJSON(act, app, queryType, packageID);
                    // selectedChoices holds indexes into cfoModels, as preSelected produces them.
                    // The int i is boxed, so contains compares values. With [2, 0], options 0 and
                    // 2 get selected 1 and option 1 gets 0, and null slots match no index.
                    if (Arrays.asList(selectedChoices).contains(i)) {
                        nextJSON.put("selected", 1);
                    } else {
                        nextJSON.put("selected", 0);
                    }
                    jsonArray.put(nextJSON);
                }
            } catch (JSONException e) {
                ((MyApplication)app).sendException(e);
            }
        }
        return jsonArray;
    }


    @Override
    public String getTable() {
        return TABLE;
    }

    @Override
    public String getWhere() {
        return WHERE;
    }

    @Override
    public void save() {
        // Like CustomFieldModel.save, this relies on act and app having been set.
        CustomFieldOption cfoData = new CustomFieldOption(act, app);
        cfoData.create(this);
    }

    @Override
    protected void setSyncStatus(int sync) {
    }

    @Override
    public int getClientID() {
        return 0;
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
    public boolean hasServerID() {
        return false;
    }

    @Override
    public void setTimestamp(String timestamp) {
    }

    @Override
    public void updateModel(JSONObject jsonResponse) {
    }

    @Override
    public void updateChildID(JSONObject jsonResponse) {
    }

    @Override
    public boolean hasClientID() {
        return true;
    }

    @Override
    public boolean hasParentID() {
        return true;
    }

    @Override
    public boolean hasChildClass() {
        return false;
    }

    // Returns a JSONObject containing the information of the CustomFieldOptionModel
    public JSONObject toJSON(Context act, Application app, QueryType queryType, boolean packageID) {
        // Only cfoid, cfoname, cfid and cfodefault are written; creator, status and timestamp are
        // left out. app is used only to report a JSONException and must be a MyApplication.
        JSONObject customFieldOptionJSON = new JSONObject();
        try {
            // Add the model's values to the json
            customFieldOptionJSON.put("cfoid", this.cfoid);
            customFieldOptionJSON.put("cfoname", this.cfoname);
            customFieldOptionJSON.put("cfid", this.cfid);
            customFieldOptionJSON.put("cfodefault", this.cfodefault);
        } catch (JSONException e) {
            ((MyApplication)app).sendException(e);
        }

        return customFieldOptionJSON;
    }

    // Method to convert model to contentvalues
    public ContentValues toContentValues(QueryType queryType) {
        // Every column, cfoid included, is written whatever the queryType, so the same values
        // serve both inserts and updates.
        ContentValues values = new ContentValues();

        values.put("cfoid", this.cfoid);
        values.put("cfoname", this.cfoname);
        values.put("cfid", this.cfid);
        values.put("cfocreator", this.cfocreator);
        values.put("cfostatus", this.cfostatus);
        values.put("cfotimestamp", this.cfotimestamp);
        values.put("cfodefault", this.cfodefault);

        return values;
    }
}
