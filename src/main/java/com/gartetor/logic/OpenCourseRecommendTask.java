/*
 * Loads open-course recommendations from the URL given as the first parameter. Each parsed item is
 * pushed to the listener in turn, and then the parser's LibraryResult is delivered as the final
 * result.
 */
package com.gartetor.logic;

import com.elnoren.video.model.LibraryResult;
import com.gartetor.async.BackgroundTask;
import com.gartetor.async.TaskListener;
import com.gartetor.document.OpenCourseRecommendInfo;
import com.gartetor.util.ServerResponseParser;

import java.util.ArrayList;
import java.util.List;

public class OpenCourseRecommendTask extends BackgroundTask {
	private TaskListener listener;

	@Override
	protected LibraryResult doInBackground(Object... params) {
		return loadRecommendations((String[]) params);
	}

	@Override
	protected void onResultDelivered(Object t) {
		notifyResult((LibraryResult) t);
	}

	@Override
	protected void onProgressDelivered(Object[] values) {
		notifyProgress((OpenCourseRecommendInfo[]) values);
	}

	@Override
	protected void onPreExecute() {
		if (listener != null) {
			listener.onPreExecute();
		}
	}

	protected LibraryResult loadRecommendations(String... params) {
		List<OpenCourseRecommendInfo> list = new ArrayList<OpenCourseRecommendInfo>();
		String url = params[0];

		LibraryResult result = ServerResponseParser.parseOpenCourses(url, list);
		// notifyProgress is called directly for each item during the load step, so items reach the
		// listener before onPostExecute.
		for (OpenCourseRecommendInfo info : list) {
			notifyProgress(info);
		}
		return result;
	}

	protected void notifyProgress(OpenCourseRecommendInfo... update) {
		// After cancellation, items are dropped rather than passed to the listener.
		if (isCancelled()) {
			return;
		}
		if (listener != null) {
			listener.onUpdateProgress(update[0]);
		}
	}

	protected void notifyResult(LibraryResult result) {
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
