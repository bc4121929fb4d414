/*
 * One survey and question pairing; said is boxed so it can be null.
 */
package com.brivilin.ecanvasser.us.containers;

public class SurveyContainer {
	public Integer said;
	public String saname;
	public int sqid;
	public String sqname;
}
