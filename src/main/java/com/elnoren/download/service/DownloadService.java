/*
 * A bound service exposing a DownloadBinder. start commands carrying an id either resume or cancel
 * that download.
 */
package com.elnoren.download.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 书的下载服务. 启动时带 id 和 confirm: 流量提示的回答(AlertDialogActivity).
 */
public class DownloadService extends Service {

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
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The intent is null when the system restarts the service. Such a command, or one without
		// an id, changes nothing.
		String id = intent == null ? null : intent.getStringExtra("id");
		if (id != null) {
			// Only an explicit confirm=true resumes the download. A missing or false value cancels
			// it.
			if (intent.getBooleanExtra("confirm", false)) {
				binder.confirm(id);
			} else {
				binder.cancel(id);
			}
		}
		// The service is not restarted with a pending command after being killed.
		return START_NOT_STICKY;
	}
}
