/*
 * Content URI of the shelf book list, built from the provider authority.
 */
package com.elnoren.bookshelf.dao;

import android.net.Uri;

public class ShelfUris {

	public static final String AUTHORITY = "com.belvoro.lanxi.dao";

	public static final Uri SHELF_BOOKS_URI = Uri.parse("content://" + AUTHORITY + "/shelf/books");
}
