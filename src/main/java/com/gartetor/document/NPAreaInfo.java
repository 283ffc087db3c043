/*
 * Holds an area id, name and paper size, parcelled as int, string, int in that order by both
 * writeToParcel and the Parcel constructor.
 */
package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

public class NPAreaInfo implements Parcelable {

	public static final Parcelable.Creator<NPAreaInfo> CREATOR = new NPAreaInfoCreator();

	private int areaId;
	private String areaName;
	private int paperSize;

	public NPAreaInfo() {
	}

	public NPAreaInfo(Parcel in) {
		areaId = in.readInt();
		areaName = in.readString();
		paperSize = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(areaId);
		dest.writeString(areaName);
		dest.writeInt(paperSize);
	}

	public int getAreaId() {
		return areaId;
	}

	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	/**
	 * paperSize has only a setter here; it still crosses the Parcel with the other two fields.
	 */
	public void setPaperSize(int paperSize) {
		this.paperSize = paperSize;
	}
}
