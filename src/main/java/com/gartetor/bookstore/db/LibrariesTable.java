/*
 * Describes the libraries table for DbManager: seven text columns, with names and types in
 * parallel public arrays that the getters return directly.
 */
package com.gartetor.bookstore.db;

/**
 * 本地书库列表
 * 
 */
public final class LibrariesTable extends TableSchema {

	public LibrariesTable() {
		super();
	}

	/**
	 * Index i pairs with index i in columnTypes, so a new column needs both arrays extended
	 * together.
	 */
	public static final String[] columnNames = new String[] { "uuid", "title",
			"summary", "main", "search", "searchUrl", "morder" };

	/**
	 * Each type starts with a space because DbManager appends it straight after the name.
	 */
	public static final String[] columnTypes = new String[] { " text",
			" text", " text", " text", " text", " text", " text" };

	@Override
	public String getTableName() {
		return "libraries";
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
