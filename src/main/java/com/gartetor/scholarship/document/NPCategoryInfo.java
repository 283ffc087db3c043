/*
 * Holds a newspaper record with npid, npname, period, issn and an image link. It extends CateInfo,
 * so it also carries cid and name.
 */
package com.gartetor.scholarship.document;

/**
 * 报纸
 */
public class NPCategoryInfo extends CateInfo {
	private String npid;
	private String npname;
	private String period;
	private String issn;
	private String imgLink;

	public void setNpid(String npid) {
		this.npid = npid;
	}

	public void setNpname(String npname) {
		this.npname = npname;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public void setIssn(String issn) {
		this.issn = issn;
	}

	public void setImgLink(String imgLink) {
		this.imgLink = imgLink;
	}
}
