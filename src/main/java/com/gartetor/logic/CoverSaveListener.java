/*
 * Image-loading callback that writes a successfully loaded bitmap to the cover file given at
 * construction. Start, failure and cancellation do nothing, so no file is written in those cases.
 */
package com.gartetor.logic;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.imageloader.FailReason;
import com.gartetor.imageloader.ImageLoadingListener;
import com.gartetor.util.CommonUtils;

import java.io.File;

class CoverSaveListener implements ImageLoadingListener {
	
	final DownloadController downloadTask;
	final File coverFile;
	
	CoverSaveListener(DownloadController downloadTask, File coverFile) {
		this.downloadTask = downloadTask;
		this.coverFile = coverFile;
    }

	@Override
	public void onStarted(String imageUri, View view) {
	}

	@Override
	public void onFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public void onComplete(String imageUri, View view, Bitmap loadedImage) {
		// A completed load is saved only when its bitmap is non-null, using the file's path string
		// as the target.
		if (loadedImage != null)
			CommonUtils.saveBitmap(loadedImage, coverFile.toString());
	}

	@Override
	public void onCancelled(String imageUri, View view) {
	}
}
