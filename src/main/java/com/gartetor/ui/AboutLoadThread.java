package com.gartetor.ui;

import com.gartetor.ApiUrls;
import com.gartetor.util.ServerResponseParser;

class AboutLoadThread extends Thread {
	final BestBeautifulLibsAbout activity;

	AboutLoadThread(BestBeautifulLibsAbout activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		int status = ServerResponseParser.parseActivityInfo(ApiUrls.describePosterUrl, activity.contentMap);
		activity.handler.obtainMessage(status).sendToTarget();
	}
}
