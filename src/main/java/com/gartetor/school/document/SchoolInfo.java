/*
 * Carries one school's data: its logo, opacUrl and domain strings, area and city ids, login hint
 * texts, pinyin sort keys and a loginWay code. It is written to and rebuilt from a Parcel, and
 * SchoolDao copies the same fields to and from its table. writeToParcel and the Parcel constructor
 * must list the fields in the same order, with the inherited NamedInfo fields first.
 */
package com.gartetor.school.document;

import android.os.Parcel;
import android.os.Parcelable;

import com.gartetor.document.NamedInfo;

public class SchoolInfo extends NamedInfo {

	/**
	 * Declared as Parcelable.Creator<SchoolInfo>, although SchoolInfoCreator implements the raw
	 * interface.
	 */
	public static final Parcelable.Creator<SchoolInfo> CREATOR = new SchoolInfoCreator();
	
	private String logo;
	private String opacUrl;
	private String domain;
	private int areaId;
	private int cityId;
	private String usernameNote;
	private String passwordNote;
	private String loginNote;
	private String extendField;
	private String pinyin;
	private String pinyinShort;
	/**
	 * Stays 0 unless the full constructor, setLoginWay, a parcel or a table row sets it.
	 */
	private int loginWay = 0;
	// not written to the parcel
	private String type;
	
	/**
	 * Written to the parcel after pinyinShort and before loginWay, and the Parcel constructor
	 * reads it from that same slot.
	 */
	private int uuid;
	
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(logo);
		dest.writeString(opacUrl);
		dest.writeString(domain);
		dest.writeInt(areaId);
		dest.writeInt(cityId);
		dest.writeString(usernameNote);
		dest.writeString(passwordNote);
		dest.writeString(loginNote);
		dest.writeString(extendField);
		dest.writeString(pinyin);
		dest.writeString(pinyinShort);
		dest.writeInt(uuid);
		dest.writeInt(loginWay);
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Reads in writeToParcel's order. A mismatch would shift every later field; for example, it
	 * could read uuid's int into loginWay.
	 */
	public SchoolInfo(Parcel in){
		super(in);
		logo = in.readString();
		opacUrl = in.readString();
		domain = in.readString();
		areaId = in.readInt();
		cityId = in.readInt();
		usernameNote = in.readString();
		passwordNote = in.readString();
		loginNote = in.readString();
		extendField = in.readString();
		pinyin = in.readString();
		pinyinShort = in.readString();
		uuid = in.readInt();
		loginWay = in.readInt();
	}
	
	public SchoolInfo(){}
	
	/**
	 * Leaves pinyin, pinyinShort, uuid and type unset, so they are null or 0; callers that need
	 * them must call the setters.
	 */
	public SchoolInfo(int id, String name, String logo, String opacUrl,
			String domain, int areaId, int cityId, String usernameNote,
			String passwordNote, String loginNote, String extendField, int loginWay) {
		super();
		this.id = id;
		this.name = name;
		this.logo = logo;
		this.opacUrl = opacUrl;
		this.domain = domain;
		this.cityId = cityId;
		this.areaId = areaId;
		this.usernameNote = usernameNote;
		this.passwordNote = passwordNote;
		this.loginNote = loginNote;
		this.extendField = extendField;
		this.loginWay = loginWay;
	}

	/**
	 * Sets the inherited id, the same value that getId returns and that SchoolDao uses as the row
	 * key.
	 */
	public void setSchoolId(int schoolId) {
		this.id = schoolId;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getOpacUrl() {
		return opacUrl;
	}

	public void setOpacUrl(String opacUrl) {
		this.opacUrl = opacUrl;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public int getAreaId() {
		return areaId;
	}

	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}

	public String getUsernameNote() {
		return usernameNote;
	}

	public void setUsernameNote(String usernameNote) {
		this.usernameNote = usernameNote;
	}

	public String getPasswordNote() {
		return passwordNote;
	}

	public void setPasswordNote(String passwordNote) {
		this.passwordNote = passwordNote;
	}

	public String getLoginNote() {
		return loginNote;
	}

	public void setLoginNote(String loginNote) {
		this.loginNote = loginNote;
	}

	public String getExtendField() {
		return extendField;
	}

	/**
	 * Lists the school's own fields, including passwordNote and type, but not the inherited id and
	 * name.
	 */
	@Override
	public String toString() {
		return "SchoolInfo [logo=" + logo + ", opacUrl=" + opacUrl
				+ ", domain=" + domain + ", areaId=" + areaId + ", cityId="
				+ cityId + ", usernameNote=" + usernameNote + ", passwordNote="
				+ passwordNote + ", loginNote=" + loginNote + ", extendfield="
				+ extendField + ", pinyin=" + pinyin + ", simPin=" + pinyinShort
				+ ", loginWay=" + loginWay + ", type=" + type + ", uuid=" + uuid + "]";
	}

	public int getLoginWay() {
		return loginWay;
	}

	public void setLoginWay(int loginWay) {
		this.loginWay = loginWay;
	}

	public void setExtendField(String extendField) {
		this.extendField = extendField;
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getPinyinShort() {
		return pinyinShort;
	}

	public void setPinyinShort(String pinyinShort) {
		this.pinyinShort = pinyinShort;
	}

	public int getUuid() {
		return uuid;
	}

	public void setUuid(int uuid) {
		this.uuid = uuid;
	}
	
	
}
