/*
 * Tracks a reading position in a book (chapter, page, total and score) as a plain object with no
 * Parcel support.
 */
package com.gartetor.document;

public class ReadingProgressInfo {

	private String bookId;
	private int chapter;
	private int page;
	private int total;
	private int score;

	public ReadingProgressInfo() {
	}

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public int getChapter() {
		return chapter;
	}

	public void setChapter(int chapter) {
		this.chapter = chapter;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getTotal() {
		return total;
	}

	/**
	 * Alias for getTotal.
	 */
	public int getPageCount() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	/**
	 * Returns page plus one with no check against total; page 10 of total 10 gives 11.
	 */
	public int getNextPage() {
		return page + 1;
	}
}
