/*
 * Reads and writes rows of the search_history table through a shared DatabaseManager, using one
 * instance created lazily by getInstance. getByChannel lists a channel's keywords newest first,
 * turning each row into a SearchRecord through cursorToRecord. insert and update write all four
 * columns, and update finds its row by keyword and channel together. The two delete methods remove
 * a whole channel or one keyword within it. Each method returns null or false when the database is
 * not open.
 */
package com.gartetor.cloud.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryDao {
	private DatabaseManager manager;
	/**
	 * Single shared instance, created on the first getInstance call.
	 */
	private static SearchHistoryDao instance;
	private SearchHistoryDao(Context context) {
		manager = DatabaseManager.getInstance(context);
	}
	/**
	 * Synchronized so concurrent first calls build only one instance; the application context is
	 * kept rather than the caller's context.
	 */
	public synchronized static SearchHistoryDao getInstance(Context context) {
		if(instance == null) {
			instance = new SearchHistoryDao(context.getApplicationContext());
		}
		return instance;
	}
	
	/**
	 * Returns the channel's records ordered by searchTime descending, an empty list when none
	 * match, and null when the database is not open or the query gives no cursor.
	 */
	public List<SearchRecord> getByChannel(int channel) {
		List<SearchRecord> records = null;
		SQLiteDatabase db = manager.getReadableDatabase();
		if (db.isOpen()) {
			Cursor cursor = db.query("search_history", null, "channel = ?",
					new String[] { String.valueOf(channel) }, null, null, "searchTime desc");
			if (cursor != null) {
				records = new ArrayList<SearchRecord>();
				while (cursor.moveToNext()) {
					SearchRecord record = cursorToRecord(cursor);
					records.add(record);
				}
				cursor.close();
			}
		}
		return records;
	}
	
	/**
	 * Reads columns by name, so the cursor must contain keyword, channel, count and searchTime;
	 * getByChannel queries all columns, so this holds there.
	 */
	public SearchRecord cursorToRecord(Cursor cursor) {
		SearchRecord record = new SearchRecord();
		record.setKeyword(cursor.getString(cursor.getColumnIndex("keyword")));
		record.setChannel(cursor.getInt(cursor.getColumnIndex("channel")));
		record.setCount(cursor.getInt(cursor.getColumnIndex("count")));
		record.setSearchTime(cursor.getLong(cursor.getColumnIndex("searchTime")));
		return record;
	}

	/**
	 * True only when insert gives a positive row id; SQLiteDatabase.insert returns -1 on failure.
	 */
	public synchronized boolean insert(SearchRecord record) {
		boolean inserted = false;
		SQLiteDatabase db = manager.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put("keyword", record.getKeyword());
			values.put("channel", record.getChannel());
			values.put("count", record.getCount());
			values.put("searchTime", record.getSearchTime());
			if (db.insert("search_history", null, values) > 0) {
				inserted = true;
			}
		}
		return inserted;
	}

	/**
	 * The row is located by the record's own keyword and channel, so this rewrites count and
	 * searchTime of an existing entry; it returns false when no row matched, such as a keyword
	 * never inserted for that channel.
	 */
	public synchronized boolean update(SearchRecord record) {
		boolean updated = false;
		SQLiteDatabase db = manager.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put("keyword", record.getKeyword());
			values.put("channel", record.getChannel());
			values.put("count", record.getCount());
			values.put("searchTime", record.getSearchTime());
			if (db.update("search_history", values, "keyword = ? and channel = ?",
					new String[] { record.getKeyword(), String.valueOf(record.getChannel()) }) > 0) {
				updated = true;
			}
		}
		return updated;
	}

	/**
	 * Removes every history row of the channel and returns false if there were none; the long is
	 * bound as its decimal string, so 3 becomes "3", as getByChannel does with its int.
	 */
	public synchronized boolean deleteByChannel(long channel) {
		SQLiteDatabase db = manager.getWritableDatabase();
		if(db.isOpen()) {
			if(db.delete("search_history", "channel = ?", new String[] {String.valueOf(channel)}) > 0) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Deletes one keyword from one channel; false when no row matched both values.
	 */
	public synchronized boolean deleteByChannelAndKeyword(long channel, String keyword) {
		SQLiteDatabase db = manager.getWritableDatabase();
		if(db.isOpen()) {
			if(db.delete("search_history", "channel = ? and keyword=?", new String[] {String.valueOf(channel), keyword}) > 0) {
				return true;
			}
		}
		return false;
	}
}
