/*
 * Plays one AudioInfo through AudioPlayerService. onCreate starts and binds the service, and
 * onServiceConnected gives the PlayerBinder a stream. A value starting with "http" is played
 * directly; any other value is looked up through ApiUrls.audioUrl on a background thread, and the
 * first chapter's stream is played on the UI thread. The key passed to setPlayingUrl is the
 * original value rather than the stream, so reopening the same audio while it is loaded leaves
 * playback untouched. One button toggles play and pause.
 */
package com.elnoren.video.player;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.elnoren.video.model.AudioInfo;
import com.gartetor.ApiUrls;
import com.gartetor.util.HttpUtils;
import com.gartetor.util.Logger;
import com.belvoro.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 音频播放页: 通过 AudioPlayerService 播放 audioInfo 的地址.
 */
public class AudioPlayerActivity3 extends Activity implements ServiceConnection, View.OnClickListener {
	private static final String TAG = AudioPlayerActivity3.class.getSimpleName();
	private AudioInfo audioInfo;
	PlayerBinder player;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.audio_player3);
		// The screen relies on the "audioInfo" extra; its title is shown immediately.
		audioInfo = (AudioInfo) getIntent().getSerializableExtra("audioInfo");
		((TextView) findViewById(R.id.video_tv_video_name)).setText(audioInfo.getTitle());
		findViewById(R.id.video_ib_play_pause).setOnClickListener(this);
		Intent it = new Intent(this, AudioPlayerService.class);
		// Starting the service before binding keeps it running after this activity unbinds.
		startService(it);
		bindService(it, this, BIND_AUTO_CREATE);
	}

	public void onServiceConnected(ComponentName name, IBinder service) {
		player = (PlayerBinder) service;
		// Falls back to the id when there is no URL.
		final String url = audioInfo.getUrl() != null ? audioInfo.getUrl() : audioInfo.getId();
		// The same key is already loaded in the player, so playback continues as it is.
		if (url.equals(player.getPlayingUrl())) {
			return;
		}
		if (url.startsWith("http")) {
			play(url, url);
			return;
		}
		// an audio's dxid (the shelf and the catalogue hand it over): showAudio lists its chapters and their streams
		new Thread(new Runnable() {
			public void run() {
				final String stream = firstStream(HttpUtils.fetch(String.format(ApiUrls.audioUrl, url)));
				runOnUiThread(new Runnable() {
					public void run() {
						// null covers an unparsable response and an empty chapter list.
						if (stream == null) {
							Toast.makeText(AudioPlayerActivity3.this, R.string.message_no_data, Toast.LENGTH_SHORT).show();
						} else if (player != null) {
							play(url, stream);
						}
					}
				});
			}
		}).start();
	}

	/** {pageInfo, audioItemList:[{dxid, title, url}]}: the first chapter's stream. */
	private static String firstStream(String json) {
		try {
			JSONArray items = new JSONObject(json).getJSONArray("audioItemList");
			// An empty audioItemList gives null; a chapter without a "url" throws and is logged.
			return items.length() > 0 ? items.getJSONObject(0).getString("url") : null;
		} catch (Exception e) {
			Logger.log(TAG, "bad audio: " + e);
			return null;
		}
	}

	private void play(String key, String stream) {
		// Sets the stream, the lookup key and the info before starting playback.
		player.setPlayItem(new PlayItem(stream));
		player.setPlayingUrl(key);
		player.setAudioInfo(audioInfo);
		player.play();
	}

	public void onServiceDisconnected(ComponentName name) {
		player = null;
	}

	public void onClick(View v) {
		// Clicks before the service connects are ignored.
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
		// Cleared before unbinding, because a lookup still in flight checks this field before it
		// plays.
		player = null;
		unbindService(this);
		super.onDestroy();
	}
}
