/*
 * Recreates NPChannelItemInfo objects for Android's Parcelable system by forwarding each untyped
 * Creator call to a typed helper method.
 */
package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

final class NPChannelItemInfoCreator implements Parcelable.Creator {
	
	@Override
	public Object createFromParcel(Parcel source) {
		return readNPChannelItemInfo(source);
	}
	
	@Override
	public Object[] newArray(int size) {
		return newNPChannelItemInfoArray(size);
	}
	
	public NPChannelItemInfo[] newNPChannelItemInfoArray(int size) {
		return new NPChannelItemInfo[size];
	}
	
	/**
	 * The constructor must read values in the same order and types they were written, since a
	 * Parcel carries no field names.
	 */
	public NPChannelItemInfo readNPChannelItemInfo(Parcel in) {
		return new NPChannelItemInfo(in);
	}
}
