/*
 * Binder wrapping a ClearCacheService; each method forwards to the service, and setCallback
 * replaces the callback that CacheClearHandler reads on every message.
 */
package com.gartetor.ui.settings;

import android.os.Binder;

public class ClearCacheBinder extends Binder {
	final ClearCacheService service;

	public ClearCacheBinder(ClearCacheService ccs) {
		service = ccs;
	}
	
	public void startClearing() {
		service.startClearImages();
	}

	public void cancelClearing() {
		service.clearCache();
	}
	
	public void setCallback(ClearCacheCallback callback) {
		service.callback = callback;
	}
}
