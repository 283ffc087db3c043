/*
 * Hands the bound service's binder to the audio activity: when the connection comes up, the
 * IBinder is cast to LoginBinder and stored in the activity's serviceBinder field, and a
 * disconnect leaves that field as it was.
 */
package com.gartetor.ui.contentcenter;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.gartetor.school.LoginBinder;

class AudioServiceConnection implements ServiceConnection {
	final ContentCenterAudioActivity activity;

	AudioServiceConnection(ContentCenterAudioActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		activity.serviceBinder = (LoginBinder)service;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}
}
