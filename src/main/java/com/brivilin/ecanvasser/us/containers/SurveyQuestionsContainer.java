/*
 * Wraps a list of survey questions for a Parcel; writeToParcel passes it to writeList, which
 * stores each Serializable SurveyQuestionContainer.
 */
package com.brivilin.ecanvasser.us.containers;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SurveyQuestionsContainer implements Parcelable{
	public List<SurveyQuestionContainer> questions;

	public SurveyQuestionsContainer(List<SurveyQuestionContainer> sqc) {
		questions = sqc;
	}
	public SurveyQuestionsContainer(Parcel in) {

	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeList(questions);
	}
}
