/*
 * Carries a list of house occupants through a Parcel: writeList stores each Parcelable occupant,
 * and the Parcel constructor rebuilds them into a new ArrayList.
 */
package com.brivilin.ecanvasser.us.containers;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class HouseOccupantsContainer implements Parcelable{
	public List<HouseOccupantContainer> occupants;

	public HouseOccupantsContainer(){}
	public HouseOccupantsContainer(List<HouseOccupantContainer> houseOccupants) {
		occupants = houseOccupants;
	}
	public HouseOccupantsContainer(Parcel in) {
		occupants = new ArrayList<HouseOccupantContainer>();
		// The occupant class loader lets readList find HouseOccupantContainer's CREATOR.
		in.readList(occupants, HouseOccupantContainer.class.getClassLoader());
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeList(occupants);
	}
}
