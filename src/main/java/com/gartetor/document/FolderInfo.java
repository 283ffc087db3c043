/*
 * Plain holder for a folder's name, count, index, size, a wifiOnly value and a username; it is not
 * Parcelable, so it cannot be placed in an Intent as one.
 */
package com.gartetor.document;

public class FolderInfo {

	private String name;
	private int count;
	private int index;
	private int size;
	/**
	 * Kept as an int; nothing here restricts its values to 0 and 1.
	 */
	private int wifiOnly;
	private String username;

	public FolderInfo() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public int getWifiOnly() {
		return wifiOnly;
	}

	public void setWifiOnly(int wifiOnly) {
		this.wifiOnly = wifiOnly;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
