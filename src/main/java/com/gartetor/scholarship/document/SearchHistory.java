/*
 * Holds one saved search: a keyword within a channel, how often it was searched, and the last
 * search time in milliseconds.
 */
package com.gartetor.scholarship.document;

/**
 * 搜索历史: 关键词、频道、搜索次数和最近搜索时间
 */
public class SearchHistory {
	private String keyword;
	private int channel;
	/**
	 * BaseSearchActivity raises this by one on each search and inserts the record when the count
	 * reaches 1.
	 */
	private int count;
	private long searchTime;

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public int getChannel() {
		return channel;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public long getSearchTime() {
		return searchTime;
	}

	public void setSearchTime(long searchTime) {
		this.searchTime = searchTime;
	}
}
