/*
 * Carries the outcome of a login (a result code, an error message, the user's profile and school
 * details, and four account flags) and parcels it for passing between Android components.
 * writeToParcel and the Parcel constructor walk the sixteen fields in one fixed order. loginTime
 * goes across as a long, and each boolean is flattened to an int, so both lists must change
 * together. userType can be read from outside but has no setter.
 */
package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginResultInfo implements Parcelable {

	public static final Parcelable.Creator<LoginResultInfo> CREATOR = new LoginResultInfoCreator();

	/**
	 * resultCode is written first and read first; this class gives its values no meaning.
	 */
	private int resultCode;
	private String errorMsg;
	private String phone;
	private String email;
	private String avatar;
	private String nickname;
	private String userNumber;
	private String schoolCode;
	private String schoolName;
	private long loginTime;
	private String userName;
	/**
	 * Has no setter, so within this class its value comes only from the Parcel constructor; a
	 * freshly built object holds 0.
	 */
	private int userType;
	private boolean active;
	private boolean open;
	private boolean student;
	private boolean verified;

	public LoginResultInfo() {
	}

	public LoginResultInfo(Parcel in) {
		resultCode = in.readInt();
		errorMsg = in.readString();
		phone = in.readString();
		email = in.readString();
		avatar = in.readString();
		nickname = in.readString();
		userNumber = in.readString();
		schoolCode = in.readString();
		schoolName = in.readString();
		loginTime = in.readLong();
		userName = in.readString();
		userType = in.readInt();
		// Only an int equal to 1 reads as true; 0 or any other value gives false, matching
		// writeToParcel, which writes 1 or 0.
		active = in.readInt() == 1;
		open = in.readInt() == 1;
		student = in.readInt() == 1;
		verified = in.readInt() == 1;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(resultCode);
		dest.writeString(errorMsg);
		dest.writeString(phone);
		dest.writeString(email);
		dest.writeString(avatar);
		dest.writeString(nickname);
		dest.writeString(userNumber);
		dest.writeString(schoolCode);
		dest.writeString(schoolName);
		// Written with writeLong, so the reader must use readLong; an int read here would misalign
		// every field after it.
		dest.writeLong(loginTime);
		dest.writeString(userName);
		dest.writeInt(userType);
		// Each flag becomes 1 for true and 0 for false, in the order active, open, student,
		// verified.
		dest.writeInt(active ? 1 : 0);
		dest.writeInt(open ? 1 : 0);
		dest.writeInt(student ? 1 : 0);
		dest.writeInt(verified ? 1 : 0);
	}

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getUserNumber() {
		return userNumber;
	}

	public void setUserNumber(String userNumber) {
		this.userNumber = userNumber;
	}

	public String getSchoolCode() {
		return schoolCode;
	}

	public void setSchoolCode(String schoolCode) {
		this.schoolCode = schoolCode;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public long getLoginTime() {
		return loginTime;
	}

	public void setLoginTime(long loginTime) {
		this.loginTime = loginTime;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getUserType() {
		return userType;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isOpen() {
		return open;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}

	public boolean isStudent() {
		return student;
	}

	public void setStudent(boolean student) {
		this.student = student;
	}

	public boolean isVerified() {
		return verified;
	}

	public void setVerified(boolean verified) {
		this.verified = verified;
	}
}
