/*
 * Image-load listener that, once a cover bitmap arrives, writes it to the given cache path and
 * asks the owning grid fragment's adapter to redraw so the cells read the saved file.
 */
package com.gartetor.fragment.microvideo;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.imageloader.NoOpImageLoadingListener;
import com.gartetor.util.CommonUtils;

class CoverSaveCallback extends NoOpImageLoadingListener {
	final MicroVideoGridFragment owner;
	final String imagePath;

	CoverSaveCallback(MicroVideoGridFragment owner, String imagePath) {
		this.owner = owner;
		this.imagePath = imagePath;
	}

	@Override
	public void onComplete(String imageUri, View view, Bitmap loadedImage) {
		// A null bitmap means nothing was loaded, so neither the file nor the grid is touched.
		if (loadedImage != null) {
			CommonUtils.saveBitmap(loadedImage, imagePath);
			owner.adapter.notifyDataSetChanged();
		}
	}
}
