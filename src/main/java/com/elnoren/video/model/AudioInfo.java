/*
 * Serializable audio entry whose setters come in alias groups. setId, setDxid and setAudioId all
 * write id, and setTitle, setName and setAudioName all write title. setDescribe writes
 * description, and setItemCount writes version.
 */
package com.elnoren.video.model;

import java.io.Serializable;

public class AudioInfo implements Serializable {

	private String id;
	private String title;
	private String author;
	private String description;
	private int version;
	private String insertTime;
	private String cataId;
	private String url;

	/**
	 * Kept explicit so that serialized instances stay readable as long as this value is unchanged.
	 */
	private static final long serialVersionUID = 1L;

	public AudioInfo() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setDxid(String id) {
		this.id = id;
	}

	public void setAudioId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setName(String title) {
		this.title = title;
	}

	public void setAudioName(String title) {
		this.title = title;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getDescription() {
		return description;
	}

	public void setDescribe(String description) {
		this.description = description;
	}

	public int getVersion() {
		return version;
	}

	/**
	 * Stores an item count in version, which getVersion reads back.
	 */
	public void setItemCount(int version) {
		this.version = version;
	}

	public void setInsertTime(String insertTime) {
		this.insertTime = insertTime;
	}

	public void setCataId(String cataId) {
		this.cataId = cataId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
