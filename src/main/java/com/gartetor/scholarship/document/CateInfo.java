/*
 * Holds a category with its cid and name. NPCategoryInfo extends it.
 */
package com.gartetor.scholarship.document;

/**
 * 分类
 */
public class CateInfo {
	private String cid;
	private String name;

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setName(String name) {
		this.name = name;
	}
}
