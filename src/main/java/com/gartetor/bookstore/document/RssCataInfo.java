/*
 * A name/value pair for a library category, with a position index that can be set but is never
 * read here.
 */
package com.gartetor.bookstore.document;

/** 书库分类 */
public class RssCataInfo {
	private String name;
	private String value;
	private int index;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
