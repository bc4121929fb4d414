/*
 * Treats a feature's extra JSON as a link recipe: "url" is a format template and the optional
 * "params" array lists dotted references such as user.email. getURL resolves each reference with
 * getValueForField against the current canvass's occupant, that occupant's house or custom fields,
 * or the user details in the MyPrefsFile preferences, then fills the template in order. getIcon
 * turns extra's "icon" into a drawable name.
 */
package com.brivilin.ecanvasser.us.model;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.brivilin.ecanvasser.us.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FeatureURLModel extends FeatureModel {

    public FeatureURLModel(Cursor cursor, MyApplication app) {
        super(cursor, app);
    }

    /**
     * A null resolved value becomes "" so every placeholder still gets an argument, and without
     * "params" the template gets no arguments. A null extra, a missing url key, a bad template or
     * an error while resolving all return null, with exceptions recorded in Crashlytics.
     */
    public String getURL(CanvassModel currentCanvass, Activity act) {
        JSONObject extra = this.getFtExtraJSON();
        if(extra != null) {
            try {
                List<String> params = new ArrayList<>();
                if(extra.has("params")) {
                    for (int i = 0; i < extra.getJSONArray("params").length(); i++) {
                        String value = this.getValueForField(extra.getJSONArray("params").getString(i), currentCanvass, act);
                        if(value == null) {
                            value = "";
                        }
                        params.add(value);
                    }
                }
                // The array is spread as varargs, so with url "%s-%s" and params user.first_name
                // and user.last_name the result is first name, hyphen, last name.
                return String.format(extra.getString("url"), params.toArray());
            } catch(Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                return null;
            }
        }
        return null;
    }

    public String getValueForField(String field, CanvassModel currentCanvass, Activity act) {
        String value = "";
        // Only the first two dot-separated parts are used; a reference with no dot, an unknown
        // category or a null canvass, occupant or house leaves the result "".
        String[] parts = field.split("\\.");
        if(parts.length > 1) {
            String category = parts[0];
            String key =  parts[1];
            switch (category) {
                case "contact":
                    if(currentCanvass != null) {
                        HouseOccupantModel houseOccupantModel = currentCanvass.getHouseOccupantModel();
                        if(houseOccupantModel != null) {
                            value = houseOccupantModel.getValue(key);
                        }
                    }
                    break;
                case "house":
                    if(currentCanvass != null) {
                        HouseOccupantModel houseOccupantModel = currentCanvass.getHouseOccupantModel();
                        if(houseOccupantModel != null) {
                            HouseModel houseModel = houseOccupantModel.getHouse();
                            if(houseModel != null) {
                                value = houseModel.getValue(key);
                            }
                        }
                    }
                    break;
                case "customfield":
                    if(currentCanvass != null) {
                        HouseOccupantModel houseOccupantModel = currentCanvass.getHouseOccupantModel();
                        if(houseOccupantModel != null) {
                            List<HouseOccupantCustomFieldModel> customFields = houseOccupantModel.getHouseOccupantCustomFields(act, (MyApplication) act.getApplication(), false);
                            for(HouseOccupantCustomFieldModel customField : customFields) {
                                // The key must be numeric; otherwise NumberFormatException escapes
                                // to getURL, which returns a null URL. The first custom field with
                                // a matching cfid supplies the answer.
                                if (customField.cfid == Integer.parseInt(key)) {
                                    value = customField.getAnswer(currentCanvass.act, currentCanvass.app);
                                    break;
                                }
                            }
                        }
                    }
                    break;
                case "user":
                    SharedPreferences uPref = act.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
                    switch(key) {
                        case "name":
                            // Joins first and last names with a space and trims, so a missing last
                            // name yields just the first name.
                            value = (uPref.getString("ufname", "") + " " + uPref.getString("ulname", "")).trim();
                            break;
                        case "first_name":
                            value = uPref.getString("ufname", "");
                            break;
                        case "last_name":
                            value = uPref.getString("ulname", "");
                            break;
                        case "mobile":
                            // Prefix and phone number are joined with no separator.
                            value = uPref.getString("uprefix", "") + uPref.getString("uphonenumber", "");
                            break;
                        case "email":
                            value = uPref.getString("uemail", "");
                            break;
                        case "url":
                            value = uPref.getString("user_url", "");
                            break;
                    }
                    break;
            }
        }
        return value;
    }

    /**
     * An icon of "link" gives ic_baseline_link_24_teal, a name rather than a resource id. A
     * missing icon key or a null or unparseable extra gives null.
     */
    public String getIcon() {
        try {
            JSONObject extra = this.getFtExtraJSON();
            if(extra != null) {
                String icon = extra.getString("icon");
                return "ic_baseline_" + icon + "_24_teal";
            }
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return null;
        }
        return null;
    }
}
