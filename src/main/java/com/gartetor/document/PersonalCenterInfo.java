/*
 * Holds a nickname and an avatar URL and parcels them, nickname first, in both writeToParcel and
 * the Parcel constructor.
 */
package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

public class PersonalCenterInfo implements Parcelable {

	public static final Parcelable.Creator<PersonalCenterInfo> CREATOR = new PersonalCenterInfoCreator();

	private String nickname;
	private String avatarUrl;

	public PersonalCenterInfo() {
	}

	public PersonalCenterInfo(Parcel in) {
		// The strings are read in write order; swapping these two lines would exchange nickname
		// and avatar on the receiving side.
		nickname = in.readString();
		avatarUrl = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(nickname);
		dest.writeString(avatarUrl);
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}
}
