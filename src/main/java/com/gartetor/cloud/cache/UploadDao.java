/*
 * Stores upload entries in the upload table through a shared DatabaseManager, identifying rows by
 * the uid column and using one lazily created instance. Rows become UploadFileInfo objects through
 * cursorToInfo, and objects become column values through toContentValues, which insert and update
 * both use. exists and isIncomplete query by uid, updateComplete changes only the complete column,
 * and delete removes a row by uid. Several methods catch and print database exceptions, so callers
 * get false instead of an exception.
 */
package com.gartetor.cloud.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.upload.entity.UploadFileInfo;

import java.util.ArrayList;
import java.util.List;

public class UploadDao {
	private DatabaseManager manager;
	/**
	 * Shared instance built by getInstance.
	 */
	private static UploadDao instance;
	private  UploadDao(Context context) {
		manager = DatabaseManager.getInstance(context);
	}
	/**
	 * Synchronized so concurrent first calls create only one instance; holds the application
	 * context.
	 */
	public synchronized static UploadDao getInstance(Context context) {
		if(instance == null) {
			instance = new UploadDao(context.getApplicationContext());
		}
		return instance;
	}
	
	/**
	 * Returns all rows whose type equals the argument, in the table's default order; an empty list
	 * when none match, null only when the database is not open.
	 */
	public List<UploadFileInfo> getByType(int type) {
		List<UploadFileInfo> list = null;
		List<UploadFileInfo> infos = new ArrayList<UploadFileInfo>();
		SQLiteDatabase db = manager.getReadableDatabase();
		if (db.isOpen()) {
			Cursor cursor = db.query("upload", null, "type = ?",
					new String[] { String.valueOf(type) }, null, null, null);
			while (cursor.moveToNext()) {
				UploadFileInfo info = cursorToInfo(cursor);
				infos.add(info);
			}
			cursor.close();
			list = infos;
		}
		return list;
	}
	
	/**
	 * Maps the current row by column name; the author is read from the column named autor, the
	 * same name toContentValues writes. Returns null for a null cursor.
	 */
	public UploadFileInfo cursorToInfo(Cursor cursor) {
		UploadFileInfo info = null;
		if(cursor != null) {
			info = new UploadFileInfo();
			info.setUid(cursor.getString(cursor.getColumnIndex("uid")));
			info.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			info.setLocalPath(cursor.getString(cursor.getColumnIndex("localpath")));
			info.setAuthor(cursor.getString(cursor.getColumnIndex("autor")));
			info.setType(cursor.getInt(cursor.getColumnIndex("type")));
			info.setComplete(cursor.getInt(cursor.getColumnIndex("complete")));
			info.setOwner(cursor.getString(cursor.getColumnIndex("owner")));
			info.setUploadTime(cursor.getLong(cursor.getColumnIndex("uploadTime")));
		}
		return info;
	}
	
	/**
	 * True when at least one row has this uid; a query that throws is printed and reported as
	 * false.
	 */
	public synchronized boolean exists(String uid) {
		boolean existed = false;
		SQLiteDatabase db = manager.getReadableDatabase();
		if (db.isOpen()) {
			Cursor cursor = null;
			try {
				cursor = db.query("upload", null, "uid = ?", new String[] { String.valueOf(uid) }, null, null, null);
			} catch(Exception e) {
				e.printStackTrace();
			}
			if (cursor != null) {
				existed = cursor.getCount() > 0;
				cursor.close();
			}
		}
		return existed;
	}

	/**
	 * True on a positive row id; an exception from the insert is printed and the result stays
	 * false.
	 */
	public synchronized boolean insert(UploadFileInfo info) {
		boolean inserted = false;
		SQLiteDatabase db = manager.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = toContentValues(info);
			try {
				if (db.insert("upload", null, values) > 0) {
					inserted = true;
				}
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
		return inserted;
	}

	/**
	 * uid, title, localpath, autor and owner are put only when non-null, so an update leaves those
	 * columns unchanged for null fields; complete and uploadTime are put every time.
	 */
	public ContentValues toContentValues(UploadFileInfo info) {
		ContentValues values = new ContentValues();
		if (info.getUid() != null) {
			values.put("uid", info.getUid());
		}
		if (info.getTitle() != null) {
			values.put("title", info.getTitle());
		}
		if (info.getLocalPath() != null) {
			values.put("localpath", info.getLocalPath());
		}
		if (info.getAuthor() != null) {
			values.put("autor", info.getAuthor());
		}
		if (info.getLocalPath() != null) {
			values.put("type", info.getType());
		}
		if (info.getOwner() != null) {	
			values.put("owner", info.getOwner());
		}
		values.put("complete", info.getComplete());
		values.put("uploadTime", info.getUploadTime());
		return values;
	}

	/**
	 * Finds the row by info's uid and rewrites it from toContentValues; false when no row has that
	 * uid or the update throws.
	 */
	public boolean update(UploadFileInfo info) {
		boolean updated = false;
		SQLiteDatabase db = manager.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = toContentValues(info);
			try {
				if (db.update("upload", values, "uid = ?",
						new String[] { info.getUid() }) > 0) {
					updated = true;
				}
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
		return updated;
	}
	
	/**
	 * Sets only the complete value of the row with this uid, leaving its other columns as they
	 * are.
	 */
	public boolean updateComplete(String uid, int complete) {
		boolean updated = false;
		SQLiteDatabase db = manager.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put("complete", complete);
			try {
				if (db.update("upload", values, "uid = ?",
						new String[] { uid }) > 0) {
					updated = true;
				}
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
		return updated;
	}

	/**
	 * Removes the row with this uid; false when none existed.
	 */
	public synchronized boolean delete(String uid) {
		SQLiteDatabase db = manager.getWritableDatabase();
		if(db.isOpen()) {
			if(db.delete("upload", "uid = ?", new String[] {uid}) > 0) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Reads the complete value of the first row with this uid and reports true when it is anything
	 * but 1, so a stored 0 gives true and a stored 1 gives false.
	 */
	public boolean isIncomplete(String uid) {
		boolean exists = false;
		SQLiteDatabase db = manager.getReadableDatabase();
		if (db.isOpen()) {
			Cursor cursor = null;
			try {
				cursor = db.query("upload", new String[] {"complete"}, "uid = ?", new String[] { uid }, null, null, null);
			} catch(Exception e) {
				e.printStackTrace();
			}
			// Default used when no row is found or the query threw, which makes the result false.
			int complete = 1;
			if (cursor != null) {
				if(cursor.moveToFirst()) {
					complete = cursor.getInt(0);
				}
				cursor.close();
			}
			exists = complete != 1;
		}
		return exists;
	}
	
}
