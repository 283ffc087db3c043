/*
 * Base of the bookstore entries, holding a type code, a cover and a title. It is Serializable, so
 * entries and subclasses such as BookInfo can travel as Intent extras.
 */
package com.gartetor.bookstore.document;

import java.io.Serializable;

/** 书城条目：1 书籍，2 丛书 */
public class BookInfo2 implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Type code as in the class comment; nothing here checks its range.
	 */
	private int type;
	private String cover;
	private String title;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
