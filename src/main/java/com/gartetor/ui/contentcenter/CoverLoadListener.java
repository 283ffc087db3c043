/*
 * Saves each successfully loaded cover image to its cache path, then refreshes the activity's
 * channel list; start, failure and cancel need no handling and do nothing.
 */
package com.gartetor.ui.contentcenter;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.imageloader.FailReason;
import com.gartetor.imageloader.ImageLoadingListener;
import com.gartetor.util.CommonUtils;

class CoverLoadListener implements ImageLoadingListener {
	
	final ContentCenterVideoActivity activity;
	final String cachePath;
	
	CoverLoadListener(ContentCenterVideoActivity activity, String cachePath) {
		this.activity = activity;
		this.cachePath = cachePath;
	}
	
	@Override
	public void onStarted(String imageUri, View view) {
		
	}

	@Override
	public void onFailed(String imageUri, View view, FailReason failReason) {
		
	}

	@Override
	public void onComplete(String imageUri, View view, Bitmap bitmap) {
		// A null bitmap leaves both the cache and the list unchanged.
		if (bitmap != null) {
			CommonUtils.saveBitmap(bitmap, cachePath);
			activity.channelAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCancelled(String imageUri, View view) {
		
	}
	
}
