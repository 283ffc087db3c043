package com.gartetor.ui;

import com.elnoren.video.player.PlayerStateListener;

class MyAudiosPlayerListener implements PlayerStateListener {
	final MyAudios activity;

	MyAudiosPlayerListener(MyAudios activity) {
		this.activity = activity;
	}
}
