/*
 * Abstract table description with a name and parallel column name and type arrays; only
 * same-package subclasses can construct it.
 */
package com.gartetor.bookstore.db;

import android.provider.BaseColumns;

public abstract class TableSchema implements BaseColumns {

    TableSchema() {
    }

    public abstract String getTableName();

    public abstract String[] getColumnNames();

    public abstract String[] getColumnTypes();
}
