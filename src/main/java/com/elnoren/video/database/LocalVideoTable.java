/*
 * Defines the local_video table schema as fifteen column names and fifteen SQL types, paired by
 * index. VideoDatabase turns them into a CREATE TABLE statement. Through addMissingColumns it also
 * turns them into ALTER TABLE statements for any name that an existing table lacks.
 */
package com.elnoren.video.database;

public final class LocalVideoTable extends TableSchema {
    /**
     * tableName is read each time by getTableName and by getVideos. The column name fields are
     * copied into columnNames once, when the class initializes, so reassigning one later does not
     * change the array.
     */
    public static String tableName = "local_video";
    public static String columnSeriesId = "series_id";
    public static String columnVideoId = "video_id";
    public static String columnVideoName = "video_name";
    public static String columnFileLength = "video_file_length";

    public static String columnSpeaker = "speaker";
    public static String columnCategoryId = "category_id";
    public static String columnCoverName = "cover_name";

    public static String columnVideoFileName = "video_file_name";

    public static String columnLocalPath = "video_local_path";

    public static String columnDownloadStatus = "video_download_status";
    public static String columnDownloadProgress = "video_download_progress";
    public static String columnRemoteFileUrl = "video_download_remote_file_url";
    public static String columnRemoteCoverUrl = "video_download_remote_cover_url";
    public static String columnVideoAbstract = "video_abstract";
    public static String columnModuleId = "module_id";

    /**
     * Order matters, because each column's type is read from the same index in columnTypes. A new
     * column must be appended to both arrays at the same position so that addMissingColumns can
     * add it to older databases.
     */
    public static final String[] columnNames = new String[]{
            columnSeriesId,
            columnVideoId,
            columnVideoName,
            columnFileLength,
            columnSpeaker,
            columnCategoryId,
            columnCoverName,
            columnVideoFileName,
            columnLocalPath,
            columnDownloadStatus,
            columnDownloadProgress,
            columnRemoteFileUrl,
            columnRemoteCoverUrl,
            columnVideoAbstract,
            columnModuleId
    };

    /**
     * Each entry begins with a space because it follows its column name directly. For example,
     * index 9 yields video_download_status INTEGER NOT NULL  DEFAULT 0.
     */
    public static final String[] columnTypes = new String[]{
            " VARCHAR ",
            " VARCHAR ",
            " INTEGER NOT NULL DEFAULT 0",
            " VARCHAR",
            " VARCHAR", //speaker
            " VARCHAR", //category_id
            " VARCHAR", //cover_name
            " VARCHAR", //video_file_name
            " VARCHAR",
            " INTEGER NOT NULL  DEFAULT 0",
            " INTEGER NOT NULL  DEFAULT 0",
            " VARCHAR DEFAULT 0",
            " VARCHAR DEFAULT 0",
            " VARCHAR",
            " INTEGER"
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
