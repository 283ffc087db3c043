/*
 * Describes the "search_history" table for the shared table helpers: four columns, each with its
 * SQL type at the same index in columnTypes.
 */
package com.gartetor.cloud.cache;

import com.elnoren.core.database.TableContract;

public final class SearchHistoryTable extends TableContract {
	/**
	 * column names
	 */
	public static final String[] columns = {
			"keyword",
			"channel",
			"count",
			"searchTime"
			};
	/**
	 * column types
	 */
	public static final String[] columnTypes = { 
			" text",
			" integer",
			" integer",
			" integer"
			};
	@Override
	public String getTableName() {
		return "search_history";
	}

	@Override
	public String[] getColumns() {
		return columns;
	}

	/**
	 * Returns the type strings, not column names; each begins with a space.
	 */
	@Override
	public String[] getIndexColumns() {
		return columnTypes;
	}

}
