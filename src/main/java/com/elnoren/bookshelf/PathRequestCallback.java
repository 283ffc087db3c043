/*
 * Handles the path lookup result for one book; both outcomes first remove the book from
 * PathRequestRegistry.
 */
package com.elnoren.bookshelf;

import com.elnoren.document.Book;
import com.elnoren.download.book.BookDownloadListener;
import com.elnoren.download.book.PathRequestRegistry;
import com.elnoren.pathserver.BookResponse;

/**
 * PathServer的应答: 有下载地址就开始下载, 否则标记为暂停.
 */
class PathRequestCallback {

	private final BookShelf shelf;
	private final PathLoadTask task;
	private final Book book;

	PathRequestCallback(BookShelf shelf, PathLoadTask task, Book book) {
		this.shelf = shelf;
		this.task = task;
		this.book = book;
	}

	void onResponse(BookResponse response) {
		PathRequestRegistry.removePathServer(book.ssid);
		book.pdzUrl = response.getPdzUrl();
		// A response with no PDZ URL is handled the same way as a failed request.
		if (book.pdzUrl == null) {
			onError();
			return;
		}
		shelf.bookDownloadprovider.startBookDownload(book, shelf.shelfDao,
				new BookDownloadListener(shelf, book, shelf.shelfDao));
	}

	/**
	 * Marks the book paused (completed 2) both in the database and in memory, and greys its view
	 * when one was set.
	 */
	void onError() {
		PathRequestRegistry.removePathServer(book.ssid);
		shelf.shelfDao.updateCompletedFlag(book.ssid, 2);
		book.completed = 2;
		if (task.bookView != null) {
			task.bookView.setProgressColor(true);
		}
	}
}
