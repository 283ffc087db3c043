package com.gartetor.ui;

import android.graphics.Bitmap;

class MenuIconCallback implements BitmapCallback {
	final WebAppNavFragment owner;

	MenuIconCallback(WebAppNavFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap) {
		this.owner.getActivity().runOnUiThread(new IconApplyRunnable(this, bitmap));
	}

}
