package com.gartetor.imageloader;

import android.graphics.Bitmap;
import android.view.View;

public interface ImageLoadingListener {

	/** Is called when image loading task was started */
	void onStarted(String imageUri, View view);

	/** Is called when image is loaded. */
	void onComplete(String imageUri, View view, Bitmap loadedImage);

	/** Is called when an error occurred during image loading. */
	void onFailed(String imageUri, View view, FailReason failReason);

	/** Is called when image loading task was cancelled. */
	void onCancelled(String imageUri, View view);
}
