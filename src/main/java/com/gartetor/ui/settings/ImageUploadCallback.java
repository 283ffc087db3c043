/*
 * Image-load listener that starts a new thread running SavedImageTask once a non-null bitmap has
 * loaded, turning it into a feedback message; null bitmaps are ignored.
 */
package com.gartetor.ui.settings;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.imageloader.NoOpImageLoadingListener;

class ImageUploadCallback extends NoOpImageLoadingListener {

	ImageUploadCallback(FeedbackActivity fa) {
		feedbackActivity = fa;
	}
	
	final FeedbackActivity feedbackActivity;
	
	@Override
	public void onComplete(String path, View view, Bitmap bitmap) {
		if(bitmap != null){
			new Thread(new SavedImageTask(this, path, bitmap)).start();
		}	
	}
}
