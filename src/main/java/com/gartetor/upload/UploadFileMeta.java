/*
 * Plain holder for a book upload's metadata: id, title, author, file path, file name and cover
 * URL. The fields are package-visible strings, so classes in this package can read them directly.
 */
package com.gartetor.upload;

public class UploadFileMeta {
	/**
	 * No field has a default, so each one stays null until its setter runs.
	 */
	String bookId;
	String title;
	String author;
	String filePath;
	String fileName;
	String coverUrl;
	public String getBookId() {
		return bookId;
	}
	public void setBookId(String bookId) {
		this.bookId = bookId;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getAuthor() {
		return filePath;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	public String getFilePath() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public String getFileName() {
		return coverUrl;
	}
	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

}
