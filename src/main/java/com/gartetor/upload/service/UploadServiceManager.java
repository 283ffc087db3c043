/*
 * Binder handed to clients of the upload service. Uploads go to this instance's own UploadManager.
 * resetUploads and release both call the static UploadManager.cancelAll, so the two methods do the
 * same thing.
 */
package com.gartetor.upload.service;

import android.content.Context;
import android.os.Binder;

import com.gartetor.upload.UploadListener;
import com.gartetor.upload.UploadManager;

import java.io.File;
import java.util.Map;

public class UploadServiceManager extends Binder {

	private final UploadManager uploadManager;

	UploadServiceManager(Context context) {
		uploadManager = new UploadManager(context);
	}

	public void upload(String id, String url, Map<String, String> postParams, Map<String, File> fileParams,
			Map<String, String> options, UploadListener listener) {
		uploadManager.upload(id, url, postParams, fileParams, options, listener);
	}

	/** 网页切换时取消未完成的上传 */
	public void resetUploads() {
		UploadManager.cancelAll();
	}

	public void release() {
		UploadManager.cancelAll();
	}
}
