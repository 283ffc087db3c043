/*
 * Holds one channel entry as flat strings and ints and lets it travel as an Android Parcelable.
 * writeToParcel flattens the fields in a fixed sequence. The Parcel constructor, reached through
 * CREATOR, reads them back in that same sequence, so the two lists must change together. Several
 * getters are extra names for an existing field, so one setter changes the value every getter on
 * that field returns.
 */
package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

public class RssChannelItemInfo implements Parcelable {

	/**
	 * Android finds this factory by the exact field name CREATOR when it rebuilds an instance from
	 * a Parcel. newArray only allocates an array of nulls of the requested size.
	 */
	public static final Parcelable.Creator<RssChannelItemInfo> CREATOR = new Parcelable.Creator<RssChannelItemInfo>() {

		@Override
		public RssChannelItemInfo createFromParcel(Parcel source) {
			return new RssChannelItemInfo(source);
		}

		@Override
		public RssChannelItemInfo[] newArray(int size) {
			return new RssChannelItemInfo[size];
		}
	};

	private String category;
	private String audioUrl;
	private String guid;
	private int viewCount;
	private String link;
	private String author;
	private String sourceName;
	private String pubDate;
	private int updateTime;
	private String description;
	private String imageUrl;
	private String tags;
	private String coverUrl;
	private String extra;
	private String note;
	private String shareUrl;
	private int status;
	private String summary;
	private String fileUrl;
	private String articleLink;
	private String content;
	private int contentType;
	private String keyword;
	private String subtitle;
	private String classify;
	private String shortTitle;

	public RssChannelItemInfo() {
	}

	/**
	 * Reads values strictly in the order writeToParcel wrote them. The ints viewCount, updateTime,
	 * status and contentType sit between strings, so adding, removing or moving a field on one
	 * side only shifts every later read onto the wrong value.
	 */
	public RssChannelItemInfo(Parcel in) {
		category = in.readString();
		audioUrl = in.readString();
		guid = in.readString();
		viewCount = in.readInt();
		link = in.readString();
		author = in.readString();
		sourceName = in.readString();
		pubDate = in.readString();
		updateTime = in.readInt();
		description = in.readString();
		imageUrl = in.readString();
		tags = in.readString();
		coverUrl = in.readString();
		extra = in.readString();
		note = in.readString();
		shareUrl = in.readString();
		status = in.readInt();
		summary = in.readString();
		fileUrl = in.readString();
		articleLink = in.readString();
		content = in.readString();
		contentType = in.readInt();
		keyword = in.readString();
		subtitle = in.readString();
		classify = in.readString();
		shortTitle = in.readString();
	}

	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * flags is ignored and every field is written unconditionally; null strings are written as
	 * null and come back as null from readString.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(category);
		dest.writeString(audioUrl);
		dest.writeString(guid);
		dest.writeInt(viewCount);
		dest.writeString(link);
		dest.writeString(author);
		dest.writeString(sourceName);
		dest.writeString(pubDate);
		dest.writeInt(updateTime);
		dest.writeString(description);
		dest.writeString(imageUrl);
		dest.writeString(tags);
		dest.writeString(coverUrl);
		dest.writeString(extra);
		dest.writeString(note);
		dest.writeString(shareUrl);
		dest.writeInt(status);
		dest.writeString(summary);
		dest.writeString(fileUrl);
		dest.writeString(articleLink);
		dest.writeString(content);
		dest.writeInt(contentType);
		dest.writeString(keyword);
		dest.writeString(subtitle);
		dest.writeString(classify);
		dest.writeString(shortTitle);
	}

	public String getCategory() {
		return category;
	}

	/**
	 * getId, getNewsId, getItemId and getSiteId all return category, so setCategory is the single
	 * setter behind all five getters.
	 */
	public String getId() {
		return category;
	}

	public String getNewsId() {
		return category;
	}

	public String getItemId() {
		return category;
	}

	public String getSiteId() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	/**
	 * getTitle returns audioUrl, so its value follows setAudioUrl.
	 */
	public String getTitle() {
		return audioUrl;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public String getGuid() {
		return guid;
	}

	/**
	 * getArticleUrl and getUrl both return guid, so setGuid sets all three getters at once.
	 */
	public String getArticleUrl() {
		return guid;
	}

	public String getUrl() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public int getViewCount() {
		return viewCount;
	}

	/**
	 * getResourceType and getType both return viewCount, so setViewCount(3) makes getViewCount,
	 * getResourceType and getType all return 3.
	 */
	public int getResourceType() {
		return viewCount;
	}

	public int getType() {
		return viewCount;
	}

	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getSourceName() {
		return sourceName;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public String getPubDate() {
		return pubDate;
	}

	public void setPubDate(String pubDate) {
		this.pubDate = pubDate;
	}

	public int getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(int updateTime) {
		this.updateTime = updateTime;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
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

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public void setArticleLink(String articleLink) {
		this.articleLink = articleLink;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getContentType() {
		return contentType;
	}

	public String getKeyword() {
		return keyword;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getClassify() {
		return classify;
	}

	public String getShortTitle() {
		return shortTitle;
	}

	public void setShortTitle(String shortTitle) {
		this.shortTitle = shortTitle;
	}

	/**
	 * Stores true as 1 and false as 0 in the same int the int overload writes; for example
	 * setUpdateTime(true) makes getUpdateTime() return 1. An int argument selects the other
	 * overload and a boolean argument selects this one.
	 */
	public void setUpdateTime(boolean updateTime) {
		this.updateTime = updateTime ? 1 : 0;
	}
}
