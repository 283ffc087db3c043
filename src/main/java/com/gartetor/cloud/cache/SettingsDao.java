/*
 * Reads and writes CloudFile rows in the "settings" table through the shared DatabaseManager,
 * matching rows by owner. One instance is built from the application context. getByOwner maps the
 * first matching row to a CloudFile. insert and update first turn a CloudFile into column values,
 * then report success as a boolean, printing and swallowing any exception.
 */
package com.gartetor.cloud.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gartetor.cloud.CloudFile;

public class SettingsDao {
	private DatabaseManager manager;
	private static SettingsDao instance;
	private  SettingsDao(Context context) {
		manager = DatabaseManager.getInstance(context);
	}
	public synchronized static SettingsDao getInstance(Context context) {
		if(instance == null) {
			// The stored context is the application context, so the singleton keeps no caller's
			// short-lived context.
			instance = new SettingsDao(context.getApplicationContext());
		}
		return instance;
	}
	
	/**
	 * Returns null when the database is closed, the query throws, or no row has this owner; with
	 * several matching rows only the first is mapped.
	 */
	public CloudFile getByOwner(String owner) {
		CloudFile cloudFile = null;
		SQLiteDatabase db = manager.getReadableDatabase();
		if (db.isOpen()) {
			Cursor cursor = null;
			try{
				cursor = db.query("settings", null, "owner = ?",
						new String[] { owner }, null, null, null);
			}catch(Exception e) {
				e.printStackTrace();
			}
			if (cursor != null) {
				if(cursor.getCount() == 0) {
					cursor.close();
					return cloudFile;
				}
				if(cursor.moveToFirst()) {
					cloudFile = cursorToFile(cursor);
				}
				cursor.close();
			}
		}
		return cloudFile;
	}
	
	private CloudFile cursorToFile(Cursor cursor) {
		CloudFile file = new CloudFile();
		file.setId(cursor.getString(cursor.getColumnIndex("id")));
		file.setName(cursor.getString(cursor.getColumnIndex("name")));
		file.setOwner(cursor.getString(cursor.getColumnIndex("owner")));
		// Any nonzero stored value reads as open; only 0 reads as closed.
		file.setOpen(cursor.getInt(cursor.getColumnIndex("open")) == 0 ? false : true);
		return file;
	}

	public synchronized boolean insert(CloudFile file) {
		boolean inserted = false;
		SQLiteDatabase db = manager.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = toContentValues(file);
			try {
				// SQLiteDatabase.insert returns the new row id, or -1 on failure, so a positive
				// result means a row was added.
				if (db.insert("settings", null, values) > 0) {
					inserted = true;
				}
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
		return inserted;
	}

	public synchronized boolean update(CloudFile file) {
		boolean updated = false;
		SQLiteDatabase db = manager.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = toContentValues(file);
			try {
				// Changes every row with this owner; the result is true if at least one row
				// changed.
				if (db.update("settings", values, "owner = ?",
						new String[] { file.getOwner() }) > 0) {
					updated = true;
				}
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
		return updated;
	}

	/**
	 * A null id, name or owner is left out rather than written as null, so an update keeps that
	 * column's stored value. The open flag is always written, as 1 or 0.
	 */
	private ContentValues toContentValues(CloudFile file) {
		ContentValues values = new ContentValues();
		if (file.getId() != null) {
			values.put("id", file.getId());
		}
		if (file.getName() != null) {
			values.put("name", file.getName());
		}
		if (file.getOwner() != null) {
			values.put("owner", file.getOwner());
		}
		values.put("open", file.isOpen() ? 1 : 0);
		return values;
	}
}
