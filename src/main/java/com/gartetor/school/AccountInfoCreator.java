/*
 * Rebuilds AccountInfo objects from a Parcel for Android's Parcelable machinery; the interface
 * methods hand off to typed helpers that call AccountInfo's Parcel constructor or allocate an
 * array.
 */
package com.gartetor.school;

import android.os.Parcel;
import android.os.Parcelable;

final class AccountInfoCreator implements Parcelable.Creator {
	AccountInfoCreator() {
	}

	@Override
	public Object createFromParcel(Parcel parcel) {
		return createAccountInfo(parcel);
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}

	/**
	 * Returns an AccountInfo array of the requested length with every slot null.
	 */
	public AccountInfo[] createArray(int size) {
		return new AccountInfo[size];
	}

	public AccountInfo createAccountInfo(Parcel parcel) {
		return new AccountInfo(parcel);
	}
}
