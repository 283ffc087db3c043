/*
 * Loads the micro videos found at a caller-supplied URL, streams each parsed entry to a
 * TaskListener and then reports the parse status. params[0] is required. The listener is optional,
 * and each callback checks it for null.
 */
package com.gartetor.logic;

import com.elnoren.video.model.LibraryResult;
import com.gartetor.async.BackgroundTask;
import com.gartetor.async.TaskListener;
import com.gartetor.document.MicroVideoInfo;
import com.gartetor.util.ServerResponseParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 微视频任务
 */
public class MicroVideoTask extends BackgroundTask<String, MicroVideoInfo, LibraryResult> {

	private TaskListener listener;
	
	protected void onPreExecute() {
		if (listener != null) {
			listener.onPreExecute();
		}
	}
	
	@Override
	protected LibraryResult loadInBackground(String... params) {
		List<MicroVideoInfo> tips = new ArrayList<MicroVideoInfo>();

		// The parser fills tips in place, and each entry is then pushed to the listener
		// synchronously, in parse order, before the status is returned.
		LibraryResult status = ServerResponseParser.parseMicroVideos(params[0], tips);
		for (MicroVideoInfo tip : tips) {
			// 直接回调进度，不经过 publishProgress
			onProgressUpdate(tip);
		}
		return status;
	}
	

	protected void onProgressUpdate(MicroVideoInfo... infos) {
		if (isCancelled()) {
			return;
		}
		if (listener != null) {
			listener.onUpdateProgress(infos[0]);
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
