/*
 * Abstract table description: subclasses supply a table name plus column names and type strings,
 * paired by array index.
 */
package com.elnoren.download.db;

import android.provider.BaseColumns;

/**
 * 创建数据库表的模板
 */
public abstract class TableSchema implements BaseColumns {
    /**
     * Package-private, so only classes in this package can subclass it.
     */
    TableSchema() {
    }

    /**
     * 获得表名
     */
    public abstract String getTableName();

    /**
     * 获得字段名称数组
     */
    public abstract String[] getColumnNames();

    /**
     * 获得字段类型语句数组
     *
     * @return 字段类型描述的数组
     */
    public abstract String[] getColumnTypes();
}
