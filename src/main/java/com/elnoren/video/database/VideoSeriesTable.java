/*
 * Defines the video_series table: fourteen columns, all typed text, with names taken from the
 * public static fields and paired with columnTypes by index.
 */
package com.elnoren.video.database;

public final class VideoSeriesTable extends TableSchema {
    /**
     * These fields are mutable statics. columnNames copies their values when the class
     * initializes, so reassigning a column field later leaves the array unchanged, while a new
     * tableName value is what getTableName returns.
     */
    public static String tableName = "video_series";
    public static String columnCateId = "cateId";
    public static String columnId = "id";
    public static String columnTitle = "title";
    public static String columnKeywords = "keywords";
    public static String columnSearchTag = "searchTag";
    public static String columnInstitution = "institution";
    public static String columnLecturer = "lecturer";
    public static String columnLecturerPos = "lecturerPos";
    public static String columnLecturerImg = "lecturerImg";
    public static String columnLecturerIntro = "lecturerIntro";
    public static String columnSource = "source";
    public static String columnSummary = "summary";
    public static String columnCover = "cover";
    public static String columnCoverLarge = "coverLarge";

    public static final String[] columnNames = new String[]{
            columnCateId,
            columnId,
            columnTitle,
            columnKeywords,
            columnSearchTag,
            columnInstitution,
            columnLecturer,
            columnLecturerPos,
            columnLecturerImg,
            columnLecturerIntro,
            columnSource,
            columnSummary,
            columnCover,
            columnCoverLarge
    };

    /**
     * No column has a key or a NOT NULL constraint, so rows may repeat an id and any value may be
     * null.
     */
    public static final String[] columnTypes = new String[]{
            " text",
            " text",
            " text",
            " text",
            " text",
            " text",
            " text",
            " text",
            " text",
            " text",
            " text",
            " text",
            " text",
            " text"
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
