/*
 * Bound service: each onBind call returns a new UploadServiceManager built with this service as
 * its context.
 */
package com.gartetor.upload.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 网页应用代理上传文件的服务
 */
public class UploadService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return new UploadServiceManager(this);
	}
}
