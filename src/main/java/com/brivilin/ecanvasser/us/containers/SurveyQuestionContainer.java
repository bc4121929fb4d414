package com.brivilin.ecanvasser.us.containers;

/**
 * Plain holder pairing a survey question id with its name.
 */
public class SurveyQuestionContainer {
	public int sqid;
	public String sqname;
}
