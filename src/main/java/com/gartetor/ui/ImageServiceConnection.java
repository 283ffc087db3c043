package com.gartetor.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * 取出打开看图界面的列表（from）的作品，翻到点击的那一张
 */
class ImageServiceConnection implements ServiceConnection {
	final BestBeautifulLibImageActivity activity;

	ImageServiceConnection(BestBeautifulLibImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		activity.imageBinder = (ListServiceBinder) service;
		activity.images.clear();
		activity.images.addAll(activity.imageBinder.getItems(activity.from));
		activity.pagerAdapter.notifyDataSetChanged();
		activity.pager.setCurrentItem(activity.getIntent().getIntExtra("position", 0), false);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}
}
