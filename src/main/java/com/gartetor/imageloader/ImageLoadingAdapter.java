package com.gartetor.imageloader;

import android.graphics.Bitmap;
import android.view.View;

class ImageLoadingAdapter implements com.a.a.b.f.a_2 {

	final ImageManager manager;
	final ImageLoadingListener listener;

	ImageLoadingAdapter(ImageManager manager, ImageLoadingListener listener) {
		this.manager = manager;
		this.listener = listener;
	}

	@Override
	public void a(String imageUri, View view) {
		listener.onStarted(imageUri, view);
	}

	@Override
	public void a(String imageUri, View view, com.a.a.b.a.b failType) {
		listener.onFailed(imageUri, view, manager.toFailReason(failType));
	}

	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {
		listener.onComplete(imageUri, view, loadedImage);
	}

	@Override
	public void b(String imageUri, View view) {
		listener.onCancelled(imageUri, view);
	}

}
