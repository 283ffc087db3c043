/*
 * Update-check thread: it sends code 0 to the about activity's handler, clears Global.updateInfo
 * and verName, fetches the APK info URL for this package, and then sends code 1.
 */
package com.gartetor.ui.settings;

import com.elnoren.document.Global;
import com.elnoren.util.AppConstants;
import com.gartetor.ApiUrls;
import com.gartetor.util.ServerResponseParser;

//检查更新的线程  
class UpdateInfoThread extends Thread {
	UpdateInfoThread(AboutBelvoroActivity absa) {
		aboutActivity = absa;
	}
	
	private final AboutBelvoroActivity aboutActivity;
	
	@Override
	public void run() {
		aboutActivity.handler.obtainMessage(0).sendToTarget();

		Global.updateInfo = "";
		Global.verName = "";
		ServerResponseParser.updateApkInfo(String.format(ApiUrls.apkInfoUrl,
				AppConstants.packageName));
		aboutActivity.handler.obtainMessage(1).sendToTarget();
	}
}
