/*
 * Holds the permission values, owner, dates and key of a book's licence, filled one field at a
 * time through its setters. The permissions and limits are boxed Integers, so a field the source
 * never supplied stays null rather than 0. bookKey is the only value this class lets callers read
 * back.
 */
package com.elnoren.document;

/**
 * 书的授权证书(由BookCertXmlHandler从证书XML读出).
 */
public class BookCertJC {

	/**
	 * Null until setCopyPermission is called, which tells apart "not given" from an explicit 0.
	 */
	private Integer copyPermission;
	private Integer printPermission;
	private Integer downloadPermission;
	private Integer spreadPermission;
	private String certExpdate;
	private String userName;
	private String userId;
	private String createDate;
	private String ssid;
	private String bookKey;
	private String auth;
	private String reserve;
	private Integer availableTime;
	private Integer encrypt;
	private Integer binddingType;

	public void setCopyPermission(Integer copyPermission) {
		this.copyPermission = copyPermission;
	}

	public void setPrintPermission(Integer printPermission) {
		this.printPermission = printPermission;
	}

	public void setDownloadPermission(Integer downloadPermission) {
		this.downloadPermission = downloadPermission;
	}

	public void setSpreadPermission(Integer spreadPermission) {
		this.spreadPermission = spreadPermission;
	}

	public void setCertExpdate(String certExpdate) {
		this.certExpdate = certExpdate;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	/**
	 * This is the only getter. Every other field can be written but is not readable through this
	 * class.
	 */
	public String getBookKey() {
		return bookKey;
	}

	public void setBookKey(String bookKey) {
		this.bookKey = bookKey;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public void setReserve(String reserve) {
		this.reserve = reserve;
	}

	public void setAvailableTime(Integer availableTime) {
		this.availableTime = availableTime;
	}

	public void setEncrypt(Integer encrypt) {
		this.encrypt = encrypt;
	}

	public void setBinddingType(Integer binddingType) {
		this.binddingType = binddingType;
	}
}
