/*
 * Serializable holder for an audio file's path and the title and artist read from its metadata;
 * title or artist may be null when the file has none.
 */
package com.elnoren.bookshelf.imports;

import java.io.Serializable;

/** 本地音频文件的路径、标题和演唱者 */
public class AudioInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String path;
	private String title;
	private String artist;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getArtist() {
		return artist;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}
}
