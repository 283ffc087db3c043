/*
 * A series entry: BookInfo2 plus a description and a numeric id.
 */
package com.gartetor.bookstore.document;

public class BookSeries extends BookInfo2 {
	private static final long serialVersionUID = 1L;

	public String description;
	public int id;
}
