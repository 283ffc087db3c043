/*
 * Data holder for one OPDS catalog entry. Text fields start as empty strings, with title as a
 * single space, so reading an unset field gives a string rather than null, and count starts at 0.
 * The links list gathers the entry's links. The cover and alternate links are held separately and
 * stay null until set.
 */
package com.gartetor.bookstore.opds;

import java.util.ArrayList;
import java.util.List;

public class OpdsEntry {
	
	public String id = "";

	public String title = " ";

	public String  author = "";

	public String updated = "";
	
	public String published = "";
	
	public String category = "";
	
	public int count = 0;
	
	public OpdsLink coverLink;
	

	private OpdsLink alternateLink;
	
	private boolean loaded = false;
	
	public List<OpdsLink> links = new ArrayList<OpdsLink>();
	
	public String getUpdated() {
		return updated;
	}

	public String getPublished() {
		return published;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public OpdsLink getAlternateLink() {
		return alternateLink;
	}
	
	

	public OpdsLink getCoverLink() {
		return coverLink;
	}

	public void setCoverLink(OpdsLink coverLink) {
		this.coverLink = coverLink;
	}

	public void setAlternateLink(OpdsLink alternateLink) {
		this.alternateLink = alternateLink;
	}

	public String getAuthor() {
		return author;
	}
}
