/*
 * Fetches the full list of micro-video categories and reports them to a TaskListener. onPreExecute
 * notifies the listener, loadInBackground parses the categories and hands each one to
 * onProgressUpdate in parse order, and onPostExecute forwards the parse status. If no listener was
 * set before execution, every callback does nothing.
 */
package com.gartetor.logic;

import com.elnoren.video.model.LibraryResult;
import com.gartetor.ApiUrls;
import com.gartetor.async.BackgroundTask;
import com.gartetor.async.TaskListener;
import com.gartetor.document.NamedInfo;
import com.gartetor.util.Logger;
import com.gartetor.util.ServerResponseParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 微视频列表任务<BR>
 * 
 * */
public class MicroVideoListTask extends BackgroundTask<Void, NamedInfo, LibraryResult> {
	private static final String TAG = MicroVideoListTask.class.getSimpleName();
	
	private TaskListener listener;

	protected void onPreExecute() {
		if (listener != null) {
			listener.onPreExecute();
		}
	}

	@Override
	protected LibraryResult loadInBackground(Void... unused) {
		List<NamedInfo> videoCategory = new ArrayList<NamedInfo>();
		// The URL template is filled with the fixed arguments 1 and 1000, so every run requests
		// the same URL.
		String url = String.format(ApiUrls.videoCatasUrl, 1, 1000);
		Logger.debug(TAG, url + "");
		// parseCategories fills videoCategory in place and returns the status that onPostExecute
		// later forwards to the listener.
		LibraryResult status = ServerResponseParser.parseCategories(url, videoCategory);
		for (NamedInfo category : videoCategory) {
			// 直接回调进度，不经过 publishProgress
			onProgressUpdate(category);
		}
		return status;
	}

	protected void onProgressUpdate(NamedInfo... categorys) {
		// Once the task is cancelled, the remaining categories are dropped without notice, and
		// only the first array element is ever forwarded.
		if (isCancelled()) {
			return;
		}

		if (listener != null) {
			listener.onUpdateProgress(categorys[0]);
		}
	}

	@Override
	protected void onPostExecute(LibraryResult status) {
		super.onPostExecute(status);
		if (listener != null) {
			listener.onPostExecute(status);
		}
	}

	@Override
	public void setListener(TaskListener listener) {
		this.listener = listener;
	}
}
