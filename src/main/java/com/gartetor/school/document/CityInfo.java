/*
 * Holds one city's data and passes it between Android components as a Parcelable. writeToParcel
 * writes the NamedInfo fields first and then seven fields of its own. The Parcel constructor reads
 * them back in the same order, so any change to one must be mirrored in the other.
 */
package com.gartetor.school.document;

import android.os.Parcel;
import android.os.Parcelable;

import com.gartetor.document.NamedInfo;

public class CityInfo extends NamedInfo{

	/**
	 * Declared as Parcelable.Creator<CityInfo>, although CityInfoCreator implements the raw
	 * interface.
	 */
	public static final Parcelable.Creator<CityInfo> CREATOR = new CityInfoCreator();
	private int areaId;
	private int parentId;
	private String pinyin;
	private String pinyinShort;
	private int order;
	private int cityType;
	private int uuid;
	// not written to the parcel
	private String note;
	
	/**
	 * Field order here is the wire format: base fields, then areaId, parentId, pinyin,
	 * pinyinShort, order, cityType and uuid.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(areaId);
		dest.writeInt(parentId);
		dest.writeString(pinyin);
		dest.writeString(pinyinShort);
		dest.writeInt(order);
		dest.writeInt(cityType);
		dest.writeInt(uuid);
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public String toString() {
		return "CityInfo [id=" + id + 
				", name=" + name + 
				", pinyin=" + getPinyin() + 
				", pinyin_short=" + pinyinShort + 
				"parent_id=" + parentId + 
				",uuid=" + uuid + 
				"]";
	}
	
	/**
	 * Must read fields in exactly the order writeToParcel wrote them. For example, swapping areaId
	 * and parentId here would silently exchange their values.
	 */
	public CityInfo(Parcel in){
		super(in);
		areaId = in.readInt();
		parentId = in.readInt();
		pinyin = in.readString();
		pinyinShort = in.readString();
		order = in.readInt();
		cityType = in.readInt();
		uuid = in.readInt();
	}
	
	public CityInfo(){}

	/**
	 * Overwrites the inherited id with the given hash, so the city is identified by that value
	 * from then on.
	 */
	public void setShowNameHash(int nameHash) {
		this.id = nameHash;
	}

	public int getAreaId() {
		return areaId;
	}

	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public String getPinyinShort() {
		return pinyinShort;
	}

	public void setPinyinShort(String pinyinShort) {
		this.pinyinShort = pinyinShort;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public int getCityType() {
		return cityType;
	}

	public void setCityType(int cityType) {
		this.cityType = cityType;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public int getUuid() {
		return uuid;
	}

	public void setUuid(int uuid) {
		this.uuid = uuid;
	}
}
