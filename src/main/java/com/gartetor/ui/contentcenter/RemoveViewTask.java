/*
 * Runnable that removes one given view from the activity's gesture layout when run.
 */
package com.gartetor.ui.contentcenter;

import android.view.View;

class RemoveViewTask implements Runnable {
	
	final ContentCenterVideoActivity activity;
	final View view;
	
	RemoveViewTask(ContentCenterVideoActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}
	
	@Override
	public void run() {
		activity.gestureLayout.removeView(view);
	}
	
}
