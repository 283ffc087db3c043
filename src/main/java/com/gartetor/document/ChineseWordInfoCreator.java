/*
 * Turns Parcel data back into ChineseWordInfo instances by routing the untyped Creator overrides
 * through typed helpers that callers can also use directly.
 */
package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

final class ChineseWordInfoCreator implements Parcelable.Creator {
	
	@Override
	public Object createFromParcel(Parcel source) {
		return readChineseWordInfo(source);
	}
	
	@Override
	public Object[] newArray(int size) {
		return newChineseWordInfoArray(size);
	}
	
	public ChineseWordInfo[] newChineseWordInfoArray(int size) {
		return new ChineseWordInfo[size];
	}
	
	/**
	 * The constructor must read values in the order they were written, or later fields come out
	 * shifted.
	 */
	public ChineseWordInfo readChineseWordInfo(Parcel in) {
		return new ChineseWordInfo(in);
	}
}
