/*
 * Listener whose four callbacks all do nothing. It suits callers that must pass a listener but
 * need no notifications; subclasses can override only the callbacks they need.
 */
package com.gartetor.imageloader;

import android.graphics.Bitmap;
import android.view.View;

public class NoOpImageLoadingListener implements ImageLoadingListener {

	public NoOpImageLoadingListener() {
	}

	@Override
	public void onStarted(String imageUri, View view) {
	}

	@Override
	public void onFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public void onComplete(String imageUri, View view, Bitmap loadedImage) {
	}

	@Override
	public void onCancelled(String imageUri, View view) {
	}
}
