/*
 * Callbacks for the lifecycle of one download, each identified by the task id.
 */
package com.elnoren.download;

import android.content.Context;

/**
 * 下载任务事件, 在下载线程中回调.
 */
public interface DownloadListener {

	void onStart(String id);

	void onFailed(String id);

	void onProgress(String id, long current, long total, long speed);

	void onComplete(String id);

	void onError(String id, Throwable e);

	void onRetry(String id);

	/** 返回true时任务暂停, 等用户确认后再下载 */
	boolean confirmDownload(String id, Context context, long downloadSize, long fileSize);
}
