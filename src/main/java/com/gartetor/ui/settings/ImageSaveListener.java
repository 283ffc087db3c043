/*
 * Image loading listener that, once a load completes with a bitmap, asks the feedback activity to
 * save it to the given file; a null bitmap is ignored.
 */
package com.gartetor.ui.settings;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.imageloader.NoOpImageLoadingListener;

import java.io.File;

class ImageSaveListener extends NoOpImageLoadingListener {

	final FeedbackActivity activity;
	final File file;

	ImageSaveListener(FeedbackActivity activity, File file) {
		this.activity = activity;
		this.file = file;
	}

	@Override
	public void onComplete(String imageUri, View view, Bitmap srcBitmap) {
		if (srcBitmap != null) {
			activity.saveBitmap(srcBitmap, file);
		}
	}
}
