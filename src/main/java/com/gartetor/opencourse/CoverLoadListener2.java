package com.gartetor.opencourse;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.imageloader.NoOpImageLoadingListener;
import com.gartetor.util.CommonUtils;

class CoverLoadListener2 extends NoOpImageLoadingListener {
	final RecommendListAdapter owner;
	final String path;
	CoverLoadListener2(RecommendListAdapter owner, String path) {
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
