/*
 * Bridges the Universal Image Loader listener to this package's ImageLoadingListener, passing each
 * callback's arguments on unchanged. Only failures need translation: the manager converts the
 * library's FailReason before it reaches the listener.
 */
package com.gartetor.imageloader;

import android.graphics.Bitmap;
import android.view.View;

class ImageLoadingAdapter implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

	/**
	 * Used only to convert failure reasons.
	 */
	final ImageManager manager;
	final ImageLoadingListener listener;

	ImageLoadingAdapter(ImageManager manager, ImageLoadingListener listener) {
		this.manager = manager;
		this.listener = listener;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		listener.onStarted(imageUri, view);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failType) {
		listener.onFailed(imageUri, view, manager.toFailReason(failType));
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		listener.onComplete(imageUri, view, loadedImage);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		listener.onCancelled(imageUri, view);
	}

}
