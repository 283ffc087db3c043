/*
 * Builds and extends the SQLite tables described by TableSchema subclasses and opens the database
 * file used by the DAOs. The create methods turn a schema's parallel name and type arrays into a
 * CREATE TABLE IF NOT EXISTS statement. addMissingColumns compares a schema with the table's live
 * column list and issues ALTER TABLE ADD for each column the table lacks. close() uses the helper
 * that open() creates, so open() must run first.
 */
package com.gartetor.bookstore.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

public class DbManager {
	private DbOpenHelper helper = null;
	private Context context = null;

	public DbManager(Context context) {
		this.context = context;
	}

	/**
	 * 创建类型的sqlite表
	 * 
	 * @param db
	 */

	public void createLibrariesTable(SQLiteDatabase db) {
		// Produces e.g. CREATE TABLE IF NOT EXISTS "libraries"(uuid text,title text,summary
		// text,main text,search text,searchUrl text,morder text); the table name is double-quoted
		// as an identifier.
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ").append("\"")
				.append(new LibrariesTable().getTableName()).append("\"")
				.append("(")
				.append(buildColumnDefinitions(new LibrariesTable()))
				.append(")");
		db.execSQL(sb.toString());
	}

	/**
	 * Same shape as the libraries statement, giving "login_info"(uuid text,main text,username
	 * text,password text).
	 */
	public void createLoginInfoTable(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ").append("\"")
				.append(new LoginInfoTable().getTableName()).append("\"")
				.append("(")
				.append(buildColumnDefinitions(new LoginInfoTable()))
				.append(")");

		db.execSQL(sb.toString());
	}

	/**
	 * Joins names[i] and types[i] with commas and adds no space between them, because each type
	 * string already starts with one. Null or empty arrays give an empty string. The loop follows
	 * the names length, so the types array must be at least as long.
	 */
	private String buildColumnDefinitions(TableSchema table) {
		StringBuffer s = new StringBuffer();
		String columnNames[] = table.getColumnNames();
		String columnTypes[] = table.getColumnTypes();

		if (columnNames == null || columnTypes == null
				|| columnNames.length <= 0 || columnTypes.length <= 0)
			return s.toString();
		s.append(columnNames[0]).append(columnTypes[0]);

		for (int i = 1; i < columnNames.length; ++i) {
			s.append(",").append(columnNames[i]).append(columnTypes[i]);
		}

		return s.toString();
	}

	/**
	 * 根据数据库字段版本，添加字段
	 * 
	 * @param db
	 * @param table
	 * @param name
	 */
	final void addMissingColumns(SQLiteDatabase db, TableSchema table,
			String name) {

		// A null name falls back to the schema's own table name.
		if (name == null)
			name = table.getTableName();

		Cursor cur = null;
		try {
			cur = db.rawQuery(new StringBuilder().append("pragma table_info (")
					.append(name).append(")").toString(), null);
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		if (cur == null)
			return;
		StringBuffer s = new StringBuffer(" ADD ");
		int ncols = cur.getCount();

		// Sized from the row count so that each existing column name gets one slot.
		String colNames[] = new String[ncols];

		int i = 0;
		while (cur.moveToNext()) {
			colNames[i] = cur.getString(cur.getColumnIndex("name"));
			i++;
		}
		cur.close();
		String names[] = table.getColumnNames();
		String types[] = table.getColumnTypes();

		// Uses an exact, case-sensitive name match; for example, a libraries table holding only
		// uuid and title gets five ALTER TABLE libraries ADD statements, summary text through
		// morder text.
		for (int j = 0; j < names.length; j++) {
			String colName = names[j];

			// keep only the " ADD " prefix
			s.setLength(5);
			boolean matching = false;
			for (int k = 0; k < colNames.length; k++) {
				if (colNames[k].equals(colName)) {
					matching = true;
					break;
				}

			}
			if (!matching) {
				String addsql = s.append(colName).append(types[j]).toString();
				db.execSQL(new StringBuilder().append("ALTER TABLE ")
						.append(name).append(addsql).toString());
			}
		}
	}

	public SQLiteDatabase open() {
		// Each call builds a new helper for opds.sqlite3 and replaces the reference to any earlier
		// one.
		helper = new DbOpenHelper(this, context, "opds.sqlite3");

		return helper.getWritableDatabase();
	}

	public void close() {
		helper.close();

	}
}
