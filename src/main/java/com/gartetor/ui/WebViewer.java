/*
 * Base screen for web content. onCreate sets the layout, builds the WebClient helper and its
 * WebView, installs the gesture detector, then loads the "url" extra. Subclasses override the
 * protected hooks. Loads are sent to WebViewerHandler as messages: what 1 carries a URL and what 2
 * an HTML string.
 */
package com.gartetor.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.webkit.WebView;

import com.belvoro.R;

public class WebViewer extends GestureCoreActivity {

	protected WebClient webHelper;
	protected WebView webView;
	private Handler loadHandler = new WebViewerHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initContentView();
		initViews();
		initGestureDetector();
		loadContent();
	}

	protected void initContentView() {
		setContentView(R.layout.webviewer);
	}

	protected void initViews() {
		webHelper = new WebClient(this);
		webView = webHelper.getWebView();
		addJsInterfaces();
	}

	public void addJsInterfaces() {
	}

	public void initGestureDetector() {
		gestureDetector = new GestureDetector(this, new WebViewerStartTask(this, this));
	}

	/**
	 * Nothing is loaded when the intent carries no URL.
	 */
	protected void loadContent() {
		String url = getIntent().getStringExtra("url");
		if (url != null) {
			loadUrl(url);
		}
	}

	public void loadUrl(String url) {
		loadHandler.obtainMessage(1, url).sendToTarget();
	}

	public void loadText(String html) {
		loadHandler.obtainMessage(2, html).sendToTarget();
	}

	/**
	 * Back walks the web view's history first and closes the screen only when there is no earlier
	 * page.
	 */
	protected void goBackIfPossible() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		goBackIfPossible();
	}

	@Override
	protected void onDestroy() {
		webHelper.destroy();
		super.onDestroy();
	}
}
