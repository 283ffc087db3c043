package com.gartetor.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.gartetor.school.LoginBinder;

class ImageLoginConnection implements ServiceConnection {
	final BestBeautifulLibImageActivity activity;

	ImageLoginConnection(BestBeautifulLibImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		activity.schoolHelper = (LoginBinder) service;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}
}
