/*
 * Holds a channel record of seven fields and parcels them in a fixed order, with strings around a
 * single int, sortOrder. Several getters return a field other than the one their names suggest, so
 * callers should go by the field each one reads.
 */
package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

public class NPChannelInfo implements Parcelable {

	public static final Parcelable.Creator<NPChannelInfo> CREATOR = new NPChannelInfoCreator();

	private String dxid;
	private String npName;
	private String cover;
	private String insertTime;
	private String pubDate;
	private int sortOrder;
	private String url;

	public NPChannelInfo() {
	}

	public NPChannelInfo(Parcel in) {
		dxid = in.readString();
		npName = in.readString();
		cover = in.readString();
		insertTime = in.readString();
		pubDate = in.readString();
		sortOrder = in.readInt();
		url = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(dxid);
		dest.writeString(npName);
		dest.writeString(cover);
		dest.writeString(insertTime);
		dest.writeString(pubDate);
		dest.writeInt(sortOrder);
		dest.writeString(url);
	}

	/**
	 * getId and getTitle both return dxid, so setDxid changes what both report.
	 */
	public String getId() {
		return dxid;
	}

	public String getTitle() {
		return dxid;
	}

	public void setDxid(String dxid) {
		this.dxid = dxid;
	}

	/**
	 * Returns npName.
	 */
	public String getAuthor() {
		return npName;
	}

	public void setNpName(String npName) {
		this.npName = npName;
	}

	/**
	 * Returns cover, the value set by setCover.
	 */
	public String getPublisher() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	/**
	 * insertTime, pubDate, sortOrder and url are only set here, then carried through the Parcel.
	 */
	public void setInsertTime(String insertTime) {
		this.insertTime = insertTime;
	}

	public void setPubDate(String pubDate) {
		this.pubDate = pubDate;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
