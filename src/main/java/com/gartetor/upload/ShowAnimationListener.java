/*
 * Makes the activity's top view visible when the show animation starts, so the view is on screen
 * while it animates in. End and repeat events do nothing.
 */
package com.gartetor.upload;

import android.view.View;
import android.view.animation.Animation;

class ShowAnimationListener implements Animation.AnimationListener {
	final FileUploadActivity activity;
	
	ShowAnimationListener(FileUploadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {
		activity.topView.setVisibility(View.VISIBLE);
	}

}
