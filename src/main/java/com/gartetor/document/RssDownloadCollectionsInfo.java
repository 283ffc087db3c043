/*
 * Extends a collection entry with an int download state and adds a constructor that copies every
 * field of an existing entry into the new object.
 */
package com.gartetor.document;

public class RssDownloadCollectionsInfo extends RssCollectionsInfo {

	private int downloadState;

	public RssDownloadCollectionsInfo() {
	}

	/**
	 * Assigns the parent's protected fields directly. A null info throws NullPointerException at
	 * the first read, and downloadState stays 0 after the copy.
	 */
	public RssDownloadCollectionsInfo(RssCollectionsInfo info) {
		cataId = info.cataId;
		siteId = info.siteId;
		siteName = info.siteName;
		cover = info.cover;
		data = info.data;
		lastUpdate = info.lastUpdate;
		abstracts = info.abstracts;
		readOffline = info.readOffline;
		owner = info.owner;
		siteOrder = info.siteOrder;
		resourceType = info.resourceType;
		available = info.available;
		url = info.url;
		schoolId = info.schoolId;
		needLogin = info.needLogin;
		needRegist = info.needRegist;
		accountId = info.accountId;
		canDelete = info.canDelete;
		useClientTool = info.useClientTool;
		audioEpisode = info.audioEpisode;
		msg = info.msg;
		coverUrl = info.coverUrl;
		// setReadCount writes schoolId and setSelected writes readOffline, so these two calls
		// store the same values already copied above.
		setReadCount(info.schoolId);
		setSelected(info.readOffline);
	}

	public int getDownloadState() {
		return downloadState;
	}

	public void setDownloadState(int downloadState) {
		this.downloadState = downloadState;
	}
}
