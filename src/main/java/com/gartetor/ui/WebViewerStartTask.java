/*
 * Gesture listener bound to a WebViewer: a swipe to the right closes that viewer through
 * AnimationHelper's finishing transition.
 */
package com.gartetor.ui;

import android.content.Context;

import com.gartetor.util.AnimationHelper;
import com.gartetor.util.SwipeGestureListener;

class WebViewerStartTask extends SwipeGestureListener {
	
	final WebViewer viewer;
	
	WebViewerStartTask(WebViewer viewer, Context context){
		super(context);
		this.viewer=viewer;
	}

	@Override
	public void onSwipeRight() {
    	AnimationHelper.finishWithTransition(viewer);
	}
	
}
