/*
 * Marks the activity as animating while a page slides out and removes that page view when the
 * animation ends; this listener never clears the animating flag itself.
 */
package com.gartetor.ui.contentcenter;

import android.view.View;
import android.view.animation.Animation;

import com.gartetor.widget.AnimationListenerAdapter;

class SlideOutAnimationListener extends AnimationListenerAdapter {
	
	final ContentCenterVideoActivity activity;
	final View pageView;
	
	SlideOutAnimationListener(ContentCenterVideoActivity activity, View pageView) {
		this.activity = activity;
		this.pageView = pageView;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		activity.animating = true;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		activity.removePage(pageView);
	}
	
}
