/*
 * For each result, hides the wait layout and shows the info layout. It renders the text as HTML
 * only when the status is 2; every other status shows a fixed notice instead.
 */
package com.gartetor.ui;

import android.os.Handler;
import android.text.Html;
import android.os.Message;
import android.view.View;

/**
 * 显示获奖名单：status 2 为已公布
 */
class WinningLoader extends Handler {
	final BestBeautifulLibWinningActivity activity;

	WinningLoader(BestBeautifulLibWinningActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.waitLayout.setVisibility(View.GONE);
		activity.winInfoLayout.setVisibility(View.VISIBLE);
		activity.contentText.setText(msg.what == 2 ? Html.fromHtml((String) msg.obj) : "获奖名单尚未公布，敬请期待");
	}
}
