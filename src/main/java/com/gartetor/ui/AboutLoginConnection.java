package com.gartetor.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.gartetor.school.LoginBinder;

class AboutLoginConnection implements ServiceConnection {
	final BestBeautifulLibsAbout activity;

	AboutLoginConnection(BestBeautifulLibsAbout activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		activity.accountChecker = (LoginBinder) service;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}
}
