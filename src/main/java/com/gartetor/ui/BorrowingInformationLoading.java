/*
 * Loading screen for borrowing information. loadInBackground parses link entries from
 * ApiUrls.opacLinkUrl into infos and picks a result code. One entry gives code 1 with "url" and
 * "title" extras, and several give code 2 with the whole list. No network or no entries posts a
 * message to the handler instead. Back and onStop set cancelled, which skips building the result.
 */
package com.gartetor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.elnoren.pathserver.LoadingActivity;
import com.gartetor.ApiUrls;
import com.gartetor.document.PersonalCenterInfo;
import com.gartetor.util.HttpUtils;
import com.gartetor.util.ServerResponseParser;
import com.belvoro.R;

import java.util.ArrayList;

/**
 * 借阅信息 接口请求中
 */
public class BorrowingInformationLoading extends LoadingActivity {
	/** 取消 */
	private boolean cancelled = false;
	/** 消息 - 无数据 */
	int msgNoData = 1;
	/** 消息 - 无网络 */
	int msgNoNetwork = 2;
	private ArrayList<PersonalCenterInfo> infos;
	private int loadedCount;
	private Handler handler;

	public BorrowingInformationLoading() {
		// Created in the constructor, so the handler exists before any background load posts to
		// it.
		handler = new BorrowingLoadingHandler(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		infos = new ArrayList<PersonalCenterInfo>();

		TextView tvLoading = (TextView) findViewById(R.id.tvLoading);
		tvLoading.setText(R.string.loading_data_please_wait);

		startLoading();
	}

	/**
	 * 获取借阅信息
	 */
	@Override
	protected int loadInBackground(Intent data) {
		// Stays RESULT_CANCELED when there is no network, no data, or the load was cancelled.
		int resultCode = RESULT_CANCELED;
		if (!HttpUtils.isNetworkAvailable(this)) {
			// 无网络
			handler.sendEmptyMessage(msgNoNetwork);
		} else {
			// 获取URL地址
			loadedCount = ServerResponseParser.parseOpacUrls(ApiUrls.opacLinkUrl, infos);
			if (!cancelled) {
				if (infos.size() > 0) {
					// 仅一个地址
					if (infos.size() == 1) {
						PersonalCenterInfo info = infos.get(0);
						// Here the nickname field holds the page URL and the avatar field holds
						// its title, matching the "url" and "title" extras the web viewer reads.
						data.putExtra("url", info.getNickname());
						data.putExtra("title", info.getAvatarUrl());
						resultCode = 1;
					} else if (infos.size() > 1) {
						// 有多个地址
						data.putParcelableArrayListExtra("pcInfo", infos);
						resultCode = 2;
					}
				} else {
					// 无借阅信息
					handler.sendEmptyMessage(msgNoData);
				}
			}
		}
		return resultCode;
	}

	@Override
	public void onBackPressed() {
		cancelled = true;
		finish();
	}

	@Override
	protected void onStop() {
		super.onStop();
		cancelled = true;
	}
}
