/*
 * Turns the numeric message codes posted by the cache workers into ClearCacheCallback calls on the
 * handler's thread; every case skips the call when no callback is set.
 */
package com.gartetor.ui.settings;

import android.os.Handler;
import android.os.Message;

import com.gartetor.util.Logger;

class CacheClearHandler extends Handler {
	CacheClearHandler(ClearCacheService ccs) {
		service = ccs;
	}
	
	private final ClearCacheService service;
	
	@Override
	public void handleMessage(Message message) {
		// Codes: 0 start, 1 progress percent in arg1, 2 computed size as a Long in obj, 3 deletion
		// finished.
		switch (message.what) {
		case 0:
			if (service.callback != null) {
				service.callback.onClearStart();
			}
			break;
			
		case 1:
			if (service.callback != null) {
				service.callback.onProgress(message.arg1);
			}
			break;
			
		case 2:
			if (service.callback != null) {
				service.callback.onSizeComputed((Long) message.obj);
			}
			break;
			
		case 3:
			Logger.d(ClearCacheService.className, "DELETE_FINISHED");
			if (service.callback != null) {
				service.callback.onFinish();
			}
			// After the finish callback it calls service.startClearImages() again.
			service.startClearImages();
			break;
		}
	}
}
