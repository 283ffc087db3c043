/*
 * Base pair of an int id and a name, parcelled in that order; both fields are protected, so
 * subclasses can reach them.
 */
package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

public class NamedInfo implements Parcelable {

	public static final Parcelable.Creator<NamedInfo> CREATOR = new NamedInfoCreator();

	protected int id;
	protected String name;

	public NamedInfo() {
	}

	public NamedInfo(Parcel in) {
		id = in.readInt();
		name = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(name);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Writes the same id field as setId; setShowName likewise writes name.
	 */
	public void setCataId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setShowName(String name) {
		this.name = name;
	}

	/**
	 * Id 5 with name "" gives false, as does id 0 with any name.
	 */
	public boolean isValid() {
		return id != 0 && name != null && name.length() > 0;
	}
}
