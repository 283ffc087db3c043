/*
 * Closes the upload detail screen when the user swipes right, using the swipe detection that
 * SwipeGestureListener provides.
 */
package com.gartetor.upload;

import android.content.Context;

import com.gartetor.util.SwipeGestureListener;
import com.belvoro.R;

class FinishDetailActivityTask extends SwipeGestureListener{
	
	final FileUploadDetailActivity activity;
	
	FinishDetailActivityTask(FileUploadDetailActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSwipeRight() {
		// The transition override comes right after finish so that the closing screen uses these
		// two animations instead of the default ones.
		activity.finish();
		activity.overridePendingTransition(R.anim.scale_in_left, R.anim.slide_out_right);
	}
}
