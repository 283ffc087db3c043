package com.elnoren.video.player;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.TextView;

import com.elnoren.video.model.AudioInfo;
import com.belvoro.R;

/**
 * 音频播放页: 通过 AudioPlayerService 播放 audioInfo 的地址.
 */
public class AudioPlayerActivity3 extends Activity implements ServiceConnection, View.OnClickListener {
	private AudioInfo audioInfo;
	PlayerBinder player;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.audio_player3);
		audioInfo = (AudioInfo) getIntent().getSerializableExtra("audioInfo");
		((TextView) findViewById(R.id.video_tv_video_name)).setText(audioInfo.getTitle());
		findViewById(R.id.video_ib_play_pause).setOnClickListener(this);
		Intent it = new Intent(this, AudioPlayerService.class);
		startService(it);
		bindService(it, this, BIND_AUTO_CREATE);
	}

	public void onServiceConnected(ComponentName name, IBinder service) {
		player = (PlayerBinder) service;
		String url = audioInfo.getUrl() != null ? audioInfo.getUrl() : audioInfo.getId();
		if (!url.equals(player.getPlayingUrl())) {
			player.setPlayItem(new PlayItem(url));
			player.setPlayingUrl(url);
			player.setAudioInfo(audioInfo);
			player.play();
		}
	}

	public void onServiceDisconnected(ComponentName name) {
		player = null;
	}

	public void onClick(View v) {
		if (player == null) {
			return;
		}
		if (player.isPlaying()) {
			player.pause();
		} else {
			player.play();
		}
	}

	@Override
	protected void onDestroy() {
		unbindService(this);
		super.onDestroy();
	}
}
