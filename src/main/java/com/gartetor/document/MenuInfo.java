/*
 * A Parcelable with no state: writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so an instance adds no data of its own to a Parcel.
 */
package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

public class MenuInfo implements Parcelable {

	public static final Parcelable.Creator<MenuInfo> CREATOR = new MenuInfoCreator();


	public MenuInfo() {
	}

	public MenuInfo(Parcel in) {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
}
