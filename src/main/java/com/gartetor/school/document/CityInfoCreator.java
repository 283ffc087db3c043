/*
 * Rebuilds CityInfo objects from a Parcel for Android's Parcelable mechanism; the raw Creator
 * methods hand off to typed helpers returning CityInfo and CityInfo[].
 */
package com.gartetor.school.document;

import android.os.Parcel;
import android.os.Parcelable;

final class CityInfoCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return createCityInfo(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newCityArray(size);
	}
	
	public CityInfo[] newCityArray(int size){
		return new CityInfo[size];
	}
	
	public CityInfo createCityInfo(Parcel in){
		return new CityInfo(in);
	}

}
