/*
 * Parses the area list at the URL in params[0] and delivers the whole list to the listener once
 * the task finishes; no progress is published.
 */
package com.gartetor.logic;

import android.util.Log;

import com.gartetor.async.BackgroundTask;
import com.gartetor.async.TaskListener;
import com.gartetor.document.NPAreaInfo;
import com.gartetor.util.ServerResponseParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区列表任务
 */
public class NPAreaTask extends BackgroundTask<String, Void, List<NPAreaInfo>> {
	private static final String TAG = NPAreaTask.class.getSimpleName();
	private int areaCount = 0;
	private TaskListener listener;

	public NPAreaTask(TaskListener listener) {
		this.listener = listener;
	}

	@Override
	protected List<NPAreaInfo> loadInBackground(String... params) {
		ArrayList<NPAreaInfo> areas = new ArrayList<NPAreaInfo>();
		// An empty parse yields null rather than an empty list, so the listener must handle a null
		// result.
		areaCount = ServerResponseParser.parseNpAreas(params[0], areas);
		if (areaCount == 0) {
			Log.i(TAG, "has no data");
			areas = null;
		} else {
			Log.i(TAG, "NP locations number : " + areaCount);
		}

		return areas;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(List<NPAreaInfo> result) {
		super.onPostExecute(result);
		// There is no null check here, so the listener passed to the constructor must be non-null.
		listener.onPostExecute(result);
	}
}
