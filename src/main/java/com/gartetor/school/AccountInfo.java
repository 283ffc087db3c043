/*
 * Holds the settings of one login form: login id, URL, encoding size and type, an info text, the
 * user name and the password. Setters fill it, and it is carried between components as a
 * Parcelable.
 */
package com.gartetor.school;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 应用登录表单的配置：登录地址、编码方式及用户名、密码的提示
 */
public class AccountInfo implements Parcelable {

	/**
	 * Android looks up this static field to recreate instances from a parcel.
	 */
	public static final Parcelable.Creator CREATOR = new AccountInfoCreator();

	private int loginId;
	private String url;
	private int encodeSize;
	private String encodeType;
	private String info;
	private String userName;
	private String password;

	public AccountInfo() {
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them: an int, a string, an int,
	 * then four strings. Changing either side alone shifts and corrupts every later field.
	 */
	public AccountInfo(Parcel in) {
		loginId = in.readInt();
		url = in.readString();
		encodeSize = in.readInt();
		encodeType = in.readString();
		info = in.readString();
		userName = in.readString();
		password = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(loginId);
		dest.writeString(url);
		dest.writeInt(encodeSize);
		dest.writeString(encodeType);
		dest.writeString(info);
		dest.writeString(userName);
		dest.writeString(password);
	}

	public void setLoginId(int loginId) {
		this.loginId = loginId;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setEncodeSize(int encodeSize) {
		this.encodeSize = encodeSize;
	}

	public void setEncodeType(String encodeType) {
		this.encodeType = encodeType;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
