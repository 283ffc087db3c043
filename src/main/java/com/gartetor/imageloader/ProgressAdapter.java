/*
 * Forwards each Universal Image Loader progress update, with its current and total counts,
 * unchanged to this package's ProgressListener.
 */
package com.gartetor.imageloader;

import android.view.View;

class ProgressAdapter implements com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener {

	final ImageManager manager;
	final ProgressListener listener;

	ProgressAdapter(ImageManager manager, ProgressListener listener) {
		this.manager = manager;
		this.listener = listener;
	}

	@Override
	public void onProgressUpdate(String imageUri, View view, int current, int total) {
		listener.onProgressUpdate(imageUri, view, current, total);
	}

}
