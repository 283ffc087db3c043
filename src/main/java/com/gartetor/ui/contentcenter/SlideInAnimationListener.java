/*
 * Keeps the activity's animating flag true while a page slides in, then clears it and calls onOpen
 * on the current task, if there is one.
 */
package com.gartetor.ui.contentcenter;

import android.view.animation.Animation;

import com.gartetor.widget.AnimationListenerAdapter;

class SlideInAnimationListener extends AnimationListenerAdapter {
	
	final ContentCenterVideoActivity activity;
	
	SlideInAnimationListener(ContentCenterVideoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		activity.animating = true;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		activity.animating = false;
		if (activity.currentTask != null) {
			activity.currentTask.onOpen();
		}
	}
	
}
