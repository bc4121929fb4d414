/*
 * Holds one house occupant's names, id, gender, birth date, age bracket, title and type, and moves
 * it through a Parcel field by field.
 */
package com.brivilin.ecanvasser.us.containers;

import android.os.Parcel;
import android.os.Parcelable;

public class HouseOccupantContainer implements Parcelable {
	public String fname;
	public String lname;
	public int hoid;
	public String gender;
	public String dob;
	public String agebracket;
	public String title;
	public String type;
	public HouseOccupantContainer(){}
	
	/**
	 * Reads the fields in exactly the order writeToParcel writes them, the int included; adding or
	 * reordering a field means changing both methods.
	 */
	public HouseOccupantContainer(Parcel p) {
		fname = p.readString();
		lname = p.readString();
		hoid = p.readInt();
		gender = p.readString();
		dob = p.readString();
		agebracket = p.readString();
		title = p.readString();
		type = p.readString();
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(fname);
		dest.writeString(lname);
		dest.writeInt(hoid);
		dest.writeString(gender);
		dest.writeString(dob);
		dest.writeString(agebracket);
		dest.writeString(title);
		dest.writeString(type);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Lets Parcel rebuild occupants, including when HouseOccupantsContainer reads its list.
	 */
	public static final Parcelable.Creator<HouseOccupantContainer> CREATOR = new Parcelable.Creator<HouseOccupantContainer>() {
		@Override
		public HouseOccupantContainer createFromParcel(Parcel p) {
			return new HouseOccupantContainer(p);
		}
		@Override
		public HouseOccupantContainer[] newArray(int size) {
			return new HouseOccupantContainer[size];
		}
	};
}
