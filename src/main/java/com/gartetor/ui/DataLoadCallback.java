/*
 * Listener for the banner data task. It stops the auto-advance before loading, then replaces the
 * banner list with the parsed string result and rebuilds the indicator and views.
 */
package com.gartetor.ui;

import com.gartetor.async.TaskListener;

class DataLoadCallback implements TaskListener {
	final SubscriptionFragment parent;

	DataLoadCallback(SubscriptionFragment parent) {
		this.parent = parent;
	}

	@Override
	public void onPreExecute() {
		parent.handler.removeMessages(1);
	}

	@Override
	public void onPostExecute(Object result) {
		// A null result keeps the old banners.
		if (result != null) {
			String value = (String) result;
			parent.banners.clear();
			parent.banners.addAll(parent.parseBanners(value));
			parent.refreshBannerIndicator();
			parent.refreshBannerViews();
		}
	}

	@Override
	public void onUpdateProgress(Object progress) {
	}
}
