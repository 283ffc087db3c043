/*
 * Rebuilds RssChannelInfo objects from Parcel data for Android's Parcelable framework, and because
 * the class holds no fields, one instance can serve any number of reads.
 */
package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

final class RssChannelInfoCreator implements Parcelable.Creator {
	
	@Override
	public Object createFromParcel(Parcel source) {
		return readRssChannelInfo(source);
	}
	
	@Override
	public Object[] newArray(int size) {
		return newRssChannelInfoArray(size);
	}
	
	public RssChannelInfo[] newRssChannelInfoArray(int size) {
		return new RssChannelInfo[size];
	}
	
	public RssChannelInfo readRssChannelInfo(Parcel in) {
		return new RssChannelInfo(in);
	}
}
