/*
 * Read-only provider: query wraps ShelfDatabase.SHELF_BOOKS_QUERY as a subquery aliased t_shelf,
 * then appends the caller's selection and sort order.
 */
package com.elnoren.bookshelf.dao;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.elnoren.dao.ShelfDatabase;

/**
 * 书架上的书(t_shelf 连 t_book), 供书架界面的 Cursor 使用.
 */
public class ShelfProvider extends ContentProvider {

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// For example, selection "x = ?" and sort "orderBy DESC" give SELECT * FROM (...) t_shelf
		// WHERE x = ? ORDER BY orderBy DESC, with selectionArgs bound to the ?.
		String sql = "SELECT * FROM (" + ShelfDatabase.SHELF_BOOKS_QUERY + ") t_shelf";
		if (selection != null) {
			sql += " WHERE " + selection;
		}
		if (sortOrder != null) {
			sql += " ORDER BY " + sortOrder;
		}
		// The returned Cursor belongs to the caller, who must close it.
		return ShelfDatabase.getInstance(getContext()).getReadableDatabase().rawQuery(sql, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	/**
	 * The write operations change nothing and report null or 0 rows.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
