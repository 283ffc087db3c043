/*
 * Bound service that gives every client the single DownloadBinder built in onCreate, and pauses
 * all of that binder's downloads in onDestroy.
 */
package com.elnoren.video.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FileDownloadService extends Service {
	private DownloadBinder binder;

	@Override
	public void onCreate() {
		super.onCreate();
		binder = new DownloadBinder(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		binder.pauseAll();
		super.onDestroy();
	}
}
