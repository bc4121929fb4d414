package com.brivilin.ecanvasser.us.containers;

import java.io.Serializable;

/**
 * Plain holder pairing a survey question id with its name.
 * Serializable, so that a Parcel can hold a list of them.
 */
public class SurveyQuestionContainer implements Serializable {
	public int sqid;
	public String sqname;
}
