/*
 * Serializable video series record made of plain string fields. Several fields can be written
 * through more than one setter name, so callers using different naming conventions fill the same
 * field.
 */
package com.elnoren.video.model;

import java.io.Serializable;

public class SeriesInfo implements Serializable {

	private String id;
	private String title;
	private String description;
	private String author;
	private String duration;
	private String posterUrl;
	private String poster;
	private String info;
	private String region;
	private String language;
	private String actor;
	private String url;
	private String year;
	private String resolution;
	private String videoId;
	private String uploadTime;
	private String flag;
	private String director;

	/**
	 * Explicit version so that serialized instances stay readable while this value is unchanged.
	 */
	private static final long serialVersionUID = 1L;

	public SeriesInfo() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Alias of setId that writes the same id field.
	 */
	public void setSeriesId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * setName and setSeriesName both write title, as setTitle does.
	 */
	public void setName(String title) {
		this.title = title;
	}

	public void setSeriesName(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Alias of setDescription that writes the same field.
	 */
	public void setSummary(String description) {
		this.description = description;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	/**
	 * Alias of setDuration; the text is stored as given, with no unit parsing.
	 */
	public void setPlayTime(String duration) {
		this.duration = duration;
	}

	public String getPosterUrl() {
		return posterUrl;
	}

	/**
	 * Writes posterUrl, which getPosterUrl reads. It is separate from poster, which setPoster and
	 * setCoverUrl write.
	 */
	public void setImageUrl(String posterUrl) {
		this.posterUrl = posterUrl;
	}

	public String getPoster() {
		return poster;
	}

	public void setPoster(String poster) {
		this.poster = poster;
	}

	public void setCoverUrl(String poster) {
		this.poster = poster;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getActor() {
		return actor;
	}

	public void setActor(String actor) {
		this.actor = actor;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public void setUploadTime(String uploadTime) {
		this.uploadTime = uploadTime;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public void setDirector(String director) {
		this.director = director;
	}

	/**
	 * Overload that takes an int and stores its decimal text, so 305 becomes "305" and videoId is
	 * always held as a string.
	 */
	public void setVideoId(int videoId) {
		this.videoId = String.valueOf(videoId);
	}
}
