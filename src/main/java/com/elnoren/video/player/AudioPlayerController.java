/*
 * Playback control contract: play, pause, stop and release, plus the current item, its lookup key
 * and its AudioInfo.
 */
package com.elnoren.video.player;

import com.elnoren.video.model.AudioInfo;

public interface AudioPlayerController {
	boolean isPlaying();

	void play();

	void pause();

	void stop();

	void release();

	String getPlayingUrl();

	void setPlayingUrl(String url);

	void setPlayItem(PlayItem item);

	void setAudioInfo(AudioInfo info);
}
