/*
 * Turns Parcel contents back into RssActionHistory objects and makes typed arrays of them for
 * Android's Parcelable system.
 */
package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

final class RssActionHistoryCreator implements Parcelable.Creator {
	
	@Override
	public Object createFromParcel(Parcel source) {
		return readRssActionHistory(source);
	}
	
	@Override
	public Object[] newArray(int size) {
		return newRssActionHistoryArray(size);
	}
	
	public RssActionHistory[] newRssActionHistoryArray(int size) {
		return new RssActionHistory[size];
	}
	
	/**
	 * Reading begins wherever the Parcel's position currently stands.
	 */
	public RssActionHistory readRssActionHistory(Parcel in) {
		return new RssActionHistory(in);
	}
}
