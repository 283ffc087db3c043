/*
 * Service that owns one PlayerBinder. The binder is created in onCreate, returned to every client
 * that binds, and released when the service is destroyed.
 */
package com.elnoren.video.player;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AudioPlayerService extends Service {
	public static final String SERVICE_TAG = AudioPlayerService.class.getName();
	private PlayerBinder binder;

	@Override
	public void onCreate() {
		super.onCreate();
		binder = new PlayerBinder(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		binder.release();
		super.onDestroy();
	}
}
