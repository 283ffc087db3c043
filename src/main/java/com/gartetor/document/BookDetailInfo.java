/*
 * Bibliographic details of one book as plain Strings. Title, author, publisher, isbn and location
 * can be read back, while date and language can only be set.
 */
package com.gartetor.document;

public class BookDetailInfo {

	private String title;
	private String author;
	private String publisher;
	private String isbn;
	private String location;
	/**
	 * A String, so no date format is parsed or checked here.
	 */
	private String date;
	private String language;

	public BookDetailInfo() {
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getPublisher() {
		return publisher;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	public String getIsbn() {
		return isbn;
	}

	public void setIsbn(String isbn) {
		this.isbn = isbn;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setLanguage(String language) {
		this.language = language;
	}
}
