/*
 * Describes the "upload" table for creation and upgrades. COLUMN_NAMES and COLUMN_TYPES are paired
 * by index, so each column's SQL type sits at the same position as its name, and type defaults to
 * 1 when no value is inserted.
 */
package com.elnoren.upload.cache;

public final class UploadTableSchema extends TableSchema {
	
	public UploadTableSchema(){
		
	}
	
	@Override
	public String getTableName() {
		return "upload";
	}

	@Override
	public String[] getColumnNames() {
		return COLUMN_NAMES;
	}

	@Override
	public String[] getColumnTypes() {
		return COLUMN_TYPES;
	}
	
	public static final String[] COLUMN_NAMES =
	{
		"uid",
		"title",
		"autor",
		"localpath",
		"type"
	};

	public static final String[] COLUMN_TYPES =
	{
		" text",             
		" text",                        
		" text",                                
		" text",                              
		" integer default 1 "
	};
	
}
