/*
 * Hides the callback's activity progress view half a second after this runs, by posting a delayed
 * task on that same view.
 */
package com.gartetor.ui.rss;

import android.view.View;

class HideProgressRunnable implements Runnable {
	
	final RssContentLoadCallback callback;
	
	HideProgressRunnable(RssContentLoadCallback callback){
		this.callback = callback;
	}
	
	@Override
	public void run() {
		callback.activity.progressView.postDelayed(new Runnable() {
			@Override
			public void run() {
				callback.activity.progressView.setVisibility(View.GONE);
			}
		}, 500);
	}

}
