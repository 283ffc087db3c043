/*
 * Reads RssCataInfo objects from a Parcel and allocates RssCataInfo arrays, as Android's
 * Parcelable.Creator contract expects.
 */
package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

final class RssCataInfoCreator implements Parcelable.Creator {
	
	@Override
	public Object createFromParcel(Parcel source) {
		return readRssCataInfo(source);
	}
	
	/**
	 * Returns an RssCataInfo[], so a cast to that type succeeds.
	 */
	@Override
	public Object[] newArray(int size) {
		return newRssCataInfoArray(size);
	}
	
	public RssCataInfo[] newRssCataInfoArray(int size) {
		return new RssCataInfo[size];
	}
	
	public RssCataInfo readRssCataInfo(Parcel in) {
		return new RssCataInfo(in);
	}
}
