package com.gartetor.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.elnoren.video.player.AudioPlayerController;

class AudioServiceConnection implements ServiceConnection {
	final MyAudios activity;

	AudioServiceConnection(MyAudios activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		activity.audioPlayer = (AudioPlayerController) service;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		activity.audioPlayer = null;
	}
}
