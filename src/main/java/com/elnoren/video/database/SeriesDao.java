/*
 * Stores video series records in their own SQLite table and converts between those rows and
 * SeriesInfo objects. The constructor opens the database and asks the helper to create the series
 * table. buildValues maps fields to columns for inserts, and readSeries maps a cursor row back to
 * fields. findSeries and hasSeries look rows up by the value in columnId.
 */
package com.elnoren.video.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.video.model.SeriesInfo;

import android.database.SQLException;

/**
 * Reads and writes all go through one lazily created shared instance. None of its methods are
 * synchronized.
 */
public class SeriesDao {
    
    private static SeriesDao instance;

    private VideoDatabase dbHelper;

    private SQLiteDatabase database;

    /**
     * The table creation is inside the same try block as the open. If either throws, the error is
     * printed and database is left in whatever state it reached.
     */
    private SeriesDao(Context context) {

        this.dbHelper = new VideoDatabase(context);
        try {
        this.database = this.dbHelper.getWritableDatabase();
        // Runs on every first construction of the singleton, not only when the database file is
        // first created.
        this.dbHelper.createVideoSeriesTable((database));
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Keeps only the application context, so the static instance never holds on to a caller's own
     * context.
     */
    public static SeriesDao getInstance(Context context) {
        if (instance == null) {
            instance = new SeriesDao(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the new row id, or -1 on failure. If every field is null, columnId is inserted as
     * NULL so the row can still be created.
     */
    public long insertSeries(SeriesInfo seriesInfo) {
        
        return database.insert(
                VideoSeriesTable.tableName, 
                VideoSeriesTable.columnId, 
                buildValues(seriesInfo));
    }
    
    /**
     * Fields whose getter returns null are left out. The row then keeps the column default on
     * insert, or its existing value on update.
     */
    public ContentValues buildValues(SeriesInfo seriesInfo) {
        
        ContentValues values = new ContentValues();
        if (seriesInfo.getDescription() != null) {
            values.put(VideoSeriesTable.columnCateId, 
                    seriesInfo.getDescription());
        }
        if (seriesInfo.getTitle() != null) {
            values.put(VideoSeriesTable.columnId, seriesInfo.getTitle());
        }
        if (seriesInfo.getAuthor() != null) {
            values.put(VideoSeriesTable.columnTitle, seriesInfo.getAuthor());
        }
        if (seriesInfo.getDuration() != null) {
            values.put(VideoSeriesTable.columnLecturer, seriesInfo
                    .getDuration());
        }
        if (seriesInfo.getId() != null) {
            values.put(VideoSeriesTable.columnLecturerPos, 
                    seriesInfo.getId());
        }
        if (seriesInfo.getPosterUrl() != null) {
            values.put(VideoSeriesTable.columnLecturerImg, 
                    seriesInfo.getPosterUrl());
        }
        if (seriesInfo.getInfo() != null) {
            values.put(VideoSeriesTable.columnLecturerIntro, 
                    seriesInfo.getInfo());
        }
        if (seriesInfo.getRegion() != null) {
            values.put(VideoSeriesTable.columnSource, 
                    seriesInfo.getRegion());
        }
        if (seriesInfo.getLanguage() != null) {
            values.put(VideoSeriesTable.columnSearchTag, 
                    seriesInfo.getLanguage());
        }
        if (seriesInfo.getActor() != null) {
            values.put(VideoSeriesTable.columnKeywords, 
                    seriesInfo.getActor());
        }
        if (seriesInfo.getPoster() != null) {
            values.put(VideoSeriesTable.columnCover, 
                    seriesInfo.getPoster());
        }
        if (seriesInfo.getUrl() != null) {
            values.put(VideoSeriesTable.columnSummary, 
                    seriesInfo.getUrl());
        }
        if (seriesInfo.getYear() != null) {
            values.put(VideoSeriesTable.columnInstitution, 
                    seriesInfo.getYear());
        }
        
        return values;
    }
    
    /**
     * Reads the cursor's current row without moving it. The pairings differ in places from
     * buildValues: the column written from getPosterUrl is read into setImageUrl, and setDirector
     * reads columnCoverLarge, which buildValues never fills.
     */
    public SeriesInfo readSeries(Cursor cursor) {
        
        SeriesInfo seriesInfo = new SeriesInfo();
        seriesInfo.setTitle(cursor.getString(cursor
                .getColumnIndex(VideoSeriesTable.columnId)));
        seriesInfo.setAuthor(cursor.getString(cursor
                .getColumnIndex(VideoSeriesTable.columnTitle)));
        seriesInfo.setDuration(cursor.getString(cursor
                .getColumnIndex(VideoSeriesTable.columnLecturer)));
        seriesInfo.setId(cursor.getString(cursor
                .getColumnIndex(VideoSeriesTable.columnLecturerPos)));
        seriesInfo.setImageUrl(cursor.getString(cursor
                .getColumnIndex(VideoSeriesTable.columnLecturerImg)));
        seriesInfo.setInfo(cursor.getString(cursor
                .getColumnIndex(VideoSeriesTable.columnLecturerIntro)));
        seriesInfo.setDescription(cursor.getString(cursor
                .getColumnIndex(VideoSeriesTable.columnCateId)));
        seriesInfo.setActor(cursor.getString(cursor
                .getColumnIndex(VideoSeriesTable.columnKeywords)));
        seriesInfo.setLanguage(cursor.getString(cursor
                .getColumnIndex(VideoSeriesTable.columnSearchTag)));
        seriesInfo.setRegion(cursor.getString(cursor
                .getColumnIndex(VideoSeriesTable.columnSource)));
        seriesInfo.setPoster(cursor.getString(cursor
                .getColumnIndex(VideoSeriesTable.columnCover)));
        seriesInfo.setDirector(cursor.getString(cursor
                .getColumnIndex(VideoSeriesTable.columnCoverLarge)));
        seriesInfo.setUrl(cursor.getString(cursor
                .getColumnIndex(VideoSeriesTable.columnSummary)));
        seriesInfo.setYear(cursor.getString(cursor
                .getColumnIndex(VideoSeriesTable.columnInstitution)));
        
        return seriesInfo;
    }
    
    /**
     * Returns null when nothing matches. If several rows share the id, only the first is returned.
     */
    public SeriesInfo findSeries(String id) {
        
        SeriesInfo seriesInfo = null;
        String where = VideoSeriesTable.columnId + " = ?";
        Cursor cursor = database.query(
                VideoSeriesTable.tableName,
                null,
                where,
                new String[] { id },
                null,
                null,
                null
                );
        if (null != cursor) {
            if (cursor.moveToFirst()) {
                seriesInfo = readSeries(cursor);
            }
            cursor.close();
        }
        return seriesInfo;
    }
    
    /**
     * True when at least one row has this value in columnId. The count comes from a full query of
     * every matching row.
     */
    public boolean hasSeries(String id) {
        
        String where = VideoSeriesTable.columnId + " = ?";
        Cursor cursor = database.query(
                VideoSeriesTable.tableName,
                null,
                where,
                new String[] { id },
                null,
                null,
                null);
        int count = 0;
        if (null != cursor) {
            count = cursor.getCount();
        }
        // Called outside the null check above.
        cursor.close();
        return count > 0;
    }

}
