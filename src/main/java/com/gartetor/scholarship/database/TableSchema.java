package com.gartetor.scholarship.database;

import android.provider.BaseColumns;

/**
 * Abstract a table schema for providing some properties.
 *
 */
public abstract class TableSchema implements BaseColumns {
    TableSchema() {
    }

    /**
     * Get the table name in database for the table that has described by this class.
     *
     * @return the real table name.
     */
    public abstract String getTableName();

    /**
     * Get the column's names of the table.
     *
     * @return an array of column's names.
     */
    public abstract String[] getColumnNames();

    /**
     * Get the column's types(as sqlite types) of the table.
     *
     * @return an array of column's types.
     */
    public abstract String[] getColumnTypes();
}
