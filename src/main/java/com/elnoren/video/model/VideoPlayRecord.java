/*
 * Record of a series id, an episode index, played and total lengths, and display names, with
 * getter aliases. getLectureIndex returns videoEpisode, getPlayedTime returns playLength, getTitle
 * returns videoName, and getCoverUrl returns videoCover.
 */
package com.elnoren.video.model;

public class VideoPlayRecord {

	private String seriesId;
	private int videoEpisode;
	private int playLength;
	private int totalLength;
	private String name;
	private String videoName;
	private String videoCover;

	public VideoPlayRecord() {
	}

	public String getSeriesId() {
		return seriesId;
	}

	public void setSeriesId(String seriesId) {
		this.seriesId = seriesId;
	}

	public int getVideoEpisode() {
		return videoEpisode;
	}

	public int getLectureIndex() {
		return videoEpisode;
	}

	public void setVideoEpisode(int videoEpisode) {
		this.videoEpisode = videoEpisode;
	}

	/**
	 * The units are whatever the caller stored; nothing here converts them.
	 */
	public int getPlayLength() {
		return playLength;
	}

	public int getPlayedTime() {
		return playLength;
	}

	public void setPlayLength(int playLength) {
		this.playLength = playLength;
	}

	public int getTotalLength() {
		return totalLength;
	}

	public void setTotalLength(int totalLength) {
		this.totalLength = totalLength;
	}

	/**
	 * name is separate from videoName, and getTitle reads videoName, not this field.
	 */
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return videoName;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public String getCoverUrl() {
		return videoCover;
	}

	public void setVideoCover(String videoCover) {
		this.videoCover = videoCover;
	}
}
