/*
 * Bundles the options for opening web content as a Parcelable: url, title, page range, button
 * visibility, action strings and page styling. writeToParcel and the Parcel constructor list the
 * 26 fields in one fixed sequence that must stay identical on both sides. Several accessors are
 * second names for an existing field, so a setter with an unrelated name can overwrite the value
 * another getter reads.
 */
package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

public class WebViewerParams implements Parcelable {

	/**
	 * Android looks up this factory by the name CREATOR to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator<WebViewerParams> CREATOR = new Parcelable.Creator<WebViewerParams>() {

		@Override
		public WebViewerParams createFromParcel(Parcel source) {
			return new WebViewerParams(source);
		}

		@Override
		public WebViewerParams[] newArray(int size) {
			return new WebViewerParams[size];
		}
	};

	private String url;
	private String title;
	private int showTitle;
	private String html;
	private int endPage;
	private int startPage;
	private String pageUrl;
	private String coverUrl;
	private int category;
	private String channel;
	private String version;
	private int type;
	private int lineSpacing;
	private int useClientTool;
	private int backButtonHidden;
	private int homeButtonEnabled;
	private int homeButtonHidden;
	private String activityAction;
	private String startAction;
	private String broadcastAction;
	private String bookmark;
	private String lastPosition;
	private int zoom;
	private int pageStyle;
	private int pageTheme;
	private String pageExtras;

	public WebViewerParams() {
	}

	/**
	 * Reads each value in the order writeToParcel writes it. Strings and ints interleave, so
	 * swapping two lines on one side only misreads every later field.
	 */
	public WebViewerParams(Parcel in) {
		url = in.readString();
		title = in.readString();
		showTitle = in.readInt();
		html = in.readString();
		endPage = in.readInt();
		startPage = in.readInt();
		pageUrl = in.readString();
		coverUrl = in.readString();
		category = in.readInt();
		channel = in.readString();
		version = in.readString();
		type = in.readInt();
		lineSpacing = in.readInt();
		useClientTool = in.readInt();
		backButtonHidden = in.readInt();
		homeButtonEnabled = in.readInt();
		homeButtonHidden = in.readInt();
		activityAction = in.readString();
		startAction = in.readString();
		broadcastAction = in.readString();
		bookmark = in.readString();
		lastPosition = in.readString();
		zoom = in.readInt();
		pageStyle = in.readInt();
		pageTheme = in.readInt();
		pageExtras = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(url);
		dest.writeString(title);
		dest.writeInt(showTitle);
		dest.writeString(html);
		dest.writeInt(endPage);
		dest.writeInt(startPage);
		dest.writeString(pageUrl);
		dest.writeString(coverUrl);
		dest.writeInt(category);
		dest.writeString(channel);
		dest.writeString(version);
		dest.writeInt(type);
		dest.writeInt(lineSpacing);
		dest.writeInt(useClientTool);
		dest.writeInt(backButtonHidden);
		dest.writeInt(homeButtonEnabled);
		dest.writeInt(homeButtonHidden);
		dest.writeString(activityAction);
		dest.writeString(startAction);
		dest.writeString(broadcastAction);
		dest.writeString(bookmark);
		dest.writeString(lastPosition);
		dest.writeInt(zoom);
		dest.writeInt(pageStyle);
		dest.writeInt(pageTheme);
		dest.writeString(pageExtras);
	}

	public String getUrl() {
		return url;
	}

	/**
	 * getAuthor and getText return url and setAuthor writes url, so setAuthor replaces the address
	 * that getUrl returns.
	 */
	public String getAuthor() {
		return url;
	}

	public String getText() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setAuthor(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getShowTitle() {
		return showTitle;
	}

	/**
	 * setFontSize writes showTitle, the same int that setShowTitleBar sets to 1 or 0. A later call
	 * of either one overwrites the other, and getShowTitle returns the last value.
	 */
	public void setFontSize(int showTitle) {
		this.showTitle = showTitle;
	}

	public String getHtml() {
		return html;
	}

	/**
	 * setNote writes html, which getHtml returns.
	 */
	public void setNote(String html) {
		this.html = html;
	}

	public int getEndPage() {
		return endPage;
	}

	/**
	 * Returns endPage, so setEndPage also sets the value read here.
	 */
	public int getLoginRequired() {
		return endPage;
	}

	public void setEndPage(int endPage) {
		this.endPage = endPage;
	}

	public int getStartPage() {
		return startPage;
	}

	/**
	 * getOpenType and setOpenType use startPage, so getStartPage follows setOpenType.
	 */
	public int getOpenType() {
		return startPage;
	}

	public void setStartPage(int startPage) {
		this.startPage = startPage;
	}

	public void setOpenType(int startPage) {
		this.startPage = startPage;
	}

	public String getPageUrl() {
		return pageUrl;
	}

	/**
	 * Returns pageUrl, so setPageUrl also sets the image URL.
	 */
	public String getImageUrl() {
		return pageUrl;
	}

	public void setPageUrl(String pageUrl) {
		this.pageUrl = pageUrl;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	/**
	 * Returns coverUrl, so setCoverUrl also sets the summary.
	 */
	public String getSummary() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setLineSpacing(int lineSpacing) {
		this.lineSpacing = lineSpacing;
	}

	/**
	 * The values read from here through getZoom are assigned only by the Parcel constructor in
	 * this class. On an object built with the no-argument constructor they stay 0 or null.
	 */
	public int getUseClientTool() {
		return useClientTool;
	}

	public int getBackButtonHidden() {
		return backButtonHidden;
	}

	public int getHomeButtonEnabled() {
		return homeButtonEnabled;
	}

	public int getHomeButtonHidden() {
		return homeButtonHidden;
	}

	public String getActivityAction() {
		return activityAction;
	}

	public String getStartAction() {
		return startAction;
	}

	public String getBroadcastAction() {
		return broadcastAction;
	}

	public String getBookmark() {
		return bookmark;
	}

	public String getLastPosition() {
		return lastPosition;
	}

	public int getZoom() {
		return zoom;
	}

	public int getPageStyle() {
		return pageStyle;
	}

	public void setPageStyle(int pageStyle) {
		this.pageStyle = pageStyle;
	}

	public int getPageTheme() {
		return pageTheme;
	}

	public void setPageTheme(int pageTheme) {
		this.pageTheme = pageTheme;
	}

	public String getPageExtras() {
		return pageExtras;
	}

	public void setPageExtras(String pageExtras) {
		this.pageExtras = pageExtras;
	}

	/**
	 * Stores true as 1 and false as 0 in showTitle; for example setShowTitleBar(false) makes
	 * getShowTitle() return 0.
	 */
	public void setShowTitleBar(boolean show) {
		this.showTitle = show ? 1 : 0;
	}
}
