/*
 * Runs off the main thread over the adapter rows; with 5 rows, the first gets orderBy 5 and the
 * last gets 1, all filed under the current classifyId.
 */
package com.elnoren.bookshelf;

import com.elnoren.document.Book;

/** 按书架当前顺序保存每本书的orderBy(大的在前) */
class OrderUpdateThread extends Thread {

	private final BookShelf shelf;

	OrderUpdateThread(BookShelf shelf) {
		this.shelf = shelf;
	}

	@Override
	public void run() {
		int count = shelf.booksAdapter.getCount();
		for (int i = 0; i < count; i++) {
			Book book = shelf.booksAdapter.getItem(i);
			// The add-book placeholder is skipped, but it still takes up a position in the count.
			if (book.bookType != -1) {
				book.orderBy = count - i;
				book.classify = shelf.classifyId;
				shelf.shelfDao.insert(book);
			}
		}
	}
}
