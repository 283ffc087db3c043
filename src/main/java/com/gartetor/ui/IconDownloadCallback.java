/*
 * Image loader listener for menu icon downloads.
 */
package com.gartetor.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.imageloader.NoOpImageLoadingListener;
import com.gartetor.util.CommonUtils;

import java.io.File;

class IconDownloadCallback extends NoOpImageLoadingListener {
	final WebAppMenuItem item;
	final BitmapCallback callback;
	final File file;

	IconDownloadCallback(WebAppMenuItem item, BitmapCallback callback,
			File file) {
		this.item = item;
		this.callback = callback;
		this.file = file;
	}

	/**
	 * Hands a loaded icon to the callback first, then saves it to the cache file that loadIcon
	 * checks next time.
	 */
	@Override
	public void onComplete(String imageUri, View view, Bitmap loadedImage) {
		// Failed loads give no bitmap and are ignored, so the callback is never invoked.
		if (loadedImage != null) {
			callback.onBitmapLoaded(loadedImage);
			CommonUtils.saveBitmap(loadedImage, file.getAbsolutePath());
		}
	}
}
