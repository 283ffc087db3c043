/*
 * A library record that one screen puts into an Intent and another reads back with
 * getParcelableExtra. Besides its display text, it carries the search URL template that
 * SearchOpdsResultActivity fills with the keyword and page number.
 */
package com.gartetor.bookstore.document;

import android.os.Parcel;
import android.os.Parcelable;

/** 书库：main 为目录地址，uuid 为其 key */
public class OpdsLibraryInfo implements Parcelable {
	private String uuid;
	private String title;
	private String summary;
	private String main;
	private String searchUrl;
	/**
	 * There is a getter but no setter, so order is set only by the six-argument constructor or by
	 * unparcelling.
	 */
	private int order;
	/**
	 * Not set by the constructor, so it stays 0 unless setType is called.
	 */
	private int type;

	public OpdsLibraryInfo() {
	}

	public OpdsLibraryInfo(String title, String summary, String main,
			String uuid, String searchUrl, int order) {
		this.title = title;
		this.summary = summary;
		this.main = main;
		this.uuid = uuid;
		this.searchUrl = searchUrl;
		this.order = order;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getMain() {
		return main;
	}

	public void setMain(String main) {
		this.main = main;
	}

	public String getSearchUrl() {
		return searchUrl;
	}

	public void setSearchUrl(String searchUrl) {
		this.searchUrl = searchUrl;
	}

	public int getOrder() {
		return order;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public int describeContents() {
		// 0 because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A Parcel is read back in sequence, so these writes must match the reads in
		// createFromParcel one for one. A new field has to be added at the same position in both
		// places.
		dest.writeString(uuid);
		dest.writeString(title);
		dest.writeString(summary);
		dest.writeString(main);
		dest.writeString(searchUrl);
		dest.writeInt(order);
		dest.writeInt(type);
	}

	public static final Parcelable.Creator<OpdsLibraryInfo> CREATOR = new Parcelable.Creator<OpdsLibraryInfo>() {
		@Override
		public OpdsLibraryInfo createFromParcel(Parcel source) {
			OpdsLibraryInfo info = new OpdsLibraryInfo();
			info.uuid = source.readString();
			info.title = source.readString();
			info.summary = source.readString();
			info.main = source.readString();
			info.searchUrl = source.readString();
			info.order = source.readInt();
			info.type = source.readInt();
			return info;
		}

		@Override
		public OpdsLibraryInfo[] newArray(int size) {
			return new OpdsLibraryInfo[size];
		}
	};
}
