/*
 * Refreshes the shelf's adapter; reset also scrolls the grid back to the first item.
 */
package com.elnoren.bookshelf;

/**
 * 书架内容变化后刷新网格和列表.
 */
class BooksViewWrapper {

	private final BookShelf shelf;

	BooksViewWrapper(BookShelf shelf) {
		this.shelf = shelf;
	}

	void refresh() {
		shelf.booksAdapter.notifyDataSetChanged();
	}

	void reset() {
		refresh();
		shelf.booksGridView.setSelection(0);
	}
}
