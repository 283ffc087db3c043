/*
 * Turns a right swipe into a back navigation for the resource activity, but only when its view
 * stack holds more than one entry.
 */
package com.gartetor.ui.contentcenter;

import android.content.Context;

import com.gartetor.util.SwipeGestureListener;

class ResourceReloadTask extends SwipeGestureListener {
	final ContentCenterResourceActivity activity;
	
	ResourceReloadTask(ContentCenterResourceActivity activity, Context context){
		super(context);
		
		this.activity = activity;
	}
	
	@Override
	public void onSwipeRight() {
		if (activity.viewStack.size() > 1) {
			activity.onBackPressed();
		}
	}

}
