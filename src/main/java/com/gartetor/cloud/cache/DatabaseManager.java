/*
 * Holds one process-wide manager that lazily builds a single CloudDbHelper for "cloud.db" and
 * hands out its readable or writable database. The constructor opens the writable database at
 * once, so table creation or upgrade runs when the instance is first obtained.
 */
package com.gartetor.cloud.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 管理一个数据库实例。
 *
 */
public class DatabaseManager {
	private static DatabaseManager instance;
	private CloudDbHelper dbHelper = null;
	private Context context = null;

	private DatabaseManager(Context context) {
		super();
		this.context = context;
		getWritableDatabase();
	}

	public static DatabaseManager getInstance(Context context) {
		if (instance == null) {
			synchronized (DatabaseManager.class) {
				// The context from the first call is kept; later calls ignore their argument.
				instance = new DatabaseManager(context);
			}
		}
		return instance;
	}

	public SQLiteDatabase getWritableDatabase() {
		if (dbHelper == null) {
			dbHelper = new CloudDbHelper(this, context, "cloud.db");
		}
		return dbHelper.getWritableDatabase();
	}

	public SQLiteDatabase getReadableDatabase() {
		if (dbHelper == null) {
			dbHelper = new CloudDbHelper(this, context, "cloud.db");
		}
		return dbHelper.getReadableDatabase();
	}
}
