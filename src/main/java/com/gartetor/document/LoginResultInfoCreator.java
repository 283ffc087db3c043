/*
 * Recreates LoginResultInfo objects and arrays for Android's Parcelable system, and the overrides
 * return Object because the raw Creator interface is used.
 */
package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

final class LoginResultInfoCreator implements Parcelable.Creator {
	
	@Override
	public Object createFromParcel(Parcel source) {
		return readLoginResultInfo(source);
	}
	
	@Override
	public Object[] newArray(int size) {
		return newLoginResultInfoArray(size);
	}
	
	/**
	 * The array holds only nulls until the caller fills it.
	 */
	public LoginResultInfo[] newLoginResultInfoArray(int size) {
		return new LoginResultInfo[size];
	}
	
	public LoginResultInfo readLoginResultInfo(Parcel in) {
		return new LoginResultInfo(in);
	}
}
