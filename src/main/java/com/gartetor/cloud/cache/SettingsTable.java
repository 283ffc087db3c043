/*
 * Describes the "settings" table that SettingsDao reads and writes: text id, name and owner plus
 * an integer open flag, each type at its column's index.
 */
package com.gartetor.cloud.cache;

import com.elnoren.core.database.TableContract;

public final class SettingsTable extends TableContract {
	/**
	 * column names
	 */
	public static final String[] columns = {
			"id",
			"name",
			"owner",
			"open"
			};
	/**
	 * column types
	 */
	public static final String[] columnTypes = { 
			" text",
			" text",
			" text",
			" integer"
			};
	@Override
	public String getTableName() {
		return "settings";
	}

	@Override
	public String[] getColumns() {
		return columns;
	}

	@Override
	public String[] getIndexColumns() {
		return columnTypes;
	}

}
