/*
 * Deletes one video entry when given a string argument, and otherwise streams one page of ten
 * videos to the listener as progress. Callbacks cast their values and forward them to the optional
 * listener.
 */
package com.gartetor.logic;

import android.content.Context;

import com.elnoren.video.database.VideoDatabase;
import com.elnoren.video.model.LibraryResult;
import com.elnoren.video.database.VideoItem;
import com.gartetor.async.BackgroundTask;
import com.gartetor.async.TaskListener;

public class VideoLoadTask extends BackgroundTask {
	private TaskListener listener;
	/**
	 * Only the no-argument read uses this page, so set it before execution.
	 */
	private int pageIndex;
	private VideoDatabase videoCache;

	@Override
	protected LibraryResult doInBackground(Object... params) {
		return loadVideos((String[]) params);
	}

	@Override
	protected void onResultDelivered(Object t) {
		notifyResult((LibraryResult) t);
	}

	@Override
	protected void onProgressDelivered(Object[] values) {
		notifyProgress((VideoItem[]) values);
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public VideoLoadTask(Context context) {
		videoCache = VideoDatabase.getInstance(context);
	}

	@Override
	protected void onPreExecute() {
		if (listener != null) {
			listener.onPreExecute();
		}
	}

	protected LibraryResult loadVideos(String... params) {
		LibraryResult result = new LibraryResult();
		if (params != null && params.length > 0) {
			videoCache.delete(params[0]);
		} else {
			for (VideoItem info : videoCache.getVideos(10, pageIndex)) {
				notifyProgress(info);
			}

		}

		// Both paths return a new, unfilled LibraryResult.
		return result;

	}

	protected void notifyProgress(VideoItem... update) {
		// After cancellation, remaining items are dropped silently.
		if (isCancelled()) {
			return;
		}
		if (listener != null) {
			// Only the first element is forwarded; loadVideos passes one item per call.
			listener.onUpdateProgress(update[0]);
		}
	}

	protected void notifyResult(LibraryResult result) {
		// Base handling runs before the listener sees the result.
		super.onResultDelivered(result);
		if (listener != null) {
			listener.onPostExecute(result);
		}
	}

	@Override
	public void setListener(TaskListener listener) {
		this.listener = listener;
	}
}
