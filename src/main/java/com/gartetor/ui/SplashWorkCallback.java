/*
 * Calls the splash activity's initVideoAndBooks and times it, blocking the calling thread.
 */
package com.gartetor.ui;

import android.os.SystemClock;

import com.gartetor.async.WorkCallback;

class SplashWorkCallback implements WorkCallback {

	final SplashActivity splashActivity;

	SplashWorkCallback(SplashActivity splashActivity) {
		this.splashActivity = splashActivity;
	}

	@Override
	public void doWork() {
		long time = System.currentTimeMillis();
		splashActivity.initVideoAndBooks();
		long duration = System.currentTimeMillis() - time;
		// keep the splash screen up for at least one second
		if (duration < 1000) {
			SystemClock.sleep(1000 - duration);
		}
	}

}
