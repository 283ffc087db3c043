/*
 * Recreates MicroVideoInfo objects from Parcel data, and since createFromParcel and newArray
 * forward to typed helpers, both paths yield the same results.
 */
package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

final class MicroVideoInfoCreator implements Parcelable.Creator {
	
	@Override
	public Object createFromParcel(Parcel source) {
		return readMicroVideoInfo(source);
	}
	
	@Override
	public Object[] newArray(int size) {
		return newMicroVideoInfoArray(size);
	}
	
	/**
	 * A size of zero yields an empty array.
	 */
	public MicroVideoInfo[] newMicroVideoInfoArray(int size) {
		return new MicroVideoInfo[size];
	}
	
	public MicroVideoInfo readMicroVideoInfo(Parcel in) {
		return new MicroVideoInfo(in);
	}
}
