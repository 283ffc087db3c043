/*
 * Holds a favorite record in which most getters and setters use their own field. A few getters are
 * second names for a field: getUrl returns detailUrl, getType returns resourceType and
 * getSourceName returns source. The view count is written through setReadCount and read through
 * getViewCount.
 */
package com.gartetor.document;

public class RssFavoriteInfo {

	private String id;
	private String newsId;
	private String title;
	private String author;
	private String abstracts;
	private String article;
	private String articleLink;
	private String audioUrl;
	/**
	 * cataId, category and siteId are independent strings, and setting one leaves the others
	 * unchanged.
	 */
	private String cataId;
	private String category;
	private String cover;
	private String coverUrl;
	private String detailUrl;
	private String imageUrl;
	private long insertTime;
	private String isbn;
	private String link;
	/**
	 * pubData and pubDate are separate fields with their own accessors, so setting one leaves the
	 * other unchanged.
	 */
	private String pubData;
	private String pubDate;
	private int resourceType;
	private String shareUrl;
	private String siteId;
	private String source;
	private String sourceUrl;
	private int status;
	private String summary;
	private String tags;
	private String fileUrl;
	private int updateTime;
	private int version;
	private int viewCount;
	private String content;
	private String extra;
	private int zoom;

	public RssFavoriteInfo() {
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getAbstract() {
		return abstracts;
	}

	public void setAbstract(String abstracts) {
		this.abstracts = abstracts;
	}

	public String getArticle() {
		return article;
	}

	public void setArticle(String article) {
		this.article = article;
	}

	public String getArticleLink() {
		return articleLink;
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public String getCataId() {
		return cataId;
	}

	public void setCataId(String cataId) {
		this.cataId = cataId;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	/**
	 * Returns detailUrl, the same value as getDetailUrl.
	 */
	public String getUrl() {
		return detailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public long getInsertTime() {
		return insertTime;
	}

	public void setInsertTime(long insertTime) {
		this.insertTime = insertTime;
	}

	public String getIsbn() {
		return isbn;
	}

	public void setIsbn(String isbn) {
		this.isbn = isbn;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getPubData() {
		return pubData;
	}

	public void setPubData(String pubData) {
		this.pubData = pubData;
	}

	public String getPubDate() {
		return pubDate;
	}

	public void setPubDate(String pubDate) {
		this.pubDate = pubDate;
	}

	public int getResourceType() {
		return resourceType;
	}

	/**
	 * Returns resourceType, the same value as getResourceType, so setResourceType sets both.
	 */
	public int getType() {
		return resourceType;
	}

	public void setResourceType(int resourceType) {
		this.resourceType = resourceType;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getSiteId() {
		return siteId;
	}

	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}

	public String getSource() {
		return source;
	}

	/**
	 * Returns source, so one setSource call fills both getSource and getSourceName.
	 */
	public String getSourceName() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getSourceUrl() {
		return sourceUrl;
	}

	public void setSourceUrl(String sourceUrl) {
		this.sourceUrl = sourceUrl;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getTags() {
		return tags;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public int getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(int updateTime) {
		this.updateTime = updateTime;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public int getViewCount() {
		return viewCount;
	}

	/**
	 * Writes viewCount; for example setReadCount(30) makes getViewCount() return 30.
	 */
	public void setReadCount(int viewCount) {
		this.viewCount = viewCount;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setZoom(int zoom) {
		this.zoom = zoom;
	}
}
