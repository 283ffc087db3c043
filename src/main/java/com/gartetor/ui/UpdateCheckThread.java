/*
 * Runs the version check off the UI thread: it fetches the apk info for the app's package, then
 * notifies the owner's handler.
 */
package com.gartetor.ui;

import com.elnoren.document.Global;
import com.elnoren.util.AppConstants;
import com.gartetor.ApiUrls;
import com.gartetor.util.ServerResponseParser;

class UpdateCheckThread extends Thread {
	final AppUpdateChecker owner;

	UpdateCheckThread(AppUpdateChecker owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Both fields are cleared first, so a failed fetch leaves verName empty, which
		// isUpdateAvailable treats as no update.
		Global.updateInfo = "";
		Global.verName = "";
		ServerResponseParser.updateApkInfo(String.format(ApiUrls.apkInfoUrl, AppConstants.packageName));
		owner.handler.obtainMessage(0).sendToTarget();
	}
}
