/*
 * Opens the SQLite database that backs the upload cache and keeps its "upload" table present. On
 * first creation it asks the owning CacheDatabase to build the table. On any version change,
 * upward or downward, it adds the columns UploadTableSchema lists but the table lacks, or
 * recreates the table if it is gone.
 */
package com.elnoren.upload.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class CacheOpenHelper extends SQLiteOpenHelper {

	final CacheDatabase owner;

	public CacheOpenHelper(CacheDatabase owner, Context context, String name) {
		// Defaults to schema version 1; a later, different version makes SQLiteOpenHelper call
		// onUpgrade or onDowngrade.
		this(owner, context, name, 1);
	}

	public CacheOpenHelper(CacheDatabase owner, Context context, String name, int version) {
		this(owner, context, name, null, version);
	}

	public CacheOpenHelper(CacheDatabase owner, Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		this.owner = owner;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		owner.createTable(db, "upload");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		TableSchema schema;
		if (owner.tableExists(db, "upload")) {
			schema = new UploadTableSchema();
			owner.addMissingColumns(db, schema, null);
		} else {
			owner.createTable(db, "upload");
		}
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onUpgrade(db, oldVersion, newVersion);
	}
}
