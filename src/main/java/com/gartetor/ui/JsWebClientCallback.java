/*
 * WebView client callback that records each visited URL in the nav fragment's history stack.
 */
package com.gartetor.ui;

import android.webkit.WebView;

public class JsWebClientCallback extends WebAppViewerFragment.WebAppClientCallback {

	final WebAppNavFragment owner2;

	public JsWebClientCallback(WebAppNavFragment owner) {
		super(owner);
		this.owner2 = owner;
	}

	/**
	 * pushUrl drops repeats of the top URL; the bottom bar is then refreshed.
	 */
	@Override
	public void onUpdateVisitedHistory(WebView view, String url, boolean isReload) {
		this.owner2.history.pushUrl(url);
		this.owner2.createDefaultFileIntent();
	}
}
