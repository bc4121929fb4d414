package com.brivilin.ecanvasser.us.containers;

import java.io.Serializable;

/**
 * Plain holder for one employment status; fields are public and unchecked.
 * Serializable, so that a Parcel can hold a list of them.
 */
public class EmploymentStatusContainer implements Serializable {
	public int esid;
	public String esname;
}
