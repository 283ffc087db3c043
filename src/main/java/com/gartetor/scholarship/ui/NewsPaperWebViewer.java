/*
 * Shows one newspaper article. The title from the intent appears at once while a worker thread
 * fetches and parses the JSON at the "jsonurl" extra. The parsed object goes back to the UI
 * thread, where showArticle replaces the title and renders the HTML content.
 */
package com.gartetor.scholarship.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.belvoro.R;
import com.elnoren.core.BaseActivity2;
import com.gartetor.util.HttpUtils;
import com.gartetor.util.Logger;

import org.json.JSONObject;

/** A newspaper article: the JSON at "jsonurl" gives its title and HTML content. */
public class NewsPaperWebViewer extends BaseActivity2 implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newspaper_webview);
		findViewById(R.id.btnBack).setOnClickListener(this);
		((TextView) findViewById(R.id.tvTitle)).setText(getIntent().getStringExtra("title"));
		final String jsonUrl = getIntent().getStringExtra("jsonurl");
		new Thread() {
			@Override
			public void run() {
				JSONObject article = null;
				try {
					// Any failure, whether a fetch error or text that does not parse as JSON, is
					// logged and leaves article null.
					article = new JSONObject(HttpUtils.fetch(jsonUrl));
				} catch (Exception e) {
					Logger.log("NewsPaperWebViewer", e.toString());
				}
				final JSONObject shown = article;
				// Views may only be touched on the UI thread, so the result is passed back through
				// runOnUiThread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showArticle(shown);
					}
				});
			}
		}.start();
	}

	private void showArticle(JSONObject article) {
		findViewById(R.id.pbWait).setVisibility(View.GONE);
		// A null article puts the failure message in the title bar and leaves the web view empty.
		if (article == null) {
			((TextView) findViewById(R.id.tvTitle)).setText(R.string.loading_failed);
			return;
		}
		((TextView) findViewById(R.id.tvTitle)).setText(article.optString("title"));
		((WebView) findViewById(R.id.webView)).loadDataWithBaseURL(null, article.optString("content"),
				"text/html", "utf-8", null);
	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered with this listener, so any click closes the screen.
		finish();
	}
}
