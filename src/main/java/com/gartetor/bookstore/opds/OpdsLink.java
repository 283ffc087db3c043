/*
 * Serializable holder for an Atom link's MIME type, URL, relation and title. The no-argument
 * constructor sets all four to a single space. The three-argument constructor leaves title null.
 */
package com.gartetor.bookstore.opds;

import java.io.Serializable;

/**
 * <span style="font-weight:bold;">OPDS 超链接类</span>
 * <p>详细说明如下：</p>
 * <ul>
 * <li>保存超链接数据</li>
 * <li>用来区分超链接类型，比如文本、图片等</li>
 * </ul>
 *
 */
@SuppressWarnings("serial")
public class OpdsLink implements Serializable{
	/** 链接内容的MIME类型 */
	public String type;

	/** 链接的URL值 */
	public String href;

	/** 链接的关系 */
	public String rel;

	/** 链接描述 */
	public String title;

	public OpdsLink() {
		super();
		this.type = " ";
		this.href = " ";
		this.rel = " ";
		this.title = " ";
	}

	public OpdsLink(String href, String type, String rel) {
		super();
		this.href = href;
		this.type = type;
		this.rel = rel;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public String getRel() {
		return rel;
	}

	public void setRel(String rel) {
		this.rel = rel;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
