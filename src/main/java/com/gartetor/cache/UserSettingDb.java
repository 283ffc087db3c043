/*
 * Stores per-user settings in the usersetting table, one row per username, through a single
 * process-wide object. Rows travel as FolderInfo, whose fields are reused: name holds the
 * username, size holds wifi_only, count holds rss_updated and index holds rss_font_level. save
 * looks for the username and then updates or inserts, while findByUsername reads the first
 * matching row back.
 */
package com.gartetor.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gartetor.document.FolderInfo;

public class UserSettingDb {

	private static UserSettingDb instance;
	
	private RssDatabaseManager dbHelper;

	private UserSettingDb(Context context) {
		dbHelper = RssDatabaseManager.getInstance(context);
	}

	/**
	 * Creates the one instance lazily under the class lock and passes on the application context,
	 * since the instance is held in a static field.
	 */
	public synchronized static UserSettingDb getInstance(Context context) {
		if (instance == null) {
			instance = new UserSettingDb(context.getApplicationContext());
		}
		return instance;
	}

	public FolderInfo findByUsername(String username) {
		FolderInfo info = null;
		SQLiteDatabase db = dbHelper.getReadableDb();
		if (!db.isOpen())
			return info;
		// Unlike in RssSiteDb, query errors are not caught here and reach the caller.
		Cursor cursor = db.query("usersetting", null, "username = ?", new String[] {
				username }, null, null, null);
		if (cursor == null)
			return info;
		if (cursor.getCount() == 0) {
			cursor.close();
			return info;
		}
		// A FolderInfo is returned only when some row matched; otherwise the result stays null.
		info = new FolderInfo();
		if (cursor.moveToFirst()) {
			info.setName(cursor.getString(cursor.getColumnIndex("username")));
			info.setSize(cursor.getInt(cursor.getColumnIndex("wifi_only")));
			info.setCount(cursor.getInt(cursor.getColumnIndex("rss_updated")));
			info.setIndex(cursor.getInt(cursor.getColumnIndex("rss_font_level")));
		}
		cursor.close();
		return info;
	}
	
	public boolean exists(String username) {
		boolean exist = false;
		SQLiteDatabase db = dbHelper.getReadableDb();
		if (!db.isOpen())
			return exist;
		Cursor cursor = db.query("usersetting", null, "username = ?", new String[] { username },
				null, null, null);
		if (cursor == null)
			return exist;
		int count = cursor.getCount();
		cursor.close();
		exist = count > 0;
		return exist;
	}

	public boolean save(FolderInfo info) {
		// The username is the key: an existing row is overwritten in place, otherwise a new one is
		// added.
		return exists(info.getName()) ? update(info) : insert(info);
	}

	public synchronized boolean insert(FolderInfo info) {
		boolean success = false;
		SQLiteDatabase db = dbHelper.getWritableDb();
		if (!db.isOpen())
			return success;
		ContentValues values = new ContentValues();
		values.put("username", info.getName());
		values.put("wifi_only", info.getSize());
		values.put("rss_font_level", info.getIndex());
		values.put("rss_updated", info.getCount());
		// A positive row id means success; the -1 from a failed insert gives false.
		success = db.insert("usersetting", null, values) > 0;
		return success;
	}
	
	public synchronized boolean update(FolderInfo info) {
		boolean success = false;
		SQLiteDatabase db = dbHelper.getWritableDb();
		if (!db.isOpen())
			return success;
		ContentValues values = new ContentValues();
		values.put("username", info.getName());
		values.put("wifi_only", info.getSize());
		values.put("rss_font_level", info.getIndex());
		values.put("rss_updated", info.getCount());
		// The where clause uses the same name that is written, so the key itself never changes
		// here.
		success = db.update("usersetting", values, "username = ?", new String[] { info.getName() }) > 0;
		return success;
	}
	
}
