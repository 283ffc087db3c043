/*
 * Rebuilds AreaInfo objects from a Parcel for Android's Parcelable mechanism; the raw Creator
 * methods hand off to typed helpers returning AreaInfo and AreaInfo[].
 */
package com.gartetor.school.document;

import android.os.Parcel;
import android.os.Parcelable;

final class AreaInfoCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return createAreaInfo(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newAreaArray(size);
	}
	
	public AreaInfo[] newAreaArray(int size){
		return new AreaInfo[size];
	}
	
	public AreaInfo createAreaInfo(Parcel in){
		return new AreaInfo(in);
	}

}
