package com.brivilin.ecanvasser.us.containers;

/**
 * Plain holder for one employment status; fields are public and unchecked.
 */
public class EmploymentStatusContainer{
	public int esid;
	public String esname;
}
