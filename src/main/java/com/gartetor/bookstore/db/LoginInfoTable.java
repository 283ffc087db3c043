/*
 * Describes the login_info table for DbManager: four text columns, uuid, main, username and
 * password, held in parallel name and type arrays.
 */
package com.gartetor.bookstore.db;

/**
 * 登录信息Table
 * 
 */
public final class LoginInfoTable extends TableSchema {

	public LoginInfoTable() {
		super();
	}

	/**
	 * Index i pairs with columnTypes[i]; keep both arrays the same length.
	 */
	public static String[] columnNames = new String[] { "uuid", "main",
			"username", "password" };

	/**
	 * The leading space separates each type from its column name.
	 */
	public static String[] columnTypes = new String[] { " text", " text",
			" text", " text" };

	@Override
	public String getTableName() {
		return "login_info";
	}

	@Override
	public String[] getColumnNames() {
		return columnNames;
	}

	@Override
	public String[] getColumnTypes() {
		return columnTypes;
	}
}
