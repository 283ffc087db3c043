/*
 * Rebuilds NPChannelInfo objects from a Parcel and makes typed arrays of them for Android's
 * Parcelable framework.
 */
package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

final class NPChannelInfoCreator implements Parcelable.Creator {
	
	@Override
	public Object createFromParcel(Parcel source) {
		return readNPChannelInfo(source);
	}
	
	@Override
	public Object[] newArray(int size) {
		return newNPChannelInfoArray(size);
	}
	
	/**
	 * The array's runtime type is NPChannelInfo[], not Object[], so casting the result of newArray
	 * to NPChannelInfo[] succeeds.
	 */
	public NPChannelInfo[] newNPChannelInfoArray(int size) {
		return new NPChannelInfo[size];
	}
	
	public NPChannelInfo readNPChannelInfo(Parcel in) {
		return new NPChannelInfo(in);
	}
}
