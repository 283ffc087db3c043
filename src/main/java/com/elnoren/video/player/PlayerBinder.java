/*
 * Plays the current PlayItem's URL through one MediaPlayer. setPlayItem must come before play.
 * Preparation is asynchronous. onPrepared marks the player ready, starts it and broadcasts
 * actionPlayAudio with the series id and playingUrl.
 */
package com.elnoren.video.player;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;

import com.elnoren.video.common.VideoConfig;
import com.elnoren.video.model.AudioInfo;
import com.gartetor.util.Logger;

/**
 * 后台音频播放: 用 MediaPlayer 播放当前条目的流地址.
 */
public class PlayerBinder extends Binder implements AudioPlayerController, MediaPlayer.OnPreparedListener {
	private static final String TAG = PlayerBinder.class.getSimpleName();
	private final Context context;
	private MediaPlayer player;
	private PlayItem item;
	private AudioInfo audioInfo;
	private String playingUrl;
	private boolean prepared;

	PlayerBinder(Context context) {
		this.context = context;
	}

	public boolean isPlaying() {
		return player != null && prepared && player.isPlaying();
	}

	public void play() {
		// A prepared player is only resumed and keeps its position. An unprepared one, including
		// one still preparing, is released and rebuilt.
		if (player != null && prepared) {
			player.start();
			return;
		}
		release();
		player = new MediaPlayer();
		player.setOnPreparedListener(this);
		try {
			player.setDataSource(item.getUrl());
			player.prepareAsync();
		} catch (Exception e) {
			Logger.log(TAG, "cannot play " + item.getUrl() + ": " + e);
			// Releasing here keeps prepared false, so the next play starts over.
			release();
		}
	}

	public void onPrepared(MediaPlayer mp) {
		prepared = true;
		mp.start();
		Intent intent = new Intent(VideoConfig.actionPlayAudio);
		intent.putExtra("seriesId", audioInfo != null ? audioInfo.getId() : null);
		// The audioId extra carries playingUrl, which is whatever setPlayingUrl last stored, not
		// necessarily the item's URL.
		intent.putExtra("audioId", playingUrl);
		context.sendBroadcast(intent);
	}

	public void pause() {
		if (isPlaying()) {
			player.pause();
		}
	}

	public void stop() {
		release();
		playingUrl = null;
	}

	public void release() {
		if (player != null) {
			player.release();
			player = null;
		}
		prepared = false;
	}

	public String getPlayingUrl() {
		return playingUrl;
	}

	public void setPlayingUrl(String url) {
		this.playingUrl = url;
	}

	public void setPlayItem(PlayItem item) {
		// The same URL keeps the current player and its position; the first item, or any change of
		// URL, releases it.
		if (this.item == null || !this.item.getUrl().equals(item.getUrl())) {
			release();
		}
		this.item = item;
	}

	public void setAudioInfo(AudioInfo info) {
		this.audioInfo = info;
	}
}
