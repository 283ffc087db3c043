/*
 * Persists download tasks as rows of the "downloading" table, keyed by the id column and holding
 * url, existLen and totalLen. One process-wide instance gets its databases from DownloadDatabase.
 * Every query or write method is synchronized on it and returns null or false when the database is
 * not open. cursorToTask and taskToValues convert between rows and DownloadTask objects, and
 * saveTask combines taskExists with insertTask or updateTask to upsert a task.
 */
package com.elnoren.download.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.download.model.DownloadTask;

public class DownloadDao {
    private DownloadDatabase dbHelper;
    /**
     * Lazily created by the synchronized getInstance, so concurrent first calls still build only
     * one instance.
     */
    private static DownloadDao instance = null;

    private DownloadDao(Context context) {
        dbHelper = DownloadDatabase.getInstance(context);
    }

    public synchronized static DownloadDao getInstance(Context context) {
        if (null == instance) {
            // The application context is kept rather than the caller's, so the long-lived
            // singleton does not hold on to a short-lived Activity.
            instance = new DownloadDao(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 传入任务id，查询一个
     *
     * @param taskId 任务id
     * @return 下载任务的对象
     */
    public synchronized DownloadTask findTask(String taskId) {
        SQLiteDatabase db = dbHelper.getReadableDb();
        DownloadTask downloadTask = null;
        if (!db.isOpen()) {
            return downloadTask;
        }
        Cursor cursor = db.query("downloading", null, "id = ?", new String[]{taskId}, null, null, null);
        if (cursor != null) {
            // Only the first matching row is read; if nothing matches, null is returned.
            if (cursor.moveToNext()) {
                downloadTask = cursorToTask(cursor);
            }
            cursor.close();
        }
        return downloadTask;
    }


    /**
     * 将下载任务 cursor 转换 出每次下载的任务对象
     *
     * @param cursor 查询任务表格得到的cursor
     * @return 下载任务的对象
     */
    public DownloadTask cursorToTask(Cursor cursor) {
        // The cursor must already be positioned on a row that has the id, url, existLen and
        // totalLen columns; no position is moved here.
        DownloadTask downloadTask = new DownloadTask();
        downloadTask.setTaskId(cursor.getString(cursor.getColumnIndex("id")));
        downloadTask.setUrl(cursor.getString(cursor.getColumnIndex("url")));
        downloadTask.setExistLen(cursor.getLong(cursor.getColumnIndex("existLen")));
        downloadTask.setTotalLen(cursor.getLong(cursor.getColumnIndex("totalLen")));
        return downloadTask;
    }

    /**
     * 将下载任务 对象转换为用于插入数据库的Contentvalues
     *
     * @param downloadTask 下载任务的对象
     * @return 用于插入数据库的ContentValues
     */
    public ContentValues taskToValues(DownloadTask downloadTask) {
        ContentValues values = new ContentValues();
        values.put("id", downloadTask.getTaskId());
        values.put("url", downloadTask.getUrl());
        // A negative existLen is left out, so an insert leaves the column at its default and an
        // update keeps the stored value; for example, -1 is never written.
        if (downloadTask.getExistLen() >= 0) {
            values.put("existLen", Long.valueOf(downloadTask.getExistLen()));
        }
        // A totalLen is written only when positive, so 0 or -1 leaves the stored total untouched
        // on update.
        if (downloadTask.getTotalLen() > 0) {
            values.put("totalLen", Long.valueOf(downloadTask.getTotalLen()));
        }
        return values;
    }

    public synchronized boolean insertTask(DownloadTask downloadTask) {
        SQLiteDatabase db = dbHelper.getWritableDb();
        boolean result = false;
        if (!db.isOpen()) {
            return result;
        }
        // SQLiteDatabase.insert returns -1 on failure; only a positive row id counts as success.
        long id = db.insert("downloading", null, taskToValues(downloadTask));
        if (id > 0) {
            result = true;
        }
        return result;
    }

    public synchronized boolean updateTask(DownloadTask downloadTask) {
        SQLiteDatabase db = dbHelper.getWritableDb();
        boolean result = false;
        if (!db.isOpen()) {
            return result;
        }
        // The number of changed rows is 0 when no row has this id, which yields false.
        int id = db.update("downloading", taskToValues(downloadTask), "id = ?", new String[]{downloadTask.getTaskId()});
        if (id > 0) {
            result = true;
        }
        return result;
    }

    /**
     * 保存一条下载任务， 如果已有则更新
     *
     * @param downloadTask 下载任务对象
     * @return false 操作失败
     */
    public boolean saveTask(DownloadTask downloadTask) {
        // The existence check and the write are two separate synchronized calls: an existing row
        // is updated, and otherwise a new one is inserted.
        if (taskExists(downloadTask.getTaskId())) {
            return updateTask(downloadTask);
        } else {
            return insertTask(downloadTask);
        }
    }

    /**
     * 传入任务id，更新其下载过程中的进度
     *
     * @param taskId   任务id
     * @param existLen 当前进度
     * @param totalLen 总大小
     * @return false 操作失败
     */
    public synchronized boolean updateProgress(String taskId, long existLen, long totalLen) {
        SQLiteDatabase db = dbHelper.getWritableDb();
        boolean result = false;
        if (!db.isOpen()) {
            return result;
        }
        ContentValues values = new ContentValues();
        // Unlike taskToValues, both lengths are written unconditionally, including zero or
        // negative values.
        values.put("existLen", Long.valueOf(existLen));
        values.put("totalLen", Long.valueOf(totalLen));
        int id = db.update("downloading", values, "id = ?", new String[]{taskId});
        if (id > 0) {
            result = true;
        }
        return result;
    }

    /**
     * 查询任务队列中是否存在此任务
     *
     * @param taskId 任务id
     * @return true 任务队列包含此任务
     */
    public synchronized boolean taskExists(String taskId) {
        boolean result = false;
        SQLiteDatabase db = dbHelper.getWritableDb();
        if (!db.isOpen()) {
            return result;
        }
        Cursor cursor = db.query("downloading", null, "id = ? ", new String[]{taskId}, null, null, null);
        if (cursor != null) {
            // Only the row count is needed, so the cursor is closed before the result is computed.
            int count = cursor.getCount();
            cursor.close();
            result = count > 0;
        }
        return result;
    }

    /**
     * 删除对应任务
     *
     * @param taskId 任务id
     * @return false 操作失败
     */
    public synchronized boolean deleteTask(String taskId) {
        boolean result = false;
        SQLiteDatabase db = dbHelper.getWritableDb();
        if (!db.isOpen()) {
            return result;
        }
        // The value is the number of rows removed, so a missing id also returns false.
        int id = db.delete("downloading", "id = ?", new String[]{taskId});
        if (id > 0) {
            result = true;
        }
        return result;
    }
}
