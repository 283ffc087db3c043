/*
 * Recreates PersonalCenterInfo objects and arrays from Parcel data, with both Creator overrides
 * handing off to the typed methods below.
 */
package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

final class PersonalCenterInfoCreator implements Parcelable.Creator {
	
	@Override
	public Object createFromParcel(Parcel source) {
		return readPersonalCenterInfo(source);
	}
	
	@Override
	public Object[] newArray(int size) {
		return newPersonalCenterInfoArray(size);
	}
	
	/**
	 * Every slot starts null for the caller to fill.
	 */
	public PersonalCenterInfo[] newPersonalCenterInfoArray(int size) {
		return new PersonalCenterInfo[size];
	}
	
	public PersonalCenterInfo readPersonalCenterInfo(Parcel in) {
		return new PersonalCenterInfo(in);
	}
}
