/*
 * Describes one catalogue entry (path, name, sort order, description, level, child count and icon
 * URL) and parcels the seven fields in a fixed order. It implements IResourceInfo alongside
 * Parcelable. Several getters are aliases that read another field, as noted at each one.
 */
package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

public class RssCataInfo implements IResourceInfo, Parcelable {

	public static final Parcelable.Creator<RssCataInfo> CREATOR = new RssCataInfoCreator();

	private String path;
	private String name;
	private int sortOrder;
	private String description;
	private int level;
	private int childCount;
	private String iconUrl;

	public RssCataInfo() {
	}

	public RssCataInfo(Parcel in) {
		path = in.readString();
		name = in.readString();
		sortOrder = in.readInt();
		description = in.readString();
		level = in.readInt();
		childCount = in.readInt();
		iconUrl = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(path);
		dest.writeString(name);
		dest.writeInt(sortOrder);
		dest.writeString(description);
		dest.writeInt(level);
		dest.writeInt(childCount);
		dest.writeString(iconUrl);
	}

	public String getPath() {
		return path;
	}

	/**
	 * getCataId and getId both return path, so setPath changes what getPath, getCataId and getId
	 * all report.
	 */
	public String getCataId() {
		return path;
	}

	public String getId() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getName() {
		return name;
	}

	/**
	 * Alias of getName.
	 */
	public String getCataName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	/**
	 * Returns sortOrder, so setSortOrder changes both this and getSortOrder.
	 */
	public int getResourceType() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	/**
	 * Returns description, the value set through setDescription.
	 */
	public String getUrl() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * level and childCount have only setters, yet both cross the Parcel.
	 */
	public void setLevel(int level) {
		this.level = level;
	}

	public void setChildCount(int childCount) {
		this.childCount = childCount;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
}
