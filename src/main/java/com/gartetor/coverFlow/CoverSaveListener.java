/*
 * Image-loading callback that writes a downloaded icon to the cache path chosen in
 * CoverFlowFragment.downloadCover, then redraws the cover flow. Start, failure and cancellation
 * are ignored, so a failed icon keeps the default cover.
 */
package com.gartetor.coverFlow;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.imageloader.FailReason;
import com.gartetor.imageloader.ImageLoadingListener;
import com.gartetor.util.CommonUtils;

class CoverSaveListener implements ImageLoadingListener{
	
	final CoverFlowFragment fragment;
	final String savePath;
	
	CoverSaveListener(CoverFlowFragment fragment, String savePath){
		this.fragment = fragment;
		this.savePath = savePath;
	}
	
	@Override
	public void onStarted(String imageUri, View view) {
	}
	
	@Override
	public void onFailed(String imageUri, View view, FailReason failReason) {

	}
	
	@Override
	public void onComplete(String imageUri, View view, Bitmap loadedImage) {
		if(loadedImage != null){
			// Saved before notifying, because getCoverView rereads the bitmap from this same path.
			CommonUtils.saveBitmap(loadedImage, savePath);
			fragment.coverFlow.requestLayout();
			fragment.adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onCancelled(String imageUri, View view) {

	}
	
}
