/*
 * Paging summary with alias getters. getTotalCount and getDataCount both return allCount, getPage
 * and getStatus both return page, and getPageCount and getTotalPages both return pageCount.
 */
package com.elnoren.video.model;

public class LibraryResult {

	private int allCount;
	private int page;
	private int pageSize;
	private int pageCount;

	public LibraryResult() {
	}

	public int getTotalCount() {
		return allCount;
	}

	public int getDataCount() {
		return allCount;
	}

	public void setAllCount(int allCount) {
		this.allCount = allCount;
	}

	public int getPage() {
		return page;
	}

	/**
	 * Returns the page number, not a separate status value.
	 */
	public int getStatus() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getPageCount() {
		return pageCount;
	}

	public int getTotalPages() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}
}
