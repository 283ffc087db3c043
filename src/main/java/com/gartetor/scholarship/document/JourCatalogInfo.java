/*
 * Holds a journal catalog entry's name and URL, with setters only.
 */
package com.gartetor.scholarship.document;

/**
 * 期刊目录
 */
public class JourCatalogInfo {
	private String name;
	private String url;

	public void setName(String name) {
		this.name = name;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
