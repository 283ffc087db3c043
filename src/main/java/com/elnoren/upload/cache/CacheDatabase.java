/*
 * Keeps one process-wide handle to the upload cache SQLite file and offers helpers for keeping its
 * schema current. getInstance builds the single object from the application context, and its
 * constructor at once opens a writable database through a lazily made CacheOpenHelper. createTable
 * builds a CREATE TABLE statement from a TableSchema's column lists, while tableExists and
 * addMissingColumns read sqlite_master and table_info so an existing table can be widened in
 * place.
 */
package com.elnoren.upload.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

public class CacheDatabase {
	private CacheOpenHelper helper = null;
	private Context context = null;
	private static CacheDatabase instance;

	private CacheDatabase(Context context) {
		super();
		this.context = context;
		getWritableDatabase();
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance; the application
	 * context is kept so that the static field holds no shorter-lived context.
	 */
	public synchronized static CacheDatabase getInstance(Context context){
		if (instance == null) {
			instance = new CacheDatabase(context.getApplicationContext());
		}
		return instance;
	}
	
	public void createTable(SQLiteDatabase db, String tableName) {
		if (tableName != null) {
			db.execSQL("CREATE TABLE IF NOT EXISTS \"upload\"(" + buildColumnDefinitions(new UploadTableSchema()) + ")");
		}
	}

	/**
	 * Joins each name directly to its type with no separator and puts commas between columns:
	 * names {a,b} and types {X,Y} give "aX,bY", and a null or empty list gives an empty string.
	 */
	private String buildColumnDefinitions(TableSchema schema) {
		StringBuffer stringBuffer = new StringBuffer();
		String[] columnNames = schema.getColumnNames();
		String[] columnTypes = schema.getColumnTypes();
		if (columnNames != null && columnTypes != null && columnNames.length > 0 && columnTypes.length > 0) {
			stringBuffer.append(columnNames[0]).append(columnTypes[0]);
			for (int i = 1; i < columnNames.length; i++) {
				stringBuffer.append(",").append(columnNames[i]).append(columnTypes[i]);
			}
		}
		return stringBuffer.toString();
	}

	final boolean tableExists(SQLiteDatabase db, String tableName) {
		boolean exists = false;
		String sql = "select name from sqlite_master where type='table' and name = '" + tableName + "'";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null) {
			exists = cursor.getCount() > 0;
			cursor.close();
		}
		return exists;
	}

	final boolean addMissingColumns(SQLiteDatabase db, TableSchema schema, String tableName) {
		boolean columnAdded = false;
		Cursor cursor = null;
		if (tableName == null) {
			tableName = schema.getTableName();
		}
		try {
			cursor = db.rawQuery("pragma table_info (" + tableName + ")", null);
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		if (cursor != null) {
			StringBuffer stringBuffer = new StringBuffer(" ADD ");
			String[] oarrtFieldNames = new String[cursor.getCount()];
			int k = 0;
			while (cursor.moveToNext()) {
				oarrtFieldNames[k] = cursor.getString(cursor.getColumnIndex("name"));
				k++;
			}
			cursor.close();
			String[] columnNames = schema.getColumnNames();
			String[] columnTypes = schema.getColumnTypes();
			for (int i = 0; i < columnNames.length; i++) {
				String columnName = columnNames[i];
				// Trims the buffer back to its five-character " ADD " prefix, so each missing
				// column gets its own ALTER TABLE statement.
				stringBuffer.setLength(5);
				boolean found = false;
				for (int j = 0; j < oarrtFieldNames.length; j++) {
					if (oarrtFieldNames[j].equals(columnName)) {
						found = true;
						break;
					}
				}
				if (!found) {
					stringBuffer.append(columnName).append(columnTypes[i]);
					db.execSQL("ALTER TABLE " + tableName + stringBuffer.toString());
					columnAdded = true;
				}
			}
		} else {
			columnAdded = false;
		}
		return columnAdded;
	}

	public SQLiteDatabase getWritableDatabase() {
		if (helper == null) {
			helper = new CacheOpenHelper(this, this.context, "uploadCache.sqlite3");
		}
		return helper.getWritableDatabase();
	}

	public SQLiteDatabase getReadableDatabase() {
		if (helper == null) {
			helper = new CacheOpenHelper(this, this.context, "uploadCache.sqlite3");
		}
		return helper.getReadableDatabase();
	}
}
