/*
 * Stores book info in t_book, converting between Book objects and rows. BOOK_INFO_MAPPER reads
 * columns by name and tolerates missing ones, so it works on plain t_book rows and on the shelf
 * join alike; it never reads md5, readTime or updateTime. toValues writes the book columns except
 * md5, and adds readTime only when it is positive.
 */
package com.elnoren.dao;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.document.Book;
import com.google.inject.Inject;

public class SqliteBookDao implements BookDao {

	/** 读出查询结果中有的各列 */
	public static final RowMapper<Book> BOOK_INFO_MAPPER = new RowMapper<Book>() {
		@Override
		public Book map(Cursor c) {
			Book book = new Book();
			book.ssid = getString(c, "ssid");
			book.title = getString(c, "title");
			book.author = getString(c, "author");
			book.subject = getString(c, "subject");
			book.publisher = getString(c, "publisher");
			book.publishdate = getString(c, "publishdate");
			book.bookType = getInt(c, "bookType");
			book.bookPath = getString(c, "bookPath");
			book.pageNum = getInt(c, "pageNum");
			book.startPage = getInt(c, "startPage");
			book.cover = getString(c, "cover");
			book.bookProtocol = getString(c, "bookProtocol");
			book.pdzUrl = getString(c, "pdzUrl");
			book.fromType = getInt(c, "fromType");
			book.extInfo = getString(c, "extInfo");
			book.book_source = getInt(c, "book_source");
			// classify, orderBy and completed exist only in the shelf join; on a plain t_book row
			// they come back as null, 0 and 0.
			book.classify = getString(c, "classify");
			book.orderBy = getInt(c, "orderBy");
			book.completed = getInt(c, "completed");
			return book;
		}
	};

	private final ShelfDatabase database;

	@Inject
	public SqliteBookDao(Application application) {
		database = ShelfDatabase.getInstance(application);
	}

	static String getString(Cursor c, String column) {
		// getColumnIndex returns -1 for an absent column; this maps that to null, and getInt maps
		// it to 0.
		int index = c.getColumnIndex(column);
		return index < 0 ? null : c.getString(index);
	}

	static int getInt(Cursor c, String column) {
		int index = c.getColumnIndex(column);
		return index < 0 ? 0 : c.getInt(index);
	}

	static ContentValues toValues(Book book) {
		ContentValues values = new ContentValues();
		values.put("ssid", book.ssid);
		values.put("title", book.title);
		values.put("author", book.author);
		values.put("subject", book.subject);
		values.put("publisher", book.publisher);
		values.put("publishdate", book.publishdate);
		values.put("bookType", book.bookType);
		values.put("bookPath", book.bookPath);
		values.put("pageNum", book.pageNum);
		values.put("startPage", book.startPage);
		values.put("cover", book.cover);
		values.put("bookProtocol", book.bookProtocol);
		values.put("pdzUrl", book.pdzUrl);
		values.put("fromType", book.fromType);
		values.put("extInfo", book.extInfo);
		values.put("book_source", book.book_source);
		// Skipping a zero readTime means update never clears a stored reading time, and an insert
		// leaves it null.
		if (book.readTime > 0) {
			values.put("readTime", book.readTime);
		}
		return values;
	}

	@Override
	public boolean exist(String ssid) {
		Cursor c = database.getReadableDatabase().rawQuery("SELECT ssid FROM t_book WHERE ssid=?", new String[] { ssid });
		try {
			return c.moveToFirst();
		} finally {
			c.close();
		}
	}

	@Override
	public boolean insertIfNotExist(Book book) {
		// An existing row with this ssid is kept as it is, not overwritten; the result is true
		// unless the insert reports -1.
		return database.getWritableDatabase().insertWithOnConflict("t_book", null, toValues(book), SQLiteDatabase.CONFLICT_IGNORE) != -1;
	}

	@Override
	public Book get(String ssid, RowMapper<Book> mapper) {
		Cursor c = database.getReadableDatabase().rawQuery("SELECT * FROM t_book WHERE ssid=?", new String[] { ssid });
		try {
			// A missing ssid gives null without calling the mapper.
			return c.moveToFirst() ? mapper.map(c) : null;
		} finally {
			c.close();
		}
	}

	@Override
	public boolean update(Book book) {
		// True only when a row with book.ssid already existed, since update never inserts; md5 is
		// not among the values, so it is kept.
		return database.getWritableDatabase().update("t_book", toValues(book), "ssid=?", new String[] { book.ssid }) > 0;
	}
}
