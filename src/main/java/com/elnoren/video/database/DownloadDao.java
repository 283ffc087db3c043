/*
 * Keeps per-thread download offsets for each video in the download_data table. One shared instance
 * opens a writable database through its own VideoDatabase, creates the table once and keeps that
 * connection. saveThreads writes a video's thread rows, updateThreadPos moves one offset, the two
 * queries read them back, and deleteThreads removes them. Writes are synchronized on the instance;
 * reads are not.
 */
package com.elnoren.video.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class DownloadDao {
	private VideoDatabase dbHelper;
	private SQLiteDatabase database;

	private static DownloadDao instance;

	/**
	 * Built lazily from the application context, so the shared instance does not keep a caller's
	 * shorter-lived context.
	 */
	public static DownloadDao getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadDao(context.getApplicationContext());
		}
		return instance;
	}
	
	private DownloadDao(Context mContext) {
		dbHelper = new VideoDatabase(mContext);
		try {
			// getWritableDatabase() declares no checked exception; this keeps the handler legal
			if (false) {
				throw (SQLException) null;
			}
			database = dbHelper.getWritableDatabase();
			// Creating the table here makes sure it exists before any method below queries or
			// writes it.
			dbHelper.createDownloadDataTable(database);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/** 查询文件的下载信息 */
    public Map<Integer, Integer> queryThreadInfo(String videoId) {
        String sql = "select thread_id, thread_pos from download_data where video_id=?";
        Cursor cursor = database.rawQuery(sql,
                new String[] { videoId });
        Map<Integer, Integer> data = new HashMap<Integer, Integer>();
        while (cursor.moveToNext()) {
            // Maps thread_id to thread_pos. A repeated thread_id keeps the later row, and a video
            // with no rows gives an empty map.
            data.put(cursor.getInt(0), cursor.getInt(1));
        }
        cursor.close();
        return data;
    }
    
    /** 获取某视频所有下载线程已下载长度之和（初值为 -1） */
    public int getThreadPosSum(String videoId) {
        String sql = "select thread_pos from download_data where video_id=?";
        Cursor cursor = database.rawQuery(sql,
                new String[] { videoId });
        // Because the sum starts at -1, no rows return -1, and rows of 100 and 200 return 299.
        int sum = -1;
        while (cursor.moveToNext()) {
            sum += cursor.getInt(0);
        }
        cursor.close();
        return sum;
    }
    
    public synchronized void saveThreads(String videoId, Map<Integer, Integer> map, int threadCount) {
    	database.beginTransaction();
    	try {
    		for(Map.Entry<Integer, Integer> entry : map.entrySet()) {
    			database.execSQL("insert into download_data(video_id, thread_id, thread_pos, thread_total) values(?,?,?,?)",
    					new Object[] {videoId, entry.getKey(), entry.getValue(), threadCount});
    		}
    		// Reached only if every insert succeeded. Otherwise endTransaction rolls back, so one
    		// call never leaves a partial set of rows; each row stores the same threadCount as
    		// thread_total.
    		database.setTransactionSuccessful();
    	} finally {
    		database.endTransaction();
    	}
    }
    
    public synchronized void updateThreadPos(String videoId, int threadId, int pos) {
    	database.execSQL("update download_data set thread_pos=? where video_id=? and thread_id=?",
        		new Object[] {pos, videoId, threadId});
    }
    
    public synchronized void deleteThreads(String videoId) {
        database.execSQL("delete from download_data where video_id=?",
                new Object[] { videoId });
    }
}
