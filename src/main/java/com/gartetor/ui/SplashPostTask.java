/*
 * Once the splash work finishes, onPostExecute ignores the result and moves the splash activity on
 * to its next screen.
 */
package com.gartetor.ui;

import com.gartetor.async.EmptyTaskListener;

class SplashPostTask extends EmptyTaskListener {

	final SplashActivity splashActivity;

	SplashPostTask(SplashActivity splashActivity) {
		this.splashActivity = splashActivity;
	}

	@Override
	public void onPostExecute(Object result) {
		splashActivity.navigateNext();
	}

}
