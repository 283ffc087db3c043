/*
 * Reads and writes per-book reading positions in t_read and bookmarks in t_bookmark, both through
 * the shared ShelfDatabase. A book has at most one reading position, replaced on every save.
 * Bookmarks are kept unique per ssid, page type and page number only by addRecord's check.
 */
package com.elnoren.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

/**
 * 阅读记录(每本书的阅读位置, t_read)与书签(t_bookmark).
 */
public class BookRecordDao {

	private final ShelfDatabase database;

	public BookRecordDao(Context context) {
		database = ShelfDatabase.getInstance(context);
	}

	/** 阅读位置: pageNo, pageType, readRecord; 没有记录时为空 */
	public Map<String, Object> getReadRecord(String ssid) {
		// Stays empty when the book has no row, so callers must check for missing keys.
		Map<String, Object> record = new HashMap<String, Object>();
		Cursor c = database.getReadableDatabase().query("t_read", null, "ssid = ?", new String[] { ssid }, null, null, null);
		try {
			if (c.moveToFirst()) {
				record.put("pageNo", c.getInt(c.getColumnIndex("pageNo")));
				record.put("pageType", c.getInt(c.getColumnIndex("pageType")));
				record.put("readRecord", c.getString(c.getColumnIndex("readRecord")));
			}
		} finally {
			c.close();
		}
		return record;
	}

	public void saveReadRecord(String ssid, int pageType, int pageNo, int fontSize, String fontPath, String readRecord) {
		ContentValues values = new ContentValues();
		values.put("ssid", ssid);
		values.put("pageType", pageType);
		values.put("pageNo", pageNo);
		values.put("fontSize", fontSize);
		values.put("fontPath", fontPath);
		values.put("readRecord", readRecord);
		// ssid is t_read's primary key, so REPLACE swaps the old row for the new one.
		database.getWritableDatabase().insertWithOnConflict("t_read", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public boolean addRecord(String ssid, int pageType, int pageNo) {
		// t_bookmark has no key, so this lookup is what keeps duplicates out; adding the same page
		// a second time returns false.
		if (isRecordSaved(ssid, pageType, pageNo)) {
			return false;
		}
		// insert returns -1 on failure, so any row id of zero or more counts as success.
		return insertRecord(ssid, null, pageType, pageNo, null, 0, null, null) >= 0;
	}

	public long insertRecord(String ssid, String filePath, int pageType, int pageNo, String fontPath, int fontSize, String readRecord, String title) {
		ContentValues values = new ContentValues();
		values.put("ssid", ssid);
		values.put("filePath", filePath);
		values.put("pageType", pageType);
		values.put("pageNo", pageNo);
		values.put("fontPath", fontPath);
		values.put("fontSize", fontSize);
		values.put("readRecord", readRecord);
		values.put("title", title);
		return database.getWritableDatabase().insert("t_bookmark", null, values);
	}

	public boolean isRecordSaved(String ssid, int pageType, int pageNo) {
		Cursor c = database.getReadableDatabase().query("t_bookmark", null, "ssid = ? AND pageType = ? AND pageNo = ?",
				new String[] { ssid, String.valueOf(pageType), String.valueOf(pageNo) }, null, null, null);
		try {
			return c.getCount() > 0;
		} finally {
			c.close();
		}
	}
}
