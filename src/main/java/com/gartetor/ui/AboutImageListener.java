package com.gartetor.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.imageloader.NoOpImageLoadingListener;
import com.gartetor.util.CommonUtils;

class AboutImageListener extends NoOpImageLoadingListener {
	final BestBeautifulLibsAbout activity;
	final String path;

	AboutImageListener(BestBeautifulLibsAbout activity, String path) {
		this.activity = activity;
		this.path = path;
	}

	@Override
	public void onComplete(String imageUri, View view, Bitmap bitmap) {
		if (bitmap != null) {
			CommonUtils.saveBitmap(bitmap, path);
			activity.activityImage.setImageBitmap(bitmap);
		}
	}
}
