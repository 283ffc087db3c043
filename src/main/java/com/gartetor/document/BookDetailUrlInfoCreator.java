/*
 * Rebuilds BookDetailUrlInfo objects from a Parcel for Android's Parcelable machinery, and both
 * overridden methods just forward to the typed helpers below.
 */
package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

final class BookDetailUrlInfoCreator implements Parcelable.Creator {
	
	@Override
	public Object createFromParcel(Parcel source) {
		return readBookDetailUrlInfo(source);
	}
	
	@Override
	public Object[] newArray(int size) {
		return newBookDetailUrlInfoArray(size);
	}
	
	/**
	 * Returns size null slots, and a negative size throws NegativeArraySizeException.
	 */
	public BookDetailUrlInfo[] newBookDetailUrlInfoArray(int size) {
		return new BookDetailUrlInfo[size];
	}
	
	public BookDetailUrlInfo readBookDetailUrlInfo(Parcel in) {
		return new BookDetailUrlInfo(in);
	}
}
