/*
 * Supplies Android's Parcelable system with MenuInfo instances read from a Parcel and with empty
 * MenuInfo arrays.
 */
package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

final class MenuInfoCreator implements Parcelable.Creator {
	
	@Override
	public Object createFromParcel(Parcel source) {
		return readMenuInfo(source);
	}
	
	@Override
	public Object[] newArray(int size) {
		return newMenuInfoArray(size);
	}
	
	public MenuInfo[] newMenuInfoArray(int size) {
		return new MenuInfo[size];
	}
	
	/**
	 * Reading begins at the Parcel's current position and goes on from there.
	 */
	public MenuInfo readMenuInfo(Parcel in) {
		return new MenuInfo(in);
	}
}
