/*
 * Android service that adds verbose log lines around creation, binding and destruction, and leaves
 * the real work to AbstractHttpAsyncService.
 */
package com.gartetor;

import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.elnoren.http.module.AbstractHttpAsyncService;

public class HttpAsyncService extends AbstractHttpAsyncService {
	/**
	 * Fully qualified class name, used only in the onCreate log message.
	 */
	private String className = HttpAsyncService.class.getName();
	
	public HttpAsyncService() {
		
	}
	
	@Override
	public void onCreate() {
		Log.v("HttpAsyncService", "onCreate " + className);
		// Logging comes before the super call, so the entry appears even if the parent's setup
		// throws.
		super.onCreate();
		
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.v("HttpAsyncService", "onBind");
		// Returns the parent's binder; this class adds none of its own.
		return super.onBind(intent);
	}

	@Override
	public void onDestroy() {
		Log.v("HttpAsyncService", "onDestroy");
		super.onDestroy();
		
	}
	
	
}
