/*
 * Reflects one image download in the image activity. It shows the progress bar when loading starts
 * and hides it on completion. If a bitmap arrived, it displays the bitmap and saves it under the
 * URL given at construction.
 */
package com.gartetor.ui.rss;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.imageloader.NoOpImageLoadingListener;
import com.gartetor.util.CommonUtils;

class RssImageLoadListener extends NoOpImageLoadingListener {

	final RssImageActivity activity;
	final String imageUrl;

	RssImageLoadListener(RssImageActivity activity, String imageUrl) {
		super();
		this.activity = activity;
		this.imageUrl = imageUrl;
	}

	@Override
	public void onStarted(String imageUri, View view) {
		activity.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onComplete(String imageUri, View view, Bitmap loadedImage) {
		activity.progressBar.setVisibility(View.GONE);
		final Bitmap image = loadedImage;
		// A null bitmap only hides the bar; nothing is shown or saved.
		if (image != null) {
			activity.showBitmap(image);
			CommonUtils.saveBitmap(image, imageUrl);
		}
	}
}
