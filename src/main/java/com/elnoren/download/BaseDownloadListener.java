/*
 * No-op implementations of every DownloadListener callback, so subclasses override only what they
 * need.
 */
package com.elnoren.download;

import android.content.Context;

public abstract class BaseDownloadListener implements DownloadListener {

	@Override
	public void onStart(String id) {
	}

	@Override
	public void onFailed(String id) {
	}

	@Override
	public void onProgress(String id, long current, long total, long speed) {
	}

	@Override
	public void onComplete(String id) {
	}

	@Override
	public void onError(String id, Throwable e) {
	}

	@Override
	public void onRetry(String id) {
	}

	@Override
	public boolean confirmDownload(String id, Context context, long downloadSize, long fileSize) {
		// Returning false means this listener never asks DownloadTask to pause for confirmation.
		return false;
	}
}
