/*
 * Rebuilds SchoolInfo objects from a Parcel for Android's Parcelable mechanism; the raw Creator
 * methods hand off to typed helpers returning SchoolInfo and SchoolInfo[].
 */
package com.gartetor.school.document;

import android.os.Parcel;
import android.os.Parcelable;

final class SchoolInfoCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return createSchoolInfo(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newSchoolArray(size);
	}
	
	public SchoolInfo[] newSchoolArray(int size){
		return new SchoolInfo[size];
	}
	
	public SchoolInfo createSchoolInfo(Parcel in){
		return new SchoolInfo(in);
	}

}
