/*
 * A listener for upload-task events, each reported with the task id.
 */
package com.elnoren.download;

import android.content.Context;

/**
 * 上传任务的监听器
 */
public interface AppSettings {
	void onStart(String id);

	void onPrepare(String id);

	void onProgress(String id, long transferedBytes, long totalBytes, long speed);

	/**
	 * Unlike the other callbacks, this one returns a boolean. ResourceCopyThread ORs these results
	 * across all its listeners.
	 */
	boolean onLoadProgress(String id, Context context, long transferedBytes, long totalBytes);

	void onCompleted(String id);

	void onError(String id, Throwable t);

	void onWaiting(String id);
}
