/*
 * A server book category: its name, image, description, cataId and the entries BookStoreActivity
 * lists from it.
 */
package com.gartetor.bookstore.document;

import java.util.List;

public class BookCategory {
	public String name;
	public String image;
	public String description;
	public int cataId;
	public List<BookInfo2> books;
}
