/*
 * Receives a bitmap once it is decoded from the disk cache or downloaded.
 */
package com.gartetor.ui;

import android.graphics.Bitmap;

public abstract interface BitmapCallback {
	public abstract void onBitmapLoaded(Bitmap bitmap);
}
