/*
 * Runnable that shows a bitmap in the operation icon and makes the operation button visible. Both
 * views belong to the fragment reached through MenuIconCallback's owner.
 */
package com.gartetor.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

class IconApplyRunnable implements Runnable {
	final MenuIconCallback owner;
	final Bitmap bitmap;

	IconApplyRunnable(MenuIconCallback owner, Bitmap bitmap) {
		this.owner = owner;
		this.bitmap = bitmap;
	}

	/**
	 * This changes views, so it must run on the main thread.
	 */
	@Override
	public void run() {
		this.owner.owner.operIcon.setImageDrawable(new BitmapDrawable(this.owner.owner.getResources(), this.bitmap));
		this.owner.owner.operButton.setVisibility(View.VISIBLE);
	}
}
