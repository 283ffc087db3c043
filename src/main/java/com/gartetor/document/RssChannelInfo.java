/*
 * Describes one RSS channel or source with twenty-seven fields, which writeToParcel writes and the
 * Parcel constructor reads back in the same fixed order. Many getters and setters are aliases:
 * several names map onto one field, and several names differ from the field they touch, so one
 * setter can change what many getters return. The comments below give, for each group, the field
 * actually read or written. It implements IResourceInfo alongside Parcelable.
 */
package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

public class RssChannelInfo implements IResourceInfo, Parcelable {

	public static final Parcelable.Creator<RssChannelInfo> CREATOR = new RssChannelInfoCreator();

	private String id;
	private String title;
	private String author;
	private String publisher;
	private int status;
	private int order;
	private String tag;
	private int downloadCount;
	private int likeCount;
	private int shareCount;
	private int commentCount;
	private int viewLevel;
	private int version;
	private String extraInfo;
	private String description;
	private String category;
	private String cataId;
	private String imageUrl;
	private int sortOrder;
	private String url;
	private int addState;
	private int subscribeState;
	private int readMode;
	private int scribeType;
	private String siteLogoUrl;
	private String siteName;
	private String siteUuid;

	public RssChannelInfo() {
	}

	public RssChannelInfo(Parcel in) {
		// Read order must mirror writeToParcel field by field; with twenty-seven mixed string and
		// int values, one misplaced line shifts everything after it.
		id = in.readString();
		title = in.readString();
		author = in.readString();
		publisher = in.readString();
		status = in.readInt();
		order = in.readInt();
		tag = in.readString();
		downloadCount = in.readInt();
		likeCount = in.readInt();
		shareCount = in.readInt();
		commentCount = in.readInt();
		viewLevel = in.readInt();
		version = in.readInt();
		extraInfo = in.readString();
		description = in.readString();
		category = in.readString();
		cataId = in.readString();
		imageUrl = in.readString();
		sortOrder = in.readInt();
		url = in.readString();
		addState = in.readInt();
		subscribeState = in.readInt();
		readMode = in.readInt();
		scribeType = in.readInt();
		siteLogoUrl = in.readString();
		siteName = in.readString();
		siteUuid = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(title);
		dest.writeString(author);
		dest.writeString(publisher);
		dest.writeInt(status);
		dest.writeInt(order);
		dest.writeString(tag);
		dest.writeInt(downloadCount);
		dest.writeInt(likeCount);
		dest.writeInt(shareCount);
		dest.writeInt(commentCount);
		dest.writeInt(viewLevel);
		dest.writeInt(version);
		dest.writeString(extraInfo);
		dest.writeString(description);
		dest.writeString(category);
		dest.writeString(cataId);
		dest.writeString(imageUrl);
		dest.writeInt(sortOrder);
		dest.writeString(url);
		dest.writeInt(addState);
		dest.writeInt(subscribeState);
		dest.writeInt(readMode);
		dest.writeInt(scribeType);
		dest.writeString(siteLogoUrl);
		dest.writeString(siteName);
		dest.writeString(siteUuid);
	}

	public String getId() {
		return id;
	}

	/**
	 * getId and getSourceId both return id.
	 */
	public String getSourceId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * getTitle, getSiteId, getChannelId and getUuid all return title; setTitle and setUuid both
	 * overwrite it.
	 */
	public String getSiteId() {
		return title;
	}

	public String getChannelId() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAuthor() {
		return author;
	}

	/**
	 * getAuthor, getChannelName, getName and getChannel all return author, and setAuthor, setName
	 * and setChannel all overwrite it.
	 */
	public String getChannelName() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	/**
	 * getLogoUrl and getLink both return publisher.
	 */
	public String getLogoUrl() {
		return publisher;
	}

	public String getLink() {
		return publisher;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * getStatus, getType and getResourceType all read status, which setStatus and setType both
	 * write.
	 */
	public int getType() {
		return status;
	}

	public int getResourceType() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setType(int status) {
		this.status = status;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public String getTag() {
		return tag;
	}

	/**
	 * Returns tag, as getTag does.
	 */
	public String getChannelUrl() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public int getDownloadCount() {
		return downloadCount;
	}

	/**
	 * This int overload of setDescription writes downloadCount, while the String overload further
	 * down writes description. Java picks the overload by argument type, so setDescription(3) sets
	 * downloadCount to 3.
	 */
	public void setDescription(int downloadCount) {
		this.downloadCount = downloadCount;
	}

	/**
	 * Returns likeCount, the value set by setLikeCount.
	 */
	public int getNeedLogin() {
		return likeCount;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	/**
	 * shareCount and commentCount have only setters; they still cross the Parcel.
	 */
	public void setShareCount(int shareCount) {
		this.shareCount = shareCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	/**
	 * Returns viewLevel, set through setViewLevel.
	 */
	public int getAppType() {
		return viewLevel;
	}

	public void setViewLevel(int viewLevel) {
		this.viewLevel = viewLevel;
	}

	public int getVersion() {
		return version;
	}

	/**
	 * Returns version; setVersion and setEpisode both write it.
	 */
	public int getEpisodeCount() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public void setEpisode(int version) {
		this.version = version;
	}

	/**
	 * Returns extraInfo.
	 */
	public String getNotice() {
		return extraInfo;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	/**
	 * Returns description, which the String overload of setDescription sets.
	 */
	public String getOwner() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	/**
	 * Returns cataId.
	 */
	public String getCollectionId() {
		return cataId;
	}

	public void setCataId(String cataId) {
		this.cataId = cataId;
	}

	public String getName() {
		return author;
	}

	public void setName(String name) {
		this.author = name;
	}

	public String getChannel() {
		return author;
	}

	public void setChannel(String channel) {
		this.author = channel;
	}

	public String getImgUrl() {
		return imageUrl;
	}

	/**
	 * getImgUrl and getExtra both return imageUrl.
	 */
	public String getExtra() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * sortOrder, category, readMode, scribeType and the three site fields can only be set here and
	 * leave the object only through writeToParcel.
	 */
	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public String getUuid() {
		return title;
	}

	public void setUuid(String uuid) {
		this.title = uuid;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getAddState() {
		return addState;
	}

	public void setAddState(int addState) {
		this.addState = addState;
	}

	public int getSubscribeState() {
		return subscribeState;
	}

	public void setSubscribeState(int subscribeState) {
		this.subscribeState = subscribeState;
	}

	/**
	 * Writes status, the field behind getStatus, getType and getResourceType, and leaves
	 * subscribeState unchanged.
	 */
	public void setSubscribeStatus(int status) {
		this.status = status;
	}

	public void setReadMode(int readMode) {
		this.readMode = readMode;
	}

	public void setScribeType(int scribeType) {
		this.scribeType = scribeType;
	}

	public void setSiteLogoUrl(String siteLogoUrl) {
		this.siteLogoUrl = siteLogoUrl;
	}

	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}

	public void setSiteUuid(String siteUuid) {
		this.siteUuid = siteUuid;
	}
}
