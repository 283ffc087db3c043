/*
 * Describes the downloading table for DownloadDatabase, which joins these index-matched names and
 * types into column definitions: id and url as text, existLen and totalLen as integer.
 */
package com.elnoren.download.db;

/**
 * 正在下载的文件的数据库表
 */
public final class DownloadingTable extends TableSchema {
    public DownloadingTable() {
    }

    public static final String[] COLUMNS = {"id", "url", "existLen", "totalLen"};

    /**
     * Each type has a leading space so it can be appended directly after its column name.
     */
    public static final String[] COLUMN_TYPES = {" text", " text", " integer", " integer"};


    @Override
    public String getTableName() {
        return "downloading";
    }

    @Override
    public String[] getColumnNames() {
        return COLUMNS;
    }

    @Override
    public String[] getColumnTypes() {
        return COLUMN_TYPES;
    }
}
