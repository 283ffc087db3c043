/*
 * Defines the video_category table with category_id as a VARCHAR primary key and category_name as
 * VARCHAR, paired by index, so each category id appears at most once.
 */
package com.elnoren.video.database;

public final class VideoCategoryTable extends TableSchema {

    public static final String[] columnNames = new String[]{
            "category_id",
            "category_name"
    };

    public static final String[] columnTypes = new String[]{
            " VARCHAR PRIMARY KEY",
            " VARCHAR"
    };

    @Override
    public String getTableName() {
        return "video_category";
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
