package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A Parcelable with no fields: the Parcel constructor and writeToParcel are both empty, so an
 * instance round-trips without adding data of its own to the Parcel.
 */
public class NewsSearchResult implements Parcelable {

	public static final Parcelable.Creator<NewsSearchResult> CREATOR = new NewsSearchResultCreator();


	public NewsSearchResult() {
	}

	public NewsSearchResult(Parcel in) {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
}
