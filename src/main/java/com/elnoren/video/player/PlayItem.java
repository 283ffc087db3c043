/*
 * Immutable holder for the stream URL a player is asked to play.
 */
package com.elnoren.video.player;

public class PlayItem {
	private final String url;

	public PlayItem(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
