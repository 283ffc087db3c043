/*
 * Reconstructs NewsSearchResult objects from a Parcel and allocates typed arrays of them,
 * forwarding the raw Creator overrides to typed helpers.
 */
package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

final class NewsSearchResultCreator implements Parcelable.Creator {
	
	@Override
	public Object createFromParcel(Parcel source) {
		return readNewsSearchResult(source);
	}
	
	@Override
	public Object[] newArray(int size) {
		return newNewsSearchResultArray(size);
	}
	
	/**
	 * A size of zero gives an empty array, never null.
	 */
	public NewsSearchResult[] newNewsSearchResultArray(int size) {
		return new NewsSearchResult[size];
	}
	
	public NewsSearchResult readNewsSearchResult(Parcel in) {
		return new NewsSearchResult(in);
	}
}
