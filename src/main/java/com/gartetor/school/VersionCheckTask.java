/*
 * Background task that compares the stored school data version with the server's and delivers true
 * when they differ. The newer version goes into a static field for the callback to read, and
 * context and callback are cleared after delivery.
 */
package com.gartetor.school;

import android.content.Context;

import com.gartetor.ApiUrls;
import com.gartetor.async.BackgroundTask;
import com.gartetor.async.TaskListener;
import com.gartetor.util.ServerResponseParser;

public class VersionCheckTask extends BackgroundTask<Void, Void, Boolean> {
    
	private Context context;
	private TaskListener callback;
	/**
	 * Shared by all instances and written only when a newer version is found.
	 */
	public static String latestVersion;
	
	public VersionCheckTask(Context context){
		this.context = context;
	}
	
	@Override
	protected Boolean syncInBackground(Void... params) {
		return isNewVersion();
	}
	
	private boolean isNewVersion() {
		boolean isNew = false;
		String currentVersion = UserPrefs.getVersion(context);
		String version = ServerResponseParser.parseVersion(ApiUrls.schoolsAllUrl);
		// A server version of "0" never counts as new: stored "5" against "0" gives false, while
		// "5" against "6" gives true.
		if (!version.equals("0") && !currentVersion.equals(version)) {
			isNew = true;
			latestVersion = version;
		}
		return isNew;
	}

	@Override
	protected void onResultDelivered(Boolean result) {
		super.onResultDelivered(result);
		if (callback != null) {
			callback.onPostExecute(result);
		}
		context = null;
		callback = null;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if(callback!=null){
			callback.onPreExecute();
		}
	}
	
	public void setCallback(TaskListener callback) {
		this.callback = callback;
	}
	
}
