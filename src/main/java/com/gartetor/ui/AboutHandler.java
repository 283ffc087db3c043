package com.gartetor.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 活动详情加载完成：1 显示内容和图片，否则显示错误信息
 */
class AboutHandler extends Handler {
	final BestBeautifulLibsAbout activity;

	AboutHandler(BestBeautifulLibsAbout activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.progressView.setVisibility(View.GONE);
		if (msg.what == 1) {
			activity.contentLayout.setVisibility(View.VISIBLE);
			activity.contentWeb.loadDataWithBaseURL(null, activity.contentMap.get("des").toString(), "text/html",
					"utf-8", null);
			activity.loadImage();
		} else {
			StringBuffer error = activity.contentMap.get("errorMsg");
			activity.tipText.setText(error == null ? activity.getString(com.belvoro.R.string.retry_load) : error);
			activity.tipText.setVisibility(View.VISIBLE);
		}
	}
}
