/*
 * Returns shelf books with a positive readTime, ordered by the given sort order and capped at
 * count rows, each mapped by the book mapper.
 */
package com.elnoren.dao;

import android.app.Application;
import android.database.Cursor;

import com.elnoren.bookshelf.dao.RecentSortOrder;
import com.elnoren.document.Book;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近读过的书: 书架上有阅读时间的书.
 */
public class RecentBookDao {

	private final ShelfDatabase database;

	@Inject
	public RecentBookDao(Application application) {
		database = ShelfDatabase.getInstance(application);
	}

	public List<Book> getRecentBooks(int count, RecentSortOrder order) {
		List<Book> books = new ArrayList<Book>();
		// order.orderBy is spliced in as SQL text after ORDER BY, and count after LIMIT; a count
		// of 0 yields an empty list.
		Cursor c = database.getReadableDatabase().rawQuery(ShelfDatabase.SHELF_BOOKS_QUERY + " WHERE t_book.readTime > 0 ORDER BY " + order.orderBy + " LIMIT " + count, null);
		try {
			while (c.moveToNext()) {
				books.add(SqliteBookDao.BOOK_INFO_MAPPER.map(c));
			}
		} finally {
			c.close();
		}
		return books;
	}
}
