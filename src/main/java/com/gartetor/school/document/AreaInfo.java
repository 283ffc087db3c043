/*
 * Describes one area, a NamedInfo with id and name, plus the hosts of its services. These are the
 * main, book, English, journal, newspaper, qw and wap domains, together with a logo, an areaId, a
 * uuid and an action string. It travels between screens as a Parcelable. Each domain also has a
 * second getter under a Host name.
 */
package com.gartetor.school.document;

import android.os.Parcel;
import android.os.Parcelable;
import com.gartetor.document.NamedInfo;

public class AreaInfo extends NamedInfo {

	/**
	 * Android looks up this static field to recreate instances from a parcel.
	 */
	public static final Parcelable.Creator<AreaInfo> CREATOR = new AreaInfoCreator();

	private String logo;
	private String domain;
	private String bookDomain;
	private String engDomain;
	private String jourDomain;
	private String npDomain;
	private String qwDomain;
	private String wapDomain;
	private int areaId;
	private int uuid;
	private String action;

	public AreaInfo() {
	}

	/**
	 * Sets the inherited id and name along with the logo and the seven domains; areaId, uuid and
	 * action keep their default values.
	 */
	public AreaInfo(int id, String logo, String name, String domain, String bookDomain, String engDomain,
			String jourDomain, String npDomain, String qwDomain, String wapDomain) {
		this.id = id;
		this.logo = logo;
		this.name = name;
		this.domain = domain;
		this.bookDomain = bookDomain;
		this.engDomain = engDomain;
		this.jourDomain = jourDomain;
		this.npDomain = npDomain;
		this.qwDomain = qwDomain;
		this.wapDomain = wapDomain;
	}

	/**
	 * NamedInfo's fields are read first, then eight strings, two ints and the action string, in
	 * exactly the order writeToParcel writes them. The two methods must change together.
	 */
	public AreaInfo(Parcel in) {
		super(in);
		logo = in.readString();
		domain = in.readString();
		bookDomain = in.readString();
		engDomain = in.readString();
		jourDomain = in.readString();
		npDomain = in.readString();
		qwDomain = in.readString();
		wapDomain = in.readString();
		areaId = in.readInt();
		uuid = in.readInt();
		action = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The superclass writes its own fields first, matching super(in) in the Parcel
		// constructor.
		super.writeToParcel(dest, flags);
		dest.writeString(logo);
		dest.writeString(domain);
		dest.writeString(bookDomain);
		dest.writeString(engDomain);
		dest.writeString(jourDomain);
		dest.writeString(npDomain);
		dest.writeString(qwDomain);
		dest.writeString(wapDomain);
		dest.writeInt(areaId);
		dest.writeInt(uuid);
		dest.writeString(action);
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getDomain() {
		return domain;
	}

	/**
	 * Each Host getter returns the same field as its Domain getter, so callers may use either name
	 * and see the same value.
	 */
	public String getMainHost() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getBookDomain() {
		return bookDomain;
	}

	public String getBookHost() {
		return bookDomain;
	}

	public void setBookDomain(String bookDomain) {
		this.bookDomain = bookDomain;
	}

	public String getEngDomain() {
		return engDomain;
	}

	public String getEngHost() {
		return engDomain;
	}

	public void setEngDomain(String engDomain) {
		this.engDomain = engDomain;
	}

	public String getJourDomain() {
		return jourDomain;
	}

	public String getJourHost() {
		return jourDomain;
	}

	public void setJourDomain(String jourDomain) {
		this.jourDomain = jourDomain;
	}

	public String getNpDomain() {
		return npDomain;
	}

	public String getNewspaperHost() {
		return npDomain;
	}

	public void setNpDomain(String npDomain) {
		this.npDomain = npDomain;
	}

	public String getQwDomain() {
		return qwDomain;
	}

	public String getQwHost() {
		return qwDomain;
	}

	public void setQwDomain(String qwDomain) {
		this.qwDomain = qwDomain;
	}

	public String getWapDomain() {
		return wapDomain;
	}

	public String getMcHost() {
		return wapDomain;
	}

	public void setWapDomain(String wapDomain) {
		this.wapDomain = wapDomain;
	}

	public void setAreaId(int areaId) {
		this.id = areaId;
	}

	public int getUuid() {
		return uuid;
	}

	public void setUuid(int uuid) {
		this.uuid = uuid;
	}

	public String getAction() {
		return action;
	}

	/**
	 * Fills the field that getAction returns.
	 */
	public void setType(String action) {
		this.action = action;
	}

	public void setAreaName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		// Lists the id, name, domains and uuid only; logo, areaId and action are left out.
		return "AreaInfo [id=" + id + ", name=" + name + ", domain=" + domain + ", bookDomain=" + bookDomain
				+ ", engDomain=" + engDomain + ", jourDomain=" + jourDomain + ", npDomain=" + npDomain
				+ ", qwDomain=" + qwDomain + ", wapDomain=" + wapDomain + ", uuid=" + uuid + "]";
	}
}
