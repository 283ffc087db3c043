/*
 * Builds CREATE TABLE IF NOT EXISTS statements from a TableContract; recreateTable drops the table
 * first. A null table name means the contract's own name.
 */
package com.elnoren.core.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Creates and recreates the tables a TableContract describes.
 */
public final class AppSettings {

	private AppSettings() {
	}

	public static void createTable(SQLiteDatabase db, TableContract tableDef, String tableName) {
		if (tableName == null) {
			tableName = tableDef.getTableName();
		}
		StringBuffer sql = new StringBuffer();
		sql.append("CREATE TABLE IF NOT EXISTS ");
		sql.append(tableName);
		sql.append("(").append(buildColumnDefinitions(tableDef)).append(")");
		db.execSQL(sql.toString());
	}

	public static void recreateTable(SQLiteDatabase db, TableContract tableDef, String tableName) {
		if (tableName == null) {
			tableName = tableDef.getTableName();
		}
		db.execSQL("DROP TABLE IF EXISTS " + tableName);
		createTable(db, tableDef, tableName);
	}

	/**
	 * Pairs getColumns()[i] with getIndexColumns()[i] by direct concatenation, so the second array
	 * must be at least as long as the first and its entries carry their own leading space, e.g.
	 * "title" + " TEXT". If either array is null or empty the result is "", giving "CREATE TABLE
	 * ... ()".
	 */
	private static String buildColumnDefinitions(TableContract tableDef) {
		StringBuffer sb = new StringBuffer();
		String[] names = tableDef.getColumns();
		String[] types = tableDef.getIndexColumns();
		if (names == null || types == null || names.length <= 0 || types.length <= 0) {
			return sb.toString();
		}

		sb.append(names[0]).append(types[0]);
		for (int i = 1; i < names.length; i++) {
			sb.append(",").append(names[i]).append(types[i]);
		}
		return sb.toString();
	}
}
