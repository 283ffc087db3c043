/*
 * Holds a book record: link, cover URL, title, author, series and period. It also keeps the dxid,
 * isbn, npid, magid, ssnum and issn identifiers, all as strings. The class has setters and no
 * getters.
 */
package com.gartetor.scholarship.document;

/**
 * 书籍
 */
public class BookInfo {
	private String url;
	private String coverUrl;
	private String title;
	private String author;
	/**
	 * Every identifier is a String, so values with leading zeros or letters are stored unchanged.
	 */
	private String dxid;
	private String isbn;
	private String npid;
	private String magid;
	private String ssnum;
	private String issn;
	private String period;
	private String seriesName;

	public void setUrl(String url) {
		this.url = url;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setDxid(String dxid) {
		this.dxid = dxid;
	}

	public void setIsbn(String isbn) {
		this.isbn = isbn;
	}

	public void setNpid(String npid) {
		this.npid = npid;
	}

	public void setMagid(String magid) {
		this.magid = magid;
	}

	public void setSsnum(String ssnum) {
		this.ssnum = ssnum;
	}

	public void setIssn(String issn) {
		this.issn = issn;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public void setSeriesName(String seriesName) {
		this.seriesName = seriesName;
	}
}
