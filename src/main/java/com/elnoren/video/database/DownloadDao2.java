/*
 * Stores one row per downloadable video in a single SQLite table and converts between those rows
 * and VideoItem objects. buildValues turns an item into column values for inserts and updates, and
 * readTask turns the current cursor row back into an item. The two use the same field-to-column
 * pairing. Every method goes through the one SQLiteDatabase opened when the shared instance is
 * created. Methods that write are synchronized on that instance. Methods that read are not.
 */
package com.elnoren.video.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import android.database.SQLException;
import java.util.LinkedList;

/**
 * Lookups and updates key on the value stored in columnVideoId. The one exception is
 * updateTaskByPath, which matches on columnLocalPath.
 */
public class DownloadDao2 {
    /**
     * Created lazily by getInstance and then reused for every later call, so all callers share one
     * helper and one database handle.
     */
    private static DownloadDao2 instance;
    private VideoDatabase dbHelper;
    /**
     * Stays null if opening the database threw in the constructor. Any later call then fails with
     * a NullPointerException.
     */
    private SQLiteDatabase database;

    /**
     * Opens a writable database right away. An SQLException is printed and swallowed rather than
     * thrown to the caller.
     */
    private DownloadDao2(Context context) {
        this.dbHelper = new VideoDatabase(context);
        try {
            this.database = this.dbHelper.getWritableDatabase();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Always passes the application context, whatever context the caller hands in. The long-lived
     * singleton therefore never holds on to a caller's own context.
     */
    public static DownloadDao2 getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadDao2(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the new row id, or -1 if SQLite rejects the insert. If buildValues produces no
     * values, the nullColumnHack column lets SQLite still insert a row with that column NULL.
     */
    public synchronized long insertTask(VideoItem videoItem) {
        return database.insert(
                LocalVideoTable.tableName,
                LocalVideoTable.columnVideoId,
                buildValues(videoItem)
        );
    }

    /**
     * The getter-to-column pairing here is matched one for one by readTask, so any change to a
     * pairing has to be made in both methods. Fields whose getter returns null are left out
     * entirely, so an update through this map leaves those columns as they are.
     */
    public ContentValues buildValues(VideoItem videoItem) {
        ContentValues values = new ContentValues();
        if (videoItem.getCurrentPlay() != null) {
            values.put(LocalVideoTable.columnSeriesId, videoItem.getCurrentPlay());
        }
        if (videoItem.getVideoId() != null) {
            values.put(LocalVideoTable.columnVideoId, videoItem.getVideoId());
        }
        if (videoItem.getVideoName() != null) {
            values.put(LocalVideoTable.columnVideoName, videoItem.getVideoName());
        }
        if (videoItem.getSpeaker() != null) {
            values.put(LocalVideoTable.columnSpeaker, videoItem.getSpeaker());
        }
        if (videoItem.getCategoryId() != null) {
            values.put(LocalVideoTable.columnCategoryId, videoItem.getCategoryId());
        }

        if (videoItem.getVideoFileName() != null) {
            values.put(LocalVideoTable.columnCoverName, videoItem.getVideoFileName());
        }
        if (videoItem.getRemoteCoverUrl() != null) {
            values.put(LocalVideoTable.columnVideoFileName, videoItem.getRemoteCoverUrl());
        }
        if (videoItem.getLocalPath() != null) {
            values.put(LocalVideoTable.columnLocalPath, videoItem.getLocalPath());
        }
        if (videoItem.getDownloadStatus() != null) {
            values.put(LocalVideoTable.columnDownloadStatus, videoItem.getDownloadStatus());
        }
        if (videoItem.getTotalCount() != null) {
            values.put(LocalVideoTable.columnDownloadProgress, videoItem.getTotalCount());
        }
        if (videoItem.getVideoAbstract() != null) {
            values.put(LocalVideoTable.columnRemoteFileUrl, videoItem.getVideoAbstract());
        }
        if (videoItem.getScore() != null) {
            values.put(LocalVideoTable.columnFileLength, videoItem.getScore());
        }
        if (videoItem.getM3u8Url() != null) {
            values.put(LocalVideoTable.columnRemoteCoverUrl, videoItem.getM3u8Url());
        }
        if (videoItem.getModuleId() != null) {
            values.put(LocalVideoTable.columnVideoAbstract, videoItem.getModuleId());
        }
        // Put with no null check, unlike the fields above. Every insert or update built here
        // therefore writes this column.
        values.put(LocalVideoTable.columnModuleId, videoItem.getPlayProgress());
        return values;
    }

    /**
     * Returns true when at least one row with this id was removed. It returns false when no row
     * matched.
     */
    public synchronized boolean deleteTask(String taskId) {
        String where = LocalVideoTable.columnVideoId + " = ?";
        return database.delete(LocalVideoTable.tableName, where, new String[]{taskId}) > 0;
    }

    /**
     * Reads the row the cursor is positioned on and does not move the cursor. The caller must have
     * advanced it to a valid row first, and all columns must be present, which the callers' null
     * projection provides.
     */
    public VideoItem readTask(Cursor cursor) {
        VideoItem videoItem = new VideoItem();
        videoItem.setCurrentPlay(cursor.getString(cursor
                .getColumnIndex(LocalVideoTable.columnSeriesId)));
        videoItem.setVideoId(cursor.getString(cursor
                .getColumnIndex(LocalVideoTable.columnVideoId)));
        videoItem.setVideoName(cursor.getString(cursor
                .getColumnIndex(LocalVideoTable.columnVideoName)));
        videoItem.setSpeaker(cursor.getString(cursor
                .getColumnIndex(LocalVideoTable.columnSpeaker)));
        videoItem.setCategoryId(cursor.getString(cursor
                .getColumnIndex(LocalVideoTable.columnCategoryId)));

        videoItem.setVideoFileName(cursor.getString(cursor
                .getColumnIndex(LocalVideoTable.columnCoverName)));
        videoItem.setRemoteCoverUrl(cursor.getString(cursor
                .getColumnIndex(LocalVideoTable.columnVideoFileName)));
        videoItem.setLocalPath(cursor.getString(cursor
                .getColumnIndex(LocalVideoTable.columnLocalPath)));

        // The numeric fields are read with getInt, whereas buildValues writes whatever the getter
        // returns.
        videoItem.setScore(cursor.getInt(cursor
                .getColumnIndex(LocalVideoTable.columnFileLength)));
        videoItem.setDownloadStatus(cursor.getInt(cursor
                .getColumnIndex(LocalVideoTable.columnDownloadStatus)));
        videoItem.setTotalCount(cursor.getInt(cursor
                .getColumnIndex(LocalVideoTable.columnDownloadProgress)));
        videoItem.setVideoAbstract(cursor.getString(cursor
                .getColumnIndex(LocalVideoTable.columnRemoteFileUrl)));

        videoItem.setM3u8Url(cursor.getString(cursor
                .getColumnIndex(LocalVideoTable.columnRemoteCoverUrl)));
        videoItem.setModuleId(cursor.getString(cursor
                .getColumnIndex(LocalVideoTable.columnVideoAbstract)));
        videoItem.setPlayProgress(cursor.getInt(cursor
                .getColumnIndex(LocalVideoTable.columnModuleId)));
        return videoItem;
    }

    /**
     * Returns null when no row has this id. If several rows match, only the first is read.
     */
    public VideoItem findTask(String taskId) {
        VideoItem videoItem = null;
        String where = LocalVideoTable.columnVideoId + " = ?";
        Cursor cursor = database.query(
                LocalVideoTable.tableName,
                null,
                where,
                new String[]{taskId},
                null,
                null,
                null
        );
        if (null != cursor) {
            if (cursor.moveToFirst()) {
                videoItem = readTask(cursor);
            }
            cursor.close();
        }
        return videoItem;
    }

    /**
     * Runs a full-row query just to count the matches. True means at least one row has this id.
     */
    public boolean hasTask(String taskId) {
        String where = LocalVideoTable.columnVideoId + " = ?";
        Cursor cursor = database.query(
                LocalVideoTable.tableName,
                null,
                where,
                new String[]{taskId},
                null,
                null,
                null
        );
        int count = 0;
        if (null != cursor) {
            count = cursor.getCount();
        }
        cursor.close();
        return count > 0;
    }

    /**
     * Status above zero selects every started state, for example both 1 and 2. Rows with a zero or
     * negative status are not returned. The list is empty when nothing matches.
     */
    public LinkedList<VideoItem> findStartedByModule(int moduleId) {
        String where = LocalVideoTable.columnDownloadStatus + " > 0 and " +
                LocalVideoTable.columnModuleId + " = ?";
        Cursor cursor = database.query(
                LocalVideoTable.tableName,
                null,
                where,
                new String[]{String.valueOf(moduleId)},
                null,
                null,
                null
        );
        LinkedList<VideoItem> videoItems = new LinkedList<VideoItem>();
        // moveToNext from the initial position before the first row visits every row exactly once.
        while (cursor.moveToNext()) {
            videoItems.add(readTask(cursor));
        }
        cursor.close();
        return videoItems;
    }

    /**
     * Covers only status 0. Together with findStartedByModule it covers all non-negative statuses
     * for a module.
     */
    public LinkedList<VideoItem> findPendingByModule(int moduleId) {
        String where = LocalVideoTable.columnDownloadStatus + " = 0 and " +
                LocalVideoTable.columnModuleId + " = ?";
        Cursor cursor = database.query(
                LocalVideoTable.tableName,
                null,
                where,
                new String[]{String.valueOf(moduleId)},
                null,
                null,
                null
        );
        LinkedList<VideoItem> videoItems = new LinkedList<VideoItem>();
        while (cursor.moveToNext()) {
            videoItems.add(readTask(cursor));
        }
        cursor.close();
        return videoItems;
    }

    /**
     * Uses the item's own id as the key. It returns false if no stored row has that id, and no row
     * is inserted in that case.
     */
    public synchronized boolean updateTask(VideoItem videoItem) {
        return replaceTask(videoItem.getVideoId(), videoItem);
    }

    /**
     * Changes only the status column, so the row's other fields are unaffected.
     */
    public synchronized boolean updateStatus(String taskId, int newStatus) {
        String where = LocalVideoTable.columnVideoId + " = ?";
        ContentValues values = new ContentValues();
        values.put(LocalVideoTable.columnDownloadStatus, newStatus);

        return database.update(LocalVideoTable.tableName, values, where, new String[]{taskId}) > 0;
    }

    /**
     * Writes the new value into columnFileLength alone. readTask loads that column into score.
     */
    public synchronized boolean updateProgress(String taskId, int newProgress) {
        String where = LocalVideoTable.columnVideoId + " = ?";
        ContentValues values = new ContentValues();
        values.put(LocalVideoTable.columnFileLength, newProgress);

        return database.update(LocalVideoTable.tableName, values, where, new String[]{taskId}) > 0;
    }

    /**
     * Updates every row whose id equals taskId. Only the non-null fields of videoItem are written,
     * plus the column that buildValues always sets.
     */
    public synchronized boolean replaceTask(String taskId, VideoItem videoItem) {
        String where = LocalVideoTable.columnVideoId + " = ?";
        ContentValues values = buildValues(videoItem);
        return database.update(LocalVideoTable.tableName, values, where, new String[]{taskId}) > 0;
    }

    /**
     * The same partial update as replaceTask, but it matches rows by local file path instead of
     * id. Every row sharing that path is changed.
     */
    public synchronized boolean updateTaskByPath(String localPath, VideoItem videoItem) {
        String where = LocalVideoTable.columnLocalPath + " = ?";
        ContentValues values = buildValues(videoItem);
        return database.update(LocalVideoTable.tableName, values, where, new String[]{localPath}) > 0;
    }

    /**
     * 把所有状态为 1 的任务改为状态 2
     */
    public synchronized boolean resetRunningTasks() {
        // The condition is built into the string with no arguments, which is why null is passed
        // for the selection arguments below.
        String where = LocalVideoTable.columnDownloadStatus + " = 1";
        ContentValues values = new ContentValues();
        values.put(LocalVideoTable.columnDownloadStatus, 2);

        // Returns false when no row had status 1. That is a normal result, not an error.
        return database.update(LocalVideoTable.tableName, values, where, null) > 0;
    }
}
