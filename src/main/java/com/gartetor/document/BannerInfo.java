/*
 * A banner record with plain accessors. Several getters use other names than their fields: getUrl
 * returns appUrl, getChannelId returns appId and getType returns useClientTool. Most fields have
 * only setters and are never read here.
 */
package com.gartetor.document;

public class BannerInfo {

	private String id;
	private String title;
	private String appUrl;
	private String appId;
	/**
	 * Stored as an int and returned unchanged by getType; no range is checked.
	 */
	private int useClientTool;
	private String androidPadLogo;
	private String androidPhoneLogo;
	private int available;
	private String description;
	private long insertTime;
	private int isWebapp;
	private int needLogin;
	private int norder;
	private int productId;
	private int unitId;

	public BannerInfo() {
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

	public String getUrl() {
		return appUrl;
	}

	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}

	public String getChannelId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	/**
	 * The banner type is the useClientTool value as stored, with no mapping or default.
	 */
	public int getType() {
		return useClientTool;
	}

	public void setUseClientTool(int useClientTool) {
		this.useClientTool = useClientTool;
	}

	public void setAndroidPadLogo(String androidPadLogo) {
		this.androidPadLogo = androidPadLogo;
	}

	public String getAndroidPhoneLogo() {
		return androidPhoneLogo;
	}

	public void setAndroidPhoneLogo(String androidPhoneLogo) {
		this.androidPhoneLogo = androidPhoneLogo;
	}

	public void setAvailable(int available) {
		this.available = available;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setInsertTime(long insertTime) {
		this.insertTime = insertTime;
	}

	public void setIsWebapp(int isWebapp) {
		this.isWebapp = isWebapp;
	}

	public void setNeedLogin(int needLogin) {
		this.needLogin = needLogin;
	}

	public void setNorder(int norder) {
		this.norder = norder;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public void setUnitId(int unitId) {
		this.unitId = unitId;
	}
}
