/*
 * Mutable record for one upload task: the task id, the local file path, a type code and
 * descriptive metadata. Several accessors are aliases onto one field. getId/setId and
 * getUid/setUid read and write the same uid. getFilePath/setFilePath and getLocalPath/setLocalPath
 * share localPath, and setSummary is the only setter for description.
 */
package com.elnoren.upload.entity;

/**
 * 一个要上传或已上传的文件. uid即上传任务的id, localPath即本地文件路径.
 */
public class UploadFileInfo {

	/**
	 * Values intended for the type field; setType does not check them, so any int can be stored.
	 */
	public static final int TYPE_BOOK = 1;
	public static final int TYPE_AUDIO = 2;

	private String uid;
	private String title;
	private String localPath;
	private String author;
	private int type;
	private int complete;
	private String owner;
	private long uploadTime;
	private String uploadUrl;
	private String description;
	private String source;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * Reads the same uid as getUid, so a value set under either name shows under both.
	 */
	public String getId() {
		return uid;
	}

	public void setId(String id) {
		this.uid = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public String getFilePath() {
		return localPath;
	}

	public void setFilePath(String filePath) {
		this.localPath = filePath;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Alias of getType that returns the same type code.
	 */
	public int getResType() {
		return type;
	}

	public int getComplete() {
		return complete;
	}

	public void setComplete(int complete) {
		this.complete = complete;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public long getUploadTime() {
		return uploadTime;
	}

	public void setUploadTime(long uploadTime) {
		this.uploadTime = uploadTime;
	}

	public String getUploadUrl() {
		return uploadUrl;
	}

	public void setUploadUrl(String uploadUrl) {
		this.uploadUrl = uploadUrl;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Writes the field that getDescription reads back.
	 */
	public void setSummary(String summary) {
		this.description = summary;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}
}
