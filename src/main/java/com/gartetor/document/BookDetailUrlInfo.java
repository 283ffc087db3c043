/*
 * Holds a set of URL strings for one book and flattens them into an Android Parcel so the object
 * can be passed between components. The Parcel constructor and writeToParcel read and write the
 * ten strings in the same fixed order. A Parcel stores values without names, so reordering or
 * adding a field on only one side shifts every later read.
 */
package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

public class BookDetailUrlInfo implements Parcelable {

	/**
	 * Android looks up this static CREATOR field by name when unparceling, so it must stay public,
	 * static and final.
	 */
	public static final Parcelable.Creator<BookDetailUrlInfo> CREATOR = new BookDetailUrlInfoCreator();

	private String downUrl;
	private String readUrl;
	private String commentUrl;
	private String epubUrl;
	private String errorUrl;
	private String firstUrl;
	private String gcUrl;
	private String otherGcUrl;
	private String recommendBuy;
	private String wenzhaiUrl;

	public BookDetailUrlInfo() {
	}

	public BookDetailUrlInfo(Parcel in) {
		downUrl = in.readString();
		readUrl = in.readString();
		commentUrl = in.readString();
		epubUrl = in.readString();
		errorUrl = in.readString();
		firstUrl = in.readString();
		gcUrl = in.readString();
		otherGcUrl = in.readString();
		recommendBuy = in.readString();
		wenzhaiUrl = in.readString();
	}

	@Override
	public int describeContents() {
		// Zero declares that no file descriptors are among the written values.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(downUrl);
		dest.writeString(readUrl);
		dest.writeString(commentUrl);
		dest.writeString(epubUrl);
		dest.writeString(errorUrl);
		dest.writeString(firstUrl);
		dest.writeString(gcUrl);
		dest.writeString(otherGcUrl);
		dest.writeString(recommendBuy);
		dest.writeString(wenzhaiUrl);
	}

	/**
	 * Returns downUrl; this getter and its setter, setDownUrl, use different names.
	 */
	public String getDownloadUrl() {
		return downUrl;
	}

	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}

	public String getReadUrl() {
		return readUrl;
	}

	public void setReadUrl(String readUrl) {
		this.readUrl = readUrl;
	}

	public void setCommentUrl(String commentUrl) {
		this.commentUrl = commentUrl;
	}

	public void setEpubUrl(String epubUrl) {
		this.epubUrl = epubUrl;
	}

	public void setErrorUrl(String errorUrl) {
		this.errorUrl = errorUrl;
	}

	public void setFirstUrl(String firstUrl) {
		this.firstUrl = firstUrl;
	}

	public void setGcUrl(String gcUrl) {
		this.gcUrl = gcUrl;
	}

	public void setOtherGcUrl(String otherGcUrl) {
		this.otherGcUrl = otherGcUrl;
	}

	public void setRecommendBuy(String recommendBuy) {
		this.recommendBuy = recommendBuy;
	}

	public void setWenzhaiUrl(String wenzhaiUrl) {
		this.wenzhaiUrl = wenzhaiUrl;
	}
}
