/*
 * Defines the play_list table schema as twenty-two column names and twenty-two SQL types matched
 * by index, with video_id as the primary key. The table name is a literal in getTableName rather
 * than a field.
 */
package com.elnoren.video.database;

public final class PlayListTable extends TableSchema {

    /**
     * The names are plain literals with no constant fields, so code that reads these columns must
     * repeat the same spelling.
     */
    public static final String[] columnNames = new String[]{
            "video_id",
            "video_name",
            "speaker",
            "category_id",
            "cover_name",
            "video_file_name",
            "current_play_time",
            "video_type",
            "remote_cover_url",
            "video_local_path",
            "m3u8_url",
            "series_id",
            "current_play",
            "playtimes",
            "date",
            "score",
            "scoreCount",
            "video_abstract",
            "last_play",
            "last_progress",
            "total_count",
            "module_id"
    };

    /**
     * Index i gives the type of columnNames[i]. The first entry makes video_id the primary key, so
     * each video id can have at most one row.
     */
    public static final String[] columnTypes = new String[]{
            " VARCHAR PRIMARY KEY",
            " VARCHAR",
            " VARCHAR",
            " VARCHAR",
            " VARCHAR",
            " VARCHAR",
            " INTEGER NOT NULL  DEFAULT 0",
            " INTEGER NOT NULL  DEFAULT 0",
            " VARCHAR NOT NULL  DEFAULT 0",
            " VARCHAR",
            " VARCHAR NOT NULL  DEFAULT 0",
            " VARCHAR NOT NULL  DEFAULT 0",
            " INTEGER NOT NULL  DEFAULT 0",
            " VARCHAR",
            " VARCHAR",
            " VARCHAR DEFAULT 0",
            " VARCHAR DEFAULT 0",
            " VARCHAR",
            " INTEGER",
            " INTEGER",
            " INTEGER",
            " INTEGER"
    };

    @Override
    public String getTableName() {
        return "play_list";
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
