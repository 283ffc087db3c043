/*
 * Opens the bookstore SQLite database through a DbManager, which creates the tables and adds
 * missing columns; upgrades and downgrades both rerun table creation, then apply version-driven
 * changes.
 */
package com.gartetor.bookstore.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DbOpenHelper extends SQLiteOpenHelper {

	final DbManager manager;

	public DbOpenHelper(DbManager mgr, Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		manager = mgr;
	}

	public DbOpenHelper(DbManager mgr, Context context, String name) {
		// The default version has both flag bits 0x01000000 and 0x02000000 set, so moving to it
		// adds missing columns to both tables.
		this(mgr, context, name, 0x03000005);
	}

	public DbOpenHelper(DbManager mgr, Context context, String name, int version) {
		this(mgr, context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		manager.createLibrariesTable(db);
		manager.createLoginInfoTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
		// Only databases older than the default version get the stored library title replaced,
		// matched by exact title.
		if (oldVersion < 0x03000005) {
			ContentValues values = new ContentValues();
			values.put("title", "书香歌德");
			db.update("libraries", values, "title=?", new String[] { "书世界" });
		}
		// Each high bit of the target version selects one table whose missing columns get added.
		if ((newVersion & 0x01000000) > 0) {
			manager.addMissingColumns(db, new LibrariesTable(), null);
		}
		if ((newVersion & 0x02000000) > 0) {
			manager.addMissingColumns(db, new LoginInfoTable(), null);
		}
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Downgrades take the upgrade path, so the same creation and flag-driven column steps
		// apply.
		onUpgrade(db, oldVersion, newVersion);
	}

}
