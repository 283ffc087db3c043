/*
 * Bound service that runs uploads through one UploadManager created in onCreate. Clients bind and
 * then call Binder.upload. When a task completes, its local record is deleted by uid and an
 * ACTION_UPLOAD_CHANGED broadcast is sent. onDestroy stops every task through the static
 * stopAllTasks.
 */
package com.elnoren.upload.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.elnoren.download.AppSettings;
import com.elnoren.download.ResourceCopyThread;
import com.elnoren.upload.UploadManager;
import com.elnoren.upload.cache.UploadFileDao;
import com.elnoren.upload.entity.UploadFileInfo;
import com.gartetor.upload.book.UploadActions;

/**
 * 在后台执行上传任务，上传完成后删除本地记录并广播
 */
public class UploadService extends Service {

	private UploadManager uploadManager;

	@Override
	public void onCreate() {
		super.onCreate();
		uploadManager = new UploadManager(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Each bind gets a new Binder, but every one of them works on this service's single
		// manager.
		return new Binder();
	}

	@Override
	public void onDestroy() {
		UploadManager.stopAllTasks();
		super.onDestroy();
	}

	public class Binder extends android.os.Binder {
		public void upload(UploadFileInfo info, AppSettings listener) {
			uploadManager.addTask(info, new ResourceCopyThread() {
				@Override
				public void onCompleted(String id) {
					// The record is removed before the broadcast, so receivers that re-read the
					// store no longer see the finished upload.
					UploadFileDao.getInstance(UploadService.this).deleteByUid(id);
					sendBroadcast(new Intent(UploadActions.ACTION_UPLOAD_CHANGED));
				}
			}, listener);
		}
	}
}
