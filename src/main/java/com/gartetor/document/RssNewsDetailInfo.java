/*
 * Adds a read flag, a media type and a catalogue id to the channel item, and exposes two inherited
 * values under other names.
 */
package com.gartetor.document;

public class RssNewsDetailInfo extends RssChannelItemInfo {

	private boolean read;
	private int mediaType;
	private String cataId;

	public RssNewsDetailInfo() {
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public int getMediaType() {
		return mediaType;
	}

	public void setCataId(String cataId) {
		this.cataId = cataId;
	}

	/**
	 * Int form of the read flag: any nonzero value counts as read, so 2 gives true and only 0
	 * gives false.
	 */
	public void setRead(int read) {
		this.read = read != 0;
	}

	/**
	 * Same value as the inherited getViewCount.
	 */
	public int getReadCount() {
		return getViewCount();
	}

	public String getSource() {
		return getSourceName();
	}

	/**
	 * Stores into mediaType, the field getMediaType returns.
	 */
	public void setType(int type) {
		this.mediaType = type;
	}
}
