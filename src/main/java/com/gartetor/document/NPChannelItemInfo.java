/*
 * A Parcelable with no fields: both the Parcel constructor and writeToParcel are empty, so an
 * instance round-trips without adding data of its own to the Parcel.
 */
package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

public class NPChannelItemInfo implements Parcelable {

	public static final Parcelable.Creator<NPChannelItemInfo> CREATOR = new NPChannelItemInfoCreator();


	public NPChannelItemInfo() {
	}

	public NPChannelItemInfo(Parcel in) {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
}
