/*
 * Rebuilds OpenCourseRecommendInfo objects for Android's Parcelable framework, where the raw
 * Creator overrides return Object and the typed helpers give callers the concrete type directly.
 */
package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

final class OpenCourseRecommendInfoCreator implements Parcelable.Creator {
	
	@Override
	public Object createFromParcel(Parcel source) {
		return readOpenCourseRecommendInfo(source);
	}
	
	@Override
	public Object[] newArray(int size) {
		return newOpenCourseRecommendInfoArray(size);
	}
	
	public OpenCourseRecommendInfo[] newOpenCourseRecommendInfoArray(int size) {
		return new OpenCourseRecommendInfo[size];
	}
	
	/**
	 * A fresh object is built on every call.
	 */
	public OpenCourseRecommendInfo readOpenCourseRecommendInfo(Parcel in) {
		return new OpenCourseRecommendInfo(in);
	}
}
