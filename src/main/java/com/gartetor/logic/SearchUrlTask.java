/*
 * Builds a profile-update request URL from five strings on a background thread, parses the server
 * reply into a StatusInfo, and passes that status to the base class and then to any listener.
 */
package com.gartetor.logic;

import com.gartetor.ApiUrls;
import com.gartetor.async.BackgroundTask;
import com.gartetor.async.EmptyTaskListener;
import com.gartetor.async.TaskListener;
import com.gartetor.document.StatusInfo;
import com.gartetor.util.HttpUtils;
import com.gartetor.util.ServerResponseParser;

public class SearchUrlTask extends BackgroundTask {
	private static final String TAG = SearchUrlTask.class.getSimpleName();
	private TaskListener listener;

	@Override
	protected StatusInfo doInBackground(Object... params) {
		// The arguments must really be a String array, or this cast throws ClassCastException.
		return loadStatus((String[]) params);
	}

	@Override
	protected void onResultDelivered(Object t) {
		notifyResult((StatusInfo) t);
	}

	/**
	 * Expects userId, password, uName, sex, code in that order; fewer than five entries throws
	 * ArrayIndexOutOfBoundsException.
	 */
	protected StatusInfo loadStatus(String... params) {
		String userId = params[0];
		String password = params[1];
		String uName = params[2];
		String sex = params[3];
		String code = params[4];
		String url = null;
		// A null code selects the four-placeholder template; otherwise code fills the first
		// placeholder, ahead of the same four encoded values.
		if (code == null) {
			url = String.format(ApiUrls.userPerfectUrl, HttpUtils.encode(password), HttpUtils.encode(sex),
					HttpUtils.encode(userId), HttpUtils.encode(uName));
		} else {
			url = String.format(ApiUrls.userPerfectCodeUrl, code, HttpUtils.encode(password),
					HttpUtils.encode(sex), HttpUtils.encode(userId), HttpUtils.encode(uName));
		}
		return ServerResponseParser.parseMsgResult(url);
	}

	protected void notifyResult(StatusInfo status) {
		super.onResultDelivered(status);
		if (listener != null) {
			listener.onPostExecute(status);
		}
		// Clearing the listener limits each set listener to one callback.
		listener = null;
	}

	public void setListener(EmptyTaskListener listener) {
		this.listener = listener;
	}
}
