/*
 * Carries a list of employment statuses across an Android Parcel. writeToParcel hands the list to
 * writeList, and the Parcel constructor reads it back into a new ArrayList, so the two must stay
 * in step.
 */
package com.brivilin.ecanvasser.us.containers;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class EmploymentStatusesContainer implements Parcelable{
	public List<EmploymentStatusContainer> statuses;

	public EmploymentStatusesContainer(){}
	public EmploymentStatusesContainer(List<EmploymentStatusContainer> esc) {
		statuses = esc;
	}
	public EmploymentStatusesContainer(Parcel in) {
		statuses = new ArrayList<EmploymentStatusContainer>();
		in.readList(statuses, null);
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeList(statuses);
	}
}
