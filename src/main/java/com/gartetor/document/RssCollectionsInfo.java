/*
 * Holds a collection entry whose fields are protected so the download subclass can copy them
 * directly. Most fields are reachable through two getter names and two setter names that share one
 * field. For example, setTitle and setSiteId both write siteId, and getTitle and getSiteId both
 * read it. The last value written through either name is what every getter on that field returns.
 */
package com.gartetor.document;

public class RssCollectionsInfo {

	/**
	 * Protected rather than private so RssDownloadCollectionsInfo can copy each field in its
	 * constructor. Renaming or removing a field here breaks that copy.
	 */
	protected String cataId;
	protected String siteId;
	protected String siteName;
	protected String cover;
	protected String data;
	protected long lastUpdate;
	protected String abstracts;
	protected int readOffline;
	protected String owner;
	protected int siteOrder;
	protected int resourceType;
	protected int available;
	protected String url;
	protected int schoolId;
	protected int needLogin;
	protected int needRegist;
	protected int accountId;
	protected int canDelete;
	protected int useClientTool;
	protected int audioEpisode;
	protected String msg;
	protected String coverUrl;

	public RssCollectionsInfo() {
	}

	public String getCataId() {
		return cataId;
	}

	public String getCollectionId() {
		return cataId;
	}

	public void setCataId(String cataId) {
		this.cataId = cataId;
	}

	public void setCollectionId(String cataId) {
		this.cataId = cataId;
	}

	public String getSiteId() {
		return siteId;
	}

	public String getTitle() {
		return siteId;
	}

	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}

	public void setTitle(String siteId) {
		this.siteId = siteId;
	}

	public String getSiteName() {
		return siteName;
	}

	public String getAuthor() {
		return siteName;
	}

	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}

	public void setAuthor(String siteName) {
		this.siteName = siteName;
	}

	public String getCover() {
		return cover;
	}

	public String getPublisher() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setPublisher(String cover) {
		this.cover = cover;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public long getLastUpdate() {
		return lastUpdate;
	}

	public void setLastUpdate(long lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	/**
	 * setCreateTime writes lastUpdate, so it and setLastUpdate overwrite each other and
	 * getLastUpdate returns whichever ran last.
	 */
	public void setCreateTime(long lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	public String getAbstract() {
		return abstracts;
	}

	public void setAbstract(String abstracts) {
		this.abstracts = abstracts;
	}

	/**
	 * setLink writes abstracts, so getAbstract returns the link passed here when this runs after
	 * setAbstract.
	 */
	public void setLink(String abstracts) {
		this.abstracts = abstracts;
	}

	public int getReadOffline() {
		return readOffline;
	}

	/**
	 * readOffline backs getReadOffline, getItemCount and getSelected, and setReadOffline,
	 * setItemCount and setSelected all write it. For example setItemCount(12) followed by
	 * setSelected(1) leaves getItemCount() at 1.
	 */
	public int getItemCount() {
		return readOffline;
	}

	public void setReadOffline(int readOffline) {
		this.readOffline = readOffline;
	}

	public void setItemCount(int readOffline) {
		this.readOffline = readOffline;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	/**
	 * setDescription writes owner, so getOwner returns the description passed here.
	 */
	public void setDescription(String owner) {
		this.owner = owner;
	}

	public int getSiteOrder() {
		return siteOrder;
	}

	public int getType() {
		return siteOrder;
	}

	public void setSiteOrder(int siteOrder) {
		this.siteOrder = siteOrder;
	}

	public void setType(int siteOrder) {
		this.siteOrder = siteOrder;
	}

	public int getResourceType() {
		return resourceType;
	}

	public int getStatus() {
		return resourceType;
	}

	public void setResourceType(int resourceType) {
		this.resourceType = resourceType;
	}

	public void setStatus(int resourceType) {
		this.resourceType = resourceType;
	}

	public int getAvailable() {
		return available;
	}

	public int getOrder() {
		return available;
	}

	public void setAvailable(int available) {
		this.available = available;
	}

	public void setOrder(int available) {
		this.available = available;
	}

	public String getUrl() {
		return url;
	}

	public String getTag() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setTag(String url) {
		this.url = url;
	}

	public int getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(int schoolId) {
		this.schoolId = schoolId;
	}

	public int getNeedLogin() {
		return needLogin;
	}

	/**
	 * needLogin, needRegist, accountId, canDelete, useClientTool and audioEpisode each also serve
	 * under a counter or level name. For example setLikeCount(5) makes getNeedLogin() return 5.
	 */
	public int getLikeCount() {
		return needLogin;
	}

	public void setNeedLogin(int needLogin) {
		this.needLogin = needLogin;
	}

	public void setLikeCount(int needLogin) {
		this.needLogin = needLogin;
	}

	public int getNeedRegist() {
		return needRegist;
	}

	public int getShareCount() {
		return needRegist;
	}

	public void setNeedRegist(int needRegist) {
		this.needRegist = needRegist;
	}

	public void setShareCount(int needRegist) {
		this.needRegist = needRegist;
	}

	public int getAccountId() {
		return accountId;
	}

	public int getCommentCount() {
		return accountId;
	}

	public void setAccountId(int accountId) {
		this.accountId = accountId;
	}

	public void setCommentCount(int accountId) {
		this.accountId = accountId;
	}

	public int getCanDelete() {
		return canDelete;
	}

	public int getDownloadCount() {
		return canDelete;
	}

	public void setCanDelete(int canDelete) {
		this.canDelete = canDelete;
	}

	public void setDownloadCount(int canDelete) {
		this.canDelete = canDelete;
	}

	public int getUseClientTool() {
		return useClientTool;
	}

	public int getViewLevel() {
		return useClientTool;
	}

	public void setUseClientTool(int useClientTool) {
		this.useClientTool = useClientTool;
	}

	public void setViewLevel(int useClientTool) {
		this.useClientTool = useClientTool;
	}

	public int getAudioEpisode() {
		return audioEpisode;
	}

	public int getVersion() {
		return audioEpisode;
	}

	public void setAudioEpisode(int audioEpisode) {
		this.audioEpisode = audioEpisode;
	}

	public void setVersion(int audioEpisode) {
		this.audioEpisode = audioEpisode;
	}

	public String getMsg() {
		return msg;
	}

	public String getExtraInfo() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setExtraInfo(String msg) {
		this.msg = msg;
	}

	/**
	 * coverUrl is a separate field from cover, so setCoverUrl does not change what getCover or
	 * getPublisher return.
	 */
	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	/**
	 * setReadCount writes schoolId, so getSchoolId returns the read count passed here.
	 */
	public void setReadCount(int schoolId) {
		this.schoolId = schoolId;
	}

	public int getSelected() {
		return readOffline;
	}

	public void setSelected(int selected) {
		this.readOffline = selected;
	}
}
