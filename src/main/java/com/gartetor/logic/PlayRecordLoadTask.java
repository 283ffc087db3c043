/*
 * Reads one page of PAGE_SIZE open-course play records from PlayRecordDao on a background thread.
 * It publishes each record to the listener as a progress value and returns how many records it
 * read. A count below 20 means the page was not full.
 */
package com.gartetor.logic;

import android.content.Context;

import com.elnoren.video.database.PlayRecordDao;
import com.elnoren.video.model.VideoPlayRecord;
import com.gartetor.async.BackgroundTask;
import com.gartetor.async.TaskListener;

import java.util.List;

/**
 * 读取一页公开课播放记录, 每条记录作为进度送出.
 */
public class PlayRecordLoadTask extends BackgroundTask<String, VideoPlayRecord, Integer> {
	private static final int PAGE_SIZE = 20;
	private final Context context;
	/**
	 * Page number passed to listPage, starting at 1. Set it before execute.
	 */
	private int pageIndex = 1;

	public PlayRecordLoadTask(Context context) {
		this.context = context;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	/**
	 * Alias of setListener.
	 */
	public void setTaskListener(TaskListener listener) {
		setListener(listener);
	}

	@Override
	protected Integer doInBackground(String... params) {
		List<VideoPlayRecord> records = PlayRecordDao.getInstance(context).listPage(PAGE_SIZE, pageIndex);
		for (VideoPlayRecord record : records) {
			publishProgress(record);
		}
		return records.size();
	}

	@Override
	protected void onProgressUpdate(VideoPlayRecord... values) {
		if (listener != null) {
			listener.onUpdateProgress(values[0]);
		}
	}
}
