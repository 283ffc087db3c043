/*
 * Image-load callback that saves a finished cover bitmap to a fixed file path, then tells the
 * ranking fragment's adapter that its data changed.
 */
package com.gartetor.bestlibs;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.imageloader.NoOpImageLoadingListener;
import com.gartetor.util.CommonUtils;

class RankingCoverListener extends NoOpImageLoadingListener {
	final BestLibsRankingFragment fragment;
	final String coverPath;

	RankingCoverListener(BestLibsRankingFragment fragment, String coverPath) {
		super();
		this.fragment = fragment;
		this.coverPath = coverPath;
	}

	@Override
	public void onComplete(String imageUri, View view, Bitmap loadedImage) {
		// A null bitmap skips both the save and the adapter refresh, so nothing is written for it.
		if (loadedImage != null) {
			CommonUtils.saveBitmap(loadedImage, coverPath);
			fragment.adapter.notifyDataSetChanged();
		}
	}
}
