/*
 * Reads NPAreaInfo objects out of a Parcel and allocates NPAreaInfo arrays, as Android's
 * Parcelable.Creator contract requires.
 */
package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

final class NPAreaInfoCreator implements Parcelable.Creator {
	
	@Override
	public Object createFromParcel(Parcel source) {
		return readNPAreaInfo(source);
	}
	
	@Override
	public Object[] newArray(int size) {
		return newNPAreaInfoArray(size);
	}
	
	public NPAreaInfo[] newNPAreaInfoArray(int size) {
		return new NPAreaInfo[size];
	}
	
	/**
	 * The creator keeps no state, so one instance can serve every read.
	 */
	public NPAreaInfo readNPAreaInfo(Parcel in) {
		return new NPAreaInfo(in);
	}
}
