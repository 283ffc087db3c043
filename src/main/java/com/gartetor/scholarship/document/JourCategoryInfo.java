/*
 * Holds a journal record: magid, name, kunit, language, issn, period and the link to its cover
 * image. Every field is a String with a setter and no getter.
 */
package com.gartetor.scholarship.document;

/**
 * 期刊
 */
public class JourCategoryInfo {
	private String magid;
	private String journalName;
	private String kunit;
	private String language;
	private String issn;
	private String period;
	private String imgLink;

	public void setMagid(String magid) {
		this.magid = magid;
	}

	public void setJournalName(String journalName) {
		this.journalName = journalName;
	}

	public void setKunit(String kunit) {
		this.kunit = kunit;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setIssn(String issn) {
		this.issn = issn;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public void setImgLink(String imgLink) {
		this.imgLink = imgLink;
	}
}
