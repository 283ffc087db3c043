/*
 * Receives the result of loading one banner image and appends a banner page for it to the
 * fragment. A loaded bitmap is saved through CommonUtils under imageUrl and shown on the page. A
 * null bitmap still yields a page without an image. Because each completion appends, page order
 * follows the order in which these callbacks fire.
 */
package com.gartetor.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.document.BannerInfo;
import com.gartetor.imageloader.FailReason;
import com.gartetor.imageloader.ImageLoadingListener;
import com.gartetor.util.CommonUtils;

class BannerImageLoadListener implements ImageLoadingListener {
	final SubscriptionFragment outer;
	final String imageUrl;
	final BannerInfo banner;

	BannerImageLoadListener(SubscriptionFragment outer, String imageUrl,
			BannerInfo banner) {
		this.outer = outer;
		this.imageUrl = imageUrl;
		this.banner = banner;
	}

	@Override
	public void onStarted(String imageUri, View view) {
	}

	/**
	 * No page is added on this failure path.
	 */
	@Override
	public void onFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public void onComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null) {
			CommonUtils.saveBitmap(loadedImage, imageUrl);
			outer.bannerViews.add(outer.createBannerView(loadedImage, banner));
			outer.bannerAdapter.notifyDataSetChanged();
		} else {
			outer.bannerViews.add(outer.createBannerView(null, banner));
			outer.bannerAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCancelled(String imageUri, View view) {
	}
}
