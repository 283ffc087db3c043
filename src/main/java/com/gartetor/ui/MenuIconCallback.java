/*
 * Takes a loaded menu icon bitmap and applies it on the UI thread through IconApplyRunnable,
 * dropping it if the fragment has no activity.
 */
package com.gartetor.ui;

import android.app.Activity;
import android.graphics.Bitmap;

class MenuIconCallback implements BitmapCallback {
	final WebAppNavFragment owner;

	MenuIconCallback(WebAppNavFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap) {
		Activity activity = this.owner.getActivity();
		if (activity == null) {
			return;
		}
		activity.runOnUiThread(new IconApplyRunnable(this, bitmap));
	}

}
