package com.gartetor.ui.rss;

import android.os.SystemClock;
import android.view.View;

class HideProgressRunnable implements Runnable {
	
	final RssContentLoadCallback callback;
	
	HideProgressRunnable(RssContentLoadCallback callback){
		this.callback = callback;
	}
	
	@Override
	public void run() {
		SystemClock.sleep(500);
		callback.activity.progressView.setVisibility(View.GONE);
	}

}
