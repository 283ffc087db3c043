package com.elnoren.video.database;

import android.provider.BaseColumns;

/* Describes a table: its name, column names and column types. */
public abstract class TableSchema implements BaseColumns {
    TableSchema() {
    }

    abstract public String getTableName();

    abstract public String[] getColumnNames();

    abstract public String[] getColumnTypes();
}
