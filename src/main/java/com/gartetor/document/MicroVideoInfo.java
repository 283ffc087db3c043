/*
 * Describes one short video (its identity, title, author, category, cover, description, duration,
 * file location, resolution, source, upload time, size, format, play count and tags) and parcels
 * it for passing between Android components. The Parcel constructor and writeToParcel handle the
 * fifteen fields in one order. Strings are interleaved with an int duration, a long fileSize and
 * an int playCount, so changing the type or position of a field on one side shifts all later
 * reads.
 */
package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

public class MicroVideoInfo implements Parcelable {

	public static final Parcelable.Creator<MicroVideoInfo> CREATOR = new MicroVideoInfoCreator();

	private String videoId;
	private String title;
	private String author;
	private String category;
	private String coverUrl;
	private String description;
	/**
	 * duration is an int; this class fixes no unit for it.
	 */
	private int duration;
	private String fileUrl;
	private String resolution;
	private String source;
	/**
	 * uploadTime is kept as a string, not parsed into a date or number.
	 */
	private String uploadTime;
	/**
	 * The one long field; it is parcelled with writeLong and readLong, so sizes beyond the int
	 * range survive the round trip.
	 */
	private long fileSize;
	private String format;
	private int playCount;
	private String tags;

	public MicroVideoInfo() {
	}

	public MicroVideoInfo(Parcel in) {
		videoId = in.readString();
		title = in.readString();
		author = in.readString();
		category = in.readString();
		coverUrl = in.readString();
		description = in.readString();
		duration = in.readInt();
		fileUrl = in.readString();
		resolution = in.readString();
		source = in.readString();
		uploadTime = in.readString();
		// This readLong matches writeLong in writeToParcel; the two must stay paired at the same
		// position.
		fileSize = in.readLong();
		format = in.readString();
		playCount = in.readInt();
		tags = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(videoId);
		dest.writeString(title);
		dest.writeString(author);
		dest.writeString(category);
		dest.writeString(coverUrl);
		dest.writeString(description);
		dest.writeInt(duration);
		dest.writeString(fileUrl);
		dest.writeString(resolution);
		dest.writeString(source);
		dest.writeString(uploadTime);
		dest.writeLong(fileSize);
		dest.writeString(format);
		dest.writeInt(playCount);
		dest.writeString(tags);
	}

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public String getResolution() {
		return resolution;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getUploadTime() {
		return uploadTime;
	}

	public void setUploadTime(String uploadTime) {
		this.uploadTime = uploadTime;
	}

	/**
	 * fileSize, format, playCount and tags have setters but no getters here; their values still
	 * travel through writeToParcel.
	 */
	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public void setPlayCount(int playCount) {
		this.playCount = playCount;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}
}
