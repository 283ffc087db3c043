/*
 * Rebuilds NPSiteInfo objects and arrays from Parcel data to meet Android's Parcelable.Creator
 * contract.
 */
package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

final class NPSiteInfoCreator implements Parcelable.Creator {
	
	@Override
	public Object createFromParcel(Parcel source) {
		return readNPSiteInfo(source);
	}
	
	@Override
	public Object[] newArray(int size) {
		return newNPSiteInfoArray(size);
	}
	
	/**
	 * A negative size throws NegativeArraySizeException, and otherwise every slot starts as null.
	 */
	public NPSiteInfo[] newNPSiteInfoArray(int size) {
		return new NPSiteInfo[size];
	}
	
	public NPSiteInfo readNPSiteInfo(Parcel in) {
		return new NPSiteInfo(in);
	}
}
