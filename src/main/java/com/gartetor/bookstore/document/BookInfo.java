/*
 * A single book entry that adds author, path, summary and other text fields to the cover and title
 * of BookInfo2. fromJson builds one with type 1 from a shared-link JSON object.
 */
package com.gartetor.bookstore.document;

import org.json.JSONException;
import org.json.JSONObject;

public class BookInfo extends BookInfo2 {
	/**
	 * Fixed so that an instance passed as a Serializable Intent extra reads back as the same class
	 * version.
	 */
	private static final long serialVersionUID = 1L;

	private String author;
	private String bookPath;
	private String issued;
	private String dxid;
	private String summary;
	private String category;
	private String pathCode;

	/** 分享链接中的书籍json */
	public static BookInfo fromJson(String json) {
		// optString turns a missing key into an empty string instead of failing, so only text that
		// is not a JSON object makes this return null, and callers must check for that.
		try {
			JSONObject jsonBook = new JSONObject(json);
			BookInfo bookInfo = new BookInfo();
			// Type 1 marks a single book, following the BookInfo2 convention.
			bookInfo.setType(1);
			bookInfo.setAuthor(jsonBook.optString("author"));
			bookInfo.setBookPath(jsonBook.optString("bookPath"));
			// The JSON key is "bookCover" while the value goes into the inherited cover field.
			bookInfo.setCover(jsonBook.optString("bookCover"));
			bookInfo.setIssued(jsonBook.optString("issued"));
			bookInfo.setDxid(jsonBook.optString("dxid"));
			bookInfo.setSummary(jsonBook.optString("summary"));
			bookInfo.setTitle(jsonBook.optString("title"));
			bookInfo.setCategory(jsonBook.optString("category"));
			return bookInfo;
		} catch (JSONException e) {
			return null;
		}
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getBookPath() {
		return bookPath;
	}

	public void setBookPath(String bookPath) {
		this.bookPath = bookPath;
	}

	public String getIssued() {
		return issued;
	}

	public void setIssued(String issued) {
		this.issued = issued;
	}

	public String getDxid() {
		return dxid;
	}

	public void setDxid(String dxid) {
		this.dxid = dxid;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setPathCode(String pathCode) {
		this.pathCode = pathCode;
	}
}
