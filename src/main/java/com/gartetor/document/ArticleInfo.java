/*
 * Holds an article's title, author and summary; title and author can only be written here, while
 * the summary can be both set and read.
 */
package com.gartetor.document;

public class ArticleInfo {
	//标题
	private String title;
	//作者
	private String author;
	//摘要
	private String summary;
	
	public void setTitle(String title) {
		this.title = title;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
}
