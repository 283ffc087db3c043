/*
 * Holds a book review: its title and text, the dxid of the book, the review id, and the author's
 * user id and name. insertTime is kept as an unparsed string, and id and userId stay 0 until they
 * are set.
 */
package com.gartetor.scholarship.document;

/**
 * 书评
 */
public class BookReview {
	private String detail;
	private String dxid;
	private int id;
	private String insertTime;
	private String title;
	private int userId;
	private String username;

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setDxid(String dxid) {
		this.dxid = dxid;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setInsertTime(String insertTime) {
		this.insertTime = insertTime;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
