/*
 * Stores and reads video playback progress in the SQLite table play_record through one shared
 * instance. The constructor opens a writable database and asks the helper to create the table, and
 * every later method uses that one handle. saveRecord looks up a row by series id and episode
 * through findRecord, then either inserts or updates it; both paths use buildValues, which stamps
 * last_update with the current time. listPage joins play_record with play_list and returns the
 * most recently updated records first.
 */
package com.elnoren.video.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.video.model.VideoPlayRecord;
import com.gartetor.util.Logger;

import android.database.SQLException;
import java.util.ArrayList;
import java.util.List;

public class PlayRecordDao {

	private static final String TAG = PlayRecordDao.class.getSimpleName();

	private static PlayRecordDao instance;

	private VideoDatabase dbHelper;

	private SQLiteDatabase database;

	/**
	 * The application context is used so the helper does not hold on to an activity. A
	 * SQLException is only printed, so construction still completes.
	 */
	private PlayRecordDao(Context context) {
		dbHelper = new VideoDatabase(context.getApplicationContext());
		try {
			database = dbHelper.getWritableDatabase();
			dbHelper.createPlayRecordTable(database);
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Creates the instance lazily on first call; later calls ignore their context argument.
	 */
	public static PlayRecordDao getInstance(Context context) {

		if (instance == null) {
			instance = new PlayRecordDao(context);
		}
		return instance;
	}

	/**
	 * Returns the new row id, or -1 when the insert fails.
	 */
	public long insertRecord(VideoPlayRecord record) {

		return database.insert("play_record",
				"series_id", buildValues(record));
	}

	/**
	 * series_id is left out when null. last_update is rewritten on every insert and update, which
	 * is what orders listPage.
	 */
	public ContentValues buildValues(VideoPlayRecord record) {

		ContentValues values = new ContentValues();
		if (record.getSeriesId() != null) {
			values.put("series_id", record.getSeriesId());
		}
		values.put("video_episode",
				record.getVideoEpisode());
		values.put("play_length", record.getPlayLength());
		values.put("total_length", record.getTotalLength());
		values.put("last_update", System.currentTimeMillis());
		return values;
	}

	/**
	 * Returns true only if at least one row was removed, so clearing an empty table gives false.
	 */
	public boolean clearRecords() {
		return database.delete("play_record", null, null) > 0;
	}

	public boolean deleteRecord(String seriesId) {

		return database
				.delete("play_record",
						"series_id = ?",
						new String[] { seriesId }) > 0;
	}

	/**
	 * Builds an empty list when no rows match. It returns null only if the query yields no cursor.
	 */
	public List<VideoPlayRecord> listPage(int pageNumber, int offSet) {
		List<VideoPlayRecord> result=null;
		String table="play_list"+", "+"play_record";
		String[] columns = {"play_record.series_id",
		                    "video_name",
		         		    "video_file_name",
		         		    "video_episode",
		         		    "play_length",
		         		    "remote_cover_url"};
		String limit="limit "+pageNumber+" offset "+(offSet-1)*pageNumber;	
		// Joins each record to its play_list row, keeping only rows whose episode is one less than
		// that list's current_play.
		String where="play_list.series_id = play_record.series_id and current_play - 1 = video_episode and module_id = "+1;
		String orderBy="last_update desc";
	    Cursor cursor=database.query(table, columns, where , null, null, null, orderBy);
	if(null!=cursor){
		result=new ArrayList<VideoPlayRecord>();
		while(cursor.moveToNext()){	
		result.add(readDetailedRecord(cursor));
		}
		cursor.close();
	}
		return result;
	}
	

	private VideoPlayRecord readRecord(Cursor cursor) {

		VideoPlayRecord record = new VideoPlayRecord();
		record.setSeriesId(cursor.getString(cursor
				.getColumnIndex("series_id")));
		record.setVideoEpisode(cursor.getInt(cursor
				.getColumnIndex("video_episode")));
		record.setPlayLength(cursor.getInt(cursor
				.getColumnIndex("play_length")));
		record.setTotalLength(cursor.getInt(cursor
				.getColumnIndex("total_length")));
		return record;
	}

	/**
	 * Reads the joined columns from listPage's query; total_length is not part of that column
	 * list, so it is not read here.
	 */
	private VideoPlayRecord readDetailedRecord(Cursor cursor) {

		VideoPlayRecord record = new VideoPlayRecord();
		record.setSeriesId(cursor.getString(cursor
				.getColumnIndex("series_id")));
		record.setVideoEpisode(cursor.getInt(cursor
				.getColumnIndex("video_episode")));
		record.setPlayLength(cursor.getInt(cursor
				.getColumnIndex("play_length")));
		record.setName(cursor.getString(cursor
				.getColumnIndex("video_name")));
		record.setVideoName(cursor.getString(cursor
				.getColumnIndex("video_file_name")));
		record.setVideoCover(cursor.getString(cursor
				.getColumnIndex("remote_cover_url")));

		return record;
	}

	/**
	 * Only the first matching row is read. The episode number is passed as its decimal string for
	 * the selection argument.
	 */
	public VideoPlayRecord findRecord(VideoPlayRecord inRecord) {

		VideoPlayRecord record = null;
		Cursor cursor = database.query("play_record",
				null, "series_id = ? AND video_episode = ?",
				new String[] { inRecord.getSeriesId(),
						"" + inRecord.getVideoEpisode() }, null, null, null);
		if (null != cursor) {
			if (cursor.moveToFirst()) {
				record = readRecord(cursor);
			}
			cursor.close();
		}
		return record;
	}

	public boolean updateRecord(VideoPlayRecord record) {

		ContentValues values = buildValues(record);
		return database.update(
				"play_record",
				values,
				"series_id = ? AND video_episode = ?",
				new String[] { record.getSeriesId(),
						"" + record.getVideoEpisode() }) > 0;
	}

	/**
	 * An existing row is kept only when both its play length and its total length exceed the new
	 * ones. For example, old 500/1000 against new 300/900 returns false, while new 300/1000
	 * updates the row.
	 */
	public boolean saveRecord(VideoPlayRecord record) {
		VideoPlayRecord oldRecord = findRecord(record);
		if (oldRecord != null) {//如果数据库中存在播放记录,判断播放进度来更新数据库
			if (oldRecord.getPlayLength() > record.getPlayLength() &&
					oldRecord.getTotalLength() > record.getTotalLength()) {
				return false;
			} else {
				Logger.log(TAG, "update record info:" + record.toString());
				return updateRecord(record);
			}
		} else {
			Logger.log(TAG, "insert record info:" + record.toString());
			return insertRecord(record) != -1;
		}
	}

}
