package com.gartetor.widget;

import android.view.View;

public interface OnPhotoTapListener {

	/** x and y are the tap's place on the photo, from 0 to 1. */
	public void onPhotoTap(View view, float x, float y);
}
