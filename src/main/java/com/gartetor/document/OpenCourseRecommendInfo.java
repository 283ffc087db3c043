/*
 * Describes one recommended open-course video (its id, name, college, lecturer, period, summary,
 * covers, instructors and search details) and parcels it for passing between Android components.
 * The Parcel constructor and writeToParcel handle the sixteen fields in one order, with ints at
 * videoId and period and strings everywhere else. Several getters are aliases or are named
 * differently from their fields, so the field each one returns is noted below.
 */
package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

public class OpenCourseRecommendInfo implements Parcelable {

	public static final Parcelable.Creator<OpenCourseRecommendInfo> CREATOR = new OpenCourseRecommendInfoCreator();

	private int videoId;
	private String videoName;
	private String college;
	private String lecturer;
	private int period;
	private String summary;
	private String videoCover;
	private String videoBigCover;
	private String instructors;
	private String keyword;
	private String lecturerCover;
	private String position;
	private String searchTag;
	private String sort;
	private String source;
	private String resolution;

	public OpenCourseRecommendInfo() {
	}

	public OpenCourseRecommendInfo(Parcel in) {
		videoId = in.readInt();
		videoName = in.readString();
		college = in.readString();
		lecturer = in.readString();
		// period is read as an int at this position, matching writeInt in writeToParcel.
		period = in.readInt();
		summary = in.readString();
		videoCover = in.readString();
		videoBigCover = in.readString();
		instructors = in.readString();
		keyword = in.readString();
		lecturerCover = in.readString();
		position = in.readString();
		searchTag = in.readString();
		sort = in.readString();
		source = in.readString();
		resolution = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(videoId);
		dest.writeString(videoName);
		dest.writeString(college);
		dest.writeString(lecturer);
		dest.writeInt(period);
		dest.writeString(summary);
		dest.writeString(videoCover);
		dest.writeString(videoBigCover);
		dest.writeString(instructors);
		dest.writeString(keyword);
		dest.writeString(lecturerCover);
		dest.writeString(position);
		dest.writeString(searchTag);
		dest.writeString(sort);
		dest.writeString(source);
		dest.writeString(resolution);
	}

	public int getVideoId() {
		return videoId;
	}

	public void setVideoId(int videoId) {
		this.videoId = videoId;
	}

	/**
	 * getTitle and getName both return videoName.
	 */
	public String getTitle() {
		return videoName;
	}

	public String getName() {
		return videoName;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public String getCollege() {
		return college;
	}

	public void setCollege(String college) {
		this.college = college;
	}

	public String getLecturer() {
		return lecturer;
	}

	public void setLecturer(String lecturer) {
		this.lecturer = lecturer;
	}

	public int getPeriod() {
		return period;
	}

	public void setPeriod(int period) {
		this.period = period;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	/**
	 * Returns videoCover; getPictureUrl returns videoBigCover.
	 */
	public String getCoverUrl() {
		return videoCover;
	}

	public void setVideoCover(String videoCover) {
		this.videoCover = videoCover;
	}

	public String getPictureUrl() {
		return videoBigCover;
	}

	public void setVideoBigCover(String videoBigCover) {
		this.videoBigCover = videoBigCover;
	}

	/**
	 * Returns instructors, not lecturer; getLecturer reads the separate lecturer field.
	 */
	public String getTeacherInfo() {
		return instructors;
	}

	public void setInstructors(String instructors) {
		this.instructors = instructors;
	}

	/**
	 * keyword, lecturerCover, position, searchTag, sort and source can only be set here and leave
	 * the object only through writeToParcel.
	 */
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setLecturerCover(String lecturerCover) {
		this.lecturerCover = lecturerCover;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public void setSearchTag(String searchTag) {
		this.searchTag = searchTag;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public void setSource(String source) {
		this.source = source;
	}

	/**
	 * resolution has a getter but no setter, so unless the Parcel constructor fills it, it stays
	 * null.
	 */
	public String getResolution() {
		return resolution;
	}

	/**
	 * Returns videoId widened from int to long, so it is the same number getVideoId returns.
	 */
	public long getId() {
		return videoId;
	}
}
