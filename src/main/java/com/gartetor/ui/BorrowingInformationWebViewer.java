/*
 * Web page for the user's borrowing records. It plugs into the WebViewer base through
 * initContentView, initViews and loadContent, loads the "url" extra and shows the "title" extra in
 * the header. The gesture listener, handler and close listener are each built with this activity.
 * paused is true between onPause and onResume. Back steps through web history before finishing
 * with a slide-down animation.
 */
package com.gartetor.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartetor.util.HttpUtils;
import com.belvoro.R;

/**
 * 我的借阅
 */
public class BorrowingInformationWebViewer extends WebViewer {

	private boolean paused;
	private Handler handler;
	/** 抬头 */
	private TextView titleView;
	/** 关闭按钮 */
	private ImageView closeButton;

	public BorrowingInformationWebViewer() {
		handler = new BorrowingHandler(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gestureDetector = new GestureDetector(this, new BorrowingGestureListener(this, this));
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.borrowing_information_webview);
	}

	@Override
	protected void loadContent() {
		// 借阅信息页面 取得的URL地址
		String url = getIntent().getStringExtra("url");
		if (!HttpUtils.isNetworkAvailable(this)) {
			// 无网络
			loadUrl("");
		} else {
			// 借阅页面
			loadUrl(url);
		}

	}

	@Override
	protected void onPause() {
		paused = true;
		super.onPause();
	}

	@Override
	protected void onResume() {
		paused = false;
		super.onResume();
	}

	@Override
	protected void initViews() {
		// 标题
		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText(getIntent().getStringExtra("title"));

		// 关闭按钮
		closeButton = (ImageView) findViewById(R.id.btnDone);
		closeButton.setOnClickListener(new BorrowingCloseListener(this));

		// The header and close button are set up before the base view setup runs.
		super.initViews();
	}

	@Override
	protected void goBackIfPossible() {
		if (webView.canGoBack()) {
			webView.goBack();
		}
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
			overridePendingTransition(R.anim.hold, R.anim.slide_out_bottom);
		}
	}

}
