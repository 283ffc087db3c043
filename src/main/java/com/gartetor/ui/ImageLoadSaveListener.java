/*
 * When an image load finishes with a bitmap, shows it in the fragment and saves it under the url
 * given at construction, not under the reported imageUri.
 */
package com.gartetor.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.imageloader.NoOpImageLoadingListener;
import com.gartetor.util.CommonUtils;

class ImageLoadSaveListener extends NoOpImageLoadingListener {
	
	final BestBeautifulLibImageFragment fragment;
	final String url;
	
	ImageLoadSaveListener(BestBeautifulLibImageFragment fragment, String url){
		this.fragment=fragment;
		this.url=url;
	}

	@Override
	public void onComplete(String imageUri, View view, Bitmap loadedImage) {
		// With a null bitmap nothing is shown or saved.
		if (loadedImage != null) {
			fragment.showBitmap(loadedImage);
			CommonUtils.saveBitmap(loadedImage, url);
		}
	}
	
}
