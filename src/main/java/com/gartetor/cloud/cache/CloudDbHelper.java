/*
 * Opens the cloud SQLite database through Android's SQLiteOpenHelper and gives its schema as three
 * table contracts: upload, settings and search history. On first creation AppSettings.createTable
 * builds all three tables. On any version change, up or down, AppSettings.recreateTable is called
 * for each table in the same order.
 */
package com.gartetor.cloud.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elnoren.core.database.AppSettings;

class CloudDbHelper extends SQLiteOpenHelper {
	final DatabaseManager manager;

	public CloudDbHelper(
			DatabaseManager manager,
			Context context,
			String name,
			SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
		this.manager = manager;
	}

	public CloudDbHelper(
			DatabaseManager manager,
			Context context,
			String name,
			int version) {
		this(manager, context, name, null, version);
	}

	public CloudDbHelper(
			DatabaseManager manager,
			Context context,
			String dbName) {
		// The default schema version is 2, and SQLiteOpenHelper compares it with the stored
		// version to decide between onCreate, onUpgrade and onDowngrade.
		this(manager, context, dbName, 2);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		AppSettings.createTable(db, new UploadTable(), null);
		AppSettings.createTable(db, new SettingsTable(), null);
		AppSettings.createTable(db, new SearchHistoryTable(), null);
	}

	@Override
	public void onUpgrade(
			SQLiteDatabase db,
			int oldVersion,
			int newVersion) {
		AppSettings.recreateTable(db, new UploadTable(), null);
		AppSettings.recreateTable(db, new SettingsTable(), null);
		AppSettings.recreateTable(db, new SearchHistoryTable(), null);
	}
	
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Downgrades take the same recreate path as upgrades, which replaces SQLiteOpenHelper's
		// default downgrade behaviour of throwing.
		onUpgrade(db, oldVersion, newVersion);
	}
}
