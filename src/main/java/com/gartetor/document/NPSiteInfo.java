/*
 * Extends RssSiteInfo with two strings, extra and guid, which are appended after the parent's
 * parcelled data.
 */
package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

public class NPSiteInfo extends RssSiteInfo {

	public static final Parcelable.Creator<NPSiteInfo> CREATOR = new NPSiteInfoCreator();

	private String extra;
	private String guid;

	public NPSiteInfo() {
	}

	public NPSiteInfo(Parcel in) {
		// super(in) runs before extra and guid are read, mirroring writeToParcel, which calls the
		// parent's writeToParcel before writing them; the two orders must stay matched.
		super(in);
		extra = in.readString();
		guid = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(extra);
		dest.writeString(guid);
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	/**
	 * Delegates to the inherited getSourceUrl.
	 */
	public String getSiteUrl() {
		return getSourceUrl();
	}
}
