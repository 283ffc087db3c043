package com.gartetor.ui;

import android.view.View;
import android.widget.TextView;

import com.belvoro.R;

public class TitledWebViewer extends WebViewer {

	protected String title;
	protected TextView titleView;
	protected View clientToolButton;

	@Override
	protected void initContentView() {
		setContentView(R.layout.titled_webview);
	}

	@Override
	protected void initViews() {
		super.initViews();
		titleView = (TextView) findViewById(R.id.tvTitle);
		clientToolButton = findViewById(R.id.btnDone);
		title = getIntent().getStringExtra("title");
		titleView.setText(title);
	}

	public void runJavaScript(String script) {
		webHelper.evaluateJs(script);
	}
}
