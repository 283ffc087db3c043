/*
 * Manages t_shelf together with the t_book row it joins to. insert saves book info only if it is
 * absent, then replaces the shelf entry with a fresh updateTime. Reads go through the shared shelf
 * join query and the same book mapper. delete removes the book from both tables.
 */
package com.elnoren.dao;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.document.Book;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

public class SqliteShelfDao implements ShelfDao {

	public static final RowMapper<Book> BOOK_INFO_MAPPER = SqliteBookDao.BOOK_INFO_MAPPER;

	private final ShelfDatabase database;

	@Inject
	public SqliteShelfDao(Application application) {
		database = ShelfDatabase.getInstance(application);
	}

	@Override
	public boolean isExist(String ssid) {
		Cursor c = database.getReadableDatabase().rawQuery("SELECT ssid FROM t_shelf WHERE ssid=?", new String[] { ssid });
		try {
			return c.moveToFirst();
		} finally {
			c.close();
		}
	}

	@Override
	public boolean insert(Book book) {
		SQLiteDatabase db = database.getWritableDatabase();
		// CONFLICT_IGNORE keeps existing book info; this result is not checked, so the return
		// value reflects only the shelf row.
		db.insertWithOnConflict("t_book", null, SqliteBookDao.toValues(book), SQLiteDatabase.CONFLICT_IGNORE);
		ContentValues values = new ContentValues();
		values.put("ssid", book.ssid);
		values.put("classify", book.classify);
		values.put("orderBy", book.orderBy);
		values.put("updateTime", System.currentTimeMillis());
		values.put("completed", book.completed);
		// REPLACE on the ssid key overwrites an existing shelf entry, so a re-added book gets a
		// new updateTime and sorts ahead of others with the same orderBy.
		return db.insertWithOnConflict("t_shelf", null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
	}

	@Override
	public boolean insertShelfAddBook(Book book) {
		return insert(book);
	}

	@Override
	public List<Book> getAllshelfbooks() {
		List<Book> books = new ArrayList<Book>();
		// Rows with a negative bookType are left out. Larger orderBy comes first, e.g. 2 before 1,
		// and among equal values the newer updateTime comes first.
		Cursor c = database.getReadableDatabase().rawQuery(ShelfDatabase.SHELF_BOOKS_QUERY + " WHERE t_book.bookType >= 0 ORDER BY t_shelf.orderBy DESC, t_shelf.updateTime DESC", null);
		try {
			while (c.moveToNext()) {
				books.add(BOOK_INFO_MAPPER.map(c));
			}
		} finally {
			c.close();
		}
		return books;
	}

	@Override
	public Book get(String ssid, RowMapper<Book> mapper) {
		Cursor c = database.getReadableDatabase().rawQuery(ShelfDatabase.SHELF_BOOKS_QUERY + " WHERE t_shelf.ssid=?", new String[] { ssid });
		try {
			return c.moveToFirst() ? mapper.map(c) : null;
		} finally {
			c.close();
		}
	}

	@Override
	public boolean delete(String ssid) {
		SQLiteDatabase db = database.getWritableDatabase();
		db.delete("t_book", "ssid=?", new String[] { ssid });
		// Only whether a shelf row was deleted decides the result; the t_book row is removed
		// either way.
		return db.delete("t_shelf", "ssid=?", new String[] { ssid }) > 0;
	}

	@Override
	public boolean updateBookProtocol(String ssid, String bookProtocol) {
		ContentValues values = new ContentValues();
		values.put("bookProtocol", bookProtocol);
		return database.getWritableDatabase().update("t_book", values, "ssid=?", new String[] { ssid }) > 0;
	}

	@Override
	public boolean updateCompletedFlag(String ssid) {
		return updateCompletedFlag(ssid, 1);
	}

	@Override
	public boolean updateCompletedFlag(String ssid, int completed) {
		ContentValues values = new ContentValues();
		values.put("completed", completed);
		// Changes only t_shelf, and returns false when the book is not on the shelf.
		return database.getWritableDatabase().update("t_shelf", values, "ssid=?", new String[] { ssid }) > 0;
	}
}
