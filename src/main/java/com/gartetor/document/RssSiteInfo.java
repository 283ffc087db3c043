/*
 * Parcelable value object for a site entry: id, title, cover, insert time, publication data,
 * abstract, article body and link, resource type, source and its URL, version data and a string of
 * reader users. CREATOR rebuilds it through the Parcel constructor, and writeToParcel writes the
 * same fourteen fields. The two must stay in the same order with the same types, because a Parcel
 * carries no field names and each read simply takes the next value.
 */
package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

public class RssSiteInfo implements Parcelable {

	private String id;
	private String title;
	private String cover;
	private int insertTime;
	private String pubData;
	private String abstracts;
	private String article;
	private String articleLink;
	private int resourceType;
	private String source;
	private String sourceUrl;
	private int version;
	private String reversion;
	private String alreadyReadedUsers;

	/**
	 * Parcelable requires this public static field named CREATOR; newArray lets typed arrays of
	 * this class be read back from a Parcel.
	 */
	public static final Parcelable.Creator<RssSiteInfo> CREATOR = new Parcelable.Creator<RssSiteInfo>() {
		@Override
		public RssSiteInfo createFromParcel(Parcel in) {
			return new RssSiteInfo(in);
		}

		@Override
		public RssSiteInfo[] newArray(int size) {
			return new RssSiteInfo[size];
		}
	};

	/**
	 * Leaves every String null and every int 0, for filling through the setters.
	 */
	public RssSiteInfo() {
	}

	/**
	 * Reads in exactly the order writeToParcel writes. Strings and ints are interleaved
	 * (insertTime is the fourth value, resourceType the ninth), so moving or retyping one line
	 * shifts every later field.
	 */
	public RssSiteInfo(Parcel in) {
		id = in.readString();
		title = in.readString();
		cover = in.readString();
		insertTime = in.readInt();
		pubData = in.readString();
		abstracts = in.readString();
		article = in.readString();
		articleLink = in.readString();
		resourceType = in.readInt();
		source = in.readString();
		sourceUrl = in.readString();
		version = in.readInt();
		reversion = in.readString();
		alreadyReadedUsers = in.readString();
	}

	@Override
	public int describeContents() {
		// 0 declares that the parcelled contents hold no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(title);
		dest.writeString(cover);
		dest.writeInt(insertTime);
		dest.writeString(pubData);
		dest.writeString(abstracts);
		dest.writeString(article);
		dest.writeString(articleLink);
		dest.writeInt(resourceType);
		dest.writeString(source);
		dest.writeString(sourceUrl);
		dest.writeInt(version);
		dest.writeString(reversion);
		dest.writeString(alreadyReadedUsers);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public int getInsertTime() {
		return insertTime;
	}

	public void setInsertTime(int insertTime) {
		this.insertTime = insertTime;
	}

	public String getPubData() {
		return pubData;
	}

	public void setPubData(String pubData) {
		this.pubData = pubData;
	}

	public String getAbstracts() {
		return abstracts;
	}

	public void setAbstracts(String abstracts) {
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

	public void setArticleLink(String articleLink) {
		this.articleLink = articleLink;
	}

	public int getResourceType() {
		return resourceType;
	}

	public void setResourceType(int resourceType) {
		this.resourceType = resourceType;
	}

	public String getSource() {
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

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getReversion() {
		return reversion;
	}

	public void setReversion(String reversion) {
		this.reversion = reversion;
	}

	public String getAlreadyReadedUsers() {
		return alreadyReadedUsers;
	}

	/**
	 * getReadUsers and getUsers both return the same field as getAlreadyReadedUsers, so all three
	 * change together through setAlreadyReadedUsers.
	 */
	public String getReadUsers() {
		return alreadyReadedUsers;
	}

	public String getUsers() {
		return alreadyReadedUsers;
	}

	public void setAlreadyReadedUsers(String alreadyReadedUsers) {
		this.alreadyReadedUsers = alreadyReadedUsers;
	}
}
