/*
 * Describes the "upload" table that CloudDbHelper creates: eight columns, with each SQL type
 * clause at the same index in columnTypes.
 */
package com.gartetor.cloud.cache;

import com.elnoren.core.database.TableContract;

public final class UploadTable extends TableContract {
	/**
	 * column names
	 */
	public static final String[] columns = {
			"uid",
			"title",
			"autor",
			"localpath",
			"type",
			"complete",
			"owner",
			"uploadTime"
			};
	/**
	 * column types
	 */
	public static final String[] columnTypes = { 
			" text",
			" text",
			" text",
			" text",
			" integer default 1 ",
			" integer default 0 ",
			" text",
			" integer"
			};
	@Override
	public String getTableName() {
		return "upload";
	}

	@Override
	public String[] getColumns() {
		return columns;
	}

	@Override
	public String[] getIndexColumns() {
		// Returns the type clauses, not names; type defaults to 1 and complete to 0 when an insert
		// omits them.
		return columnTypes;
	}

}
