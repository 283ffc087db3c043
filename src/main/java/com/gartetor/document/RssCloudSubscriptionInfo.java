/*
 * Holds a cloud subscription record whose setters use one set of names and whose getters return
 * those values under other names. getTitle gives uuid, getAuthor gives name, getCoverUrl and
 * getPublisher both give cover, getStatus gives scribeType, getTag gives linkUrl and getVersion
 * gives itemCount.
 */
package com.gartetor.document;

public class RssCloudSubscriptionInfo {

	private String uuid;
	private String name;
	private String cover;
	private int scribeType;
	private String linkUrl;
	private int itemCount;
	private String cataId;
	private String dxid;
	private String id;
	private long insertTime;
	private String pubDate;
	private int unread;
	private String userId;

	public RssCloudSubscriptionInfo() {
	}

	public String getTitle() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getName() {
		return name;
	}

	public String getAuthor() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCoverUrl() {
		return cover;
	}

	/**
	 * Reads cover, the same field as getCoverUrl, so one setCover call changes both results.
	 */
	public String getPublisher() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	/**
	 * Returns scribeType as set by setScribeType; it is 0 until that setter runs.
	 */
	public int getStatus() {
		return scribeType;
	}

	public void setScribeType(int scribeType) {
		this.scribeType = scribeType;
	}

	public String getTag() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	/**
	 * Returns itemCount, so setItemCount(7) makes getVersion() return 7.
	 */
	public int getVersion() {
		return itemCount;
	}

	public void setItemCount(int itemCount) {
		this.itemCount = itemCount;
	}

	public void setCataId(String cataId) {
		this.cataId = cataId;
	}

	public void setDxid(String dxid) {
		this.dxid = dxid;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setInsertTime(long insertTime) {
		this.insertTime = insertTime;
	}

	public void setPubDate(String pubDate) {
		this.pubDate = pubDate;
	}

	public void setUnread(int unread) {
		this.unread = unread;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
