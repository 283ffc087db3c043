/*
 * Binds to the upload service and keeps its binder once connected. startUpload saves the file info
 * in the DAO when its id is new, then hands it to the binder. Cancelling goes through
 * UploadManager directly, not through the binder.
 */
package com.gartetor.upload.book;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.elnoren.download.AppSettings;
import com.elnoren.upload.UploadManager;
import com.elnoren.upload.cache.UploadFileDao;
import com.elnoren.upload.entity.UploadFileInfo;
import com.elnoren.upload.service.UploadService;

/**
 * 绑定上传服务，提交和取消图书上传
 */
public class BookUploadClient implements ServiceConnection {

	private Context context;
	private UploadService.Binder binder;

	public void bind(Context context) {
		this.context = context;
		context.bindService(new Intent(context, UploadService.class), this, Context.BIND_AUTO_CREATE);
	}

	public void unbind() {
		if (context != null) {
			// Context is cleared, so a second unbind does nothing.
			context.unbindService(this);
			context = null;
		}
	}

	public void startUpload(UploadFileDao dao, UploadFileInfo info, AppSettings listener) {
		// Before onServiceConnected, or after a disconnect, the call returns without saving or
		// uploading.
		if (binder == null) {
			return;
		}
		if (!dao.hasUid(info.getId())) {
			dao.save(info);
		}
		binder.upload(info, listener);
	}

	public void cancelUpload(String id) {
		UploadManager.cancelTask(id);
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		binder = (UploadService.Binder) service;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		binder = null;
	}
}
