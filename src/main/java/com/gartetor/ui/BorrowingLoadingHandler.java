package com.gartetor.ui;

import android.os.Handler;
import android.os.Message;

import com.gartetor.util.ToastUtils;

class BorrowingLoadingHandler extends Handler {
	final BorrowingInformationLoading activity;

	BorrowingLoadingHandler(BorrowingInformationLoading activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == activity.msgNoNetwork) {
			ToastUtils.showNoNetwork(activity);
		} else if (msg.what == activity.msgNoData) {
			ToastUtils.show2(activity, "暂无借阅信息");
		}
		activity.finish();
	}
}
