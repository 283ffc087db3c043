/*
 * Receives cache-clearing events; CacheClearHandler invokes every method except onCancel.
 */
package com.gartetor.ui.settings;

public interface ClearCacheCallback {
	void onClearStart();
	void onProgress(int progress);
	void onFinish();
	void onCancel();
	void onSizeComputed(long size);
}
