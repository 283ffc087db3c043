/*
 * Defines the play_record table schema: five columns, all VARCHAR except last_update, which is
 * LONG NOT NULL with default 0.
 */
package com.elnoren.video.database;

public final class PlayRecordTable extends TableSchema {
    /**
     * Java allows the trailing comma after the last element, and it adds no entry.
     */
    public static final String[] columnNames = new String[]{
            "series_id",
            "video_episode",
            "play_length",
            "total_length",
            "last_update",
    };

    public static final String[] columnTypes = new String[]{
            " VARCHAR",
            " VARCHAR",
            " VARCHAR",
            " VARCHAR",
            " LONG NOT NULL  DEFAULT 0",
    };

    @Override
    public String getTableName() {
        return "play_record";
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
