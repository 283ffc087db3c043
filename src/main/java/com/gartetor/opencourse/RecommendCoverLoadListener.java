/*
 * Receives the bitmap from an asynchronous cover download, writes it to the cache path given at
 * construction, then asks the adapter to refresh so that getView finds the file. A null bitmap is
 * ignored.
 */
package com.gartetor.opencourse;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.imageloader.NoOpImageLoadingListener;
import com.gartetor.util.CommonUtils;

class RecommendCoverLoadListener extends NoOpImageLoadingListener {
	final RecommendListAdapter owner;
	final String path;
	RecommendCoverLoadListener(RecommendListAdapter owner, String path) {
		this.owner = owner;
		this.path = path;
	}
	@Override
	public void onComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null) {
			CommonUtils.saveBitmap(loadedImage, path);
			owner.refresh();
		}
	}
}
