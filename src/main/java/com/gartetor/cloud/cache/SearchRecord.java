/*
 * Holds one search-history entry, mirroring the search_history columns.
 */
package com.gartetor.cloud.cache;

public class SearchRecord {
	private int channel;
	private String keyword;
	private long searchTime;
	private int count;
	
	public int getChannel() {
		return channel;
	}
	public void setChannel(int channel) {
		this.channel = channel;
	}
	public String getKeyword() {
		return keyword;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	public long getSearchTime() {
		return searchTime;
	}
	public void setSearchTime(long searchTime) {
		this.searchTime = searchTime;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	
	/**
	 * Two records are equal only when both keywords are non-null and equal and the channels match;
	 * count and search time are ignored. A record with a null keyword therefore equals nothing,
	 * not even itself.
	 */
	@Override
	public boolean equals(Object o) {
		if(!(o instanceof SearchRecord)) {
			return false;
		}
		SearchRecord other = (SearchRecord) o;
		if(this.keyword != null && other.getKeyword() != null && this.keyword.equals(other.getKeyword())
			&& this.channel == other.getChannel()) {
			return true;
		}
		return false;
	}
}
