/*
 * Describes the download_data table as parallel name and type arrays, which VideoDatabase joins
 * pairwise into a CREATE TABLE column list.
 */
package com.elnoren.video.database;

public final class DownloadDataTable extends TableSchema {
    public static String tableName = "download_data";
    public static String columnVideoId = "video_id";
    public static String columnThreadId = "thread_id";
    public static String columnThreadPos = "thread_pos";
    public static String columnThreadTotal = "thread_total";

    public static final String[] columnNames = new String[]{
            columnVideoId,
            columnThreadId,
            columnThreadPos,
            columnThreadTotal
    };

    /**
     * Entry i is the SQL type for columnNames[i]. Each entry starts with a space so it can be
     * appended right after its name.
     */
    public static final String[] columnTypes = new String[]{
            " INTEGER NOT NULL",
            " TEXT NOT NULL",
            " INTEGER NOT NULL",
            " INTEGER NOT NULL"
    };

    @Override
    public String getTableName() {
        return tableName;
    }

    @Override
    public String[] getColumnNames() {
        return columnNames;
    }

    @Override
    public String[] getColumnTypes() {
        return columnTypes;
    }
}
