/*
 * Holds a list of surveys built from a server JSON array or from a Parcel, and writes it to a
 * Parcel in the layout the Parcel constructor reads.
 */
package com.brivilin.ecanvasser.us.containers;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SurveysContainer implements Parcelable{
	public List<SurveyContainer> surveys;

	public SurveysContainer(){}
	public SurveysContainer(List<SurveyContainer> sc) {
		surveys = sc;
	}
	public SurveysContainer(Parcel in) {
		surveys = new ArrayList<SurveyContainer>();
		// The layout is a count, then sqname, sqid, saname and said for each survey; a count of -1
		// for a null list makes the loop run zero times, giving an empty list.
		int n = in.readInt();
		for(int i=0; i<n; i++){
			SurveyContainer c = new SurveyContainer();
			c.sqname = in.readString();
			c.sqid = (Integer) in.readValue(null);
			c.saname = in.readString();
			c.said = (Integer) in.readValue(null);
			surveys.add(c);
		}
	}
	public SurveysContainer(JSONArray surveysArray) {
		surveys = new ArrayList<SurveyContainer>();
		for(int i=0; i<surveysArray.length();i++){
			// An entry that is not an object or lacks a required key is skipped, and the rest are
			// still read.
			try {
				JSONObject o = surveysArray.getJSONObject(i);
				
				SurveyContainer c = new SurveyContainer();
				c.sqname = o.getString("sqname");
				c.sqid = o.getInt("sqid");
				c.saname = o.getString("saname");
				// isNull is also true when the key is missing, so said stays null in either case.
				if(o.isNull("said")){
					c.said = null;
				}else{
					c.said = o.getInt("said");
				}
				surveys.add(c);
			} catch (JSONException e) {

			}
		}
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(surveys == null ? -1 : surveys.size());
		if(surveys != null){
			for(SurveyContainer c : surveys){
				dest.writeString(c.sqname);
				dest.writeValue(c.sqid);
				dest.writeString(c.saname);
				dest.writeValue(c.said);
			}
		}
	}
}
