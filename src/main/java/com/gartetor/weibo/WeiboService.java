/*
 * Creates one WeiboBinder in onCreate and returns that same binder from every onBind call.
 */
package com.gartetor.weibo;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class WeiboService extends Service {
	public static final String SERVICE_NAME = WeiboService.class.getName();
	private WeiboBinder binder;

	@Override
	public void onCreate() {
		super.onCreate();
		binder = new WeiboBinder(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
