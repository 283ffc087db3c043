/*
 * Base for table descriptions: subclasses supply the table name, its columns and the columns to
 * index, and inherit the standard `_ID` and `_COUNT` names.
 */
package com.elnoren.core.database;

import android.provider.BaseColumns;

public abstract class TableContract implements BaseColumns {
	public abstract String getTableName();
	public abstract String[] getColumns();
	public abstract String[] getIndexColumns();
}
