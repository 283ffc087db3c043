/*
 * Holds the detail of a journal article: journal name, author and authorUnit, publishDate, qihao,
 * from, keyword, page and ssnum. Every field, including the date and page, is an unparsed String,
 * and the class has setters only.
 */
package com.gartetor.scholarship.document;

/**
 * 期刊文章详情
 */
public class JournalDetailInfo {
	private String journalName;
	private String author;
	private String publishDate;
	private String qihao;
	private String authorUnit;
	private String from;
	private String keyword;
	private String page;
	private String ssnum;

	public void setJournalName(String journalName) {
		this.journalName = journalName;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}

	public void setQihao(String qihao) {
		this.qihao = qihao;
	}

	public void setAuthorUnit(String authorUnit) {
		this.authorUnit = authorUnit;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public void setSsnum(String ssnum) {
		this.ssnum = ssnum;
	}
}
