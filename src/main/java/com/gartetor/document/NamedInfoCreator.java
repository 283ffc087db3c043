/*
 * Supplies NamedInfo objects read from a Parcel, and NamedInfo arrays, to Android's Parcelable
 * machinery.
 */
package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

final class NamedInfoCreator implements Parcelable.Creator {
	
	@Override
	public Object createFromParcel(Parcel source) {
		// Each call advances the Parcel's read position past the NamedInfo's data.
		return readNamedInfo(source);
	}
	
	@Override
	public Object[] newArray(int size) {
		return newNamedInfoArray(size);
	}
	
	public NamedInfo[] newNamedInfoArray(int size) {
		return new NamedInfo[size];
	}
	
	public NamedInfo readNamedInfo(Parcel in) {
		return new NamedInfo(in);
	}
}
