/*
 * Process-wide SQLite helper for bookshelf.db at schema version 1, creating the book info, shelf,
 * category, reading-position and bookmark tables. Each DAO here gets the same instance through
 * getInstance, so they all share one open database.
 */
package com.elnoren.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 书架数据库: t_book 书的信息, t_shelf 书架上的书, t_classify 分类.
 */
public class ShelfDatabase extends SQLiteOpenHelper {

	/**
	 * Joins each shelf row to its book info and exposes the shelf rowid as _id; only ssids present
	 * in both tables appear.
	 */
	public static final String SHELF_BOOKS_QUERY = "SELECT t_shelf.rowid AS _id, t_book.*, t_shelf.classify, t_shelf.orderBy, t_shelf.updateTime, t_shelf.completed FROM t_shelf JOIN t_book ON t_book.ssid = t_shelf.ssid";

	private static ShelfDatabase instance;

	private ShelfDatabase(Context context) {
		super(context, "bookshelf.db", null, 1);
	}

	public static synchronized ShelfDatabase getInstance(Context context) {
		if (instance == null) {
			// The application context keeps the singleton from holding an activity, and
			// synchronized stops two threads from creating two helpers.
			instance = new ShelfDatabase(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE t_book (ssid TEXT PRIMARY KEY, title TEXT, author TEXT, subject TEXT, publisher TEXT, publishdate TEXT, bookType INTEGER, bookPath TEXT, pageNum INTEGER, startPage INTEGER, cover TEXT, bookProtocol TEXT, pdzUrl TEXT, fromType INTEGER, extInfo TEXT, book_source INTEGER, md5 TEXT, readTime INTEGER)");
		db.execSQL("CREATE TABLE t_shelf (ssid TEXT PRIMARY KEY, classify TEXT, orderBy INTEGER, updateTime INTEGER, completed INTEGER)");
		db.execSQL("CREATE TABLE t_classify (uuid TEXT PRIMARY KEY, name TEXT)");
		db.execSQL("CREATE TABLE t_read (ssid TEXT PRIMARY KEY, pageType INTEGER, pageNo INTEGER, fontSize INTEGER, fontPath TEXT, readRecord TEXT)");
		// Unlike the other tables this one has no primary key, so a book can have several
		// bookmarks.
		db.execSQL("CREATE TABLE t_bookmark (ssid TEXT, filePath TEXT, pageType INTEGER, pageNo INTEGER, fontPath TEXT, fontSize INTEGER, readRecord TEXT, title TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
