/*
 * Dialog button for a book whose file is gone. It always removes the shelf row and the local
 * files, then reloads the cursor and grid; unlike DeleteConfirmListener, it does not leave edit
 * mode or refresh recent books.
 */
package com.elnoren.bookshelf;

import android.content.DialogInterface;

import com.elnoren.document.Book;

/**
 * 书的文件不在了: 把它从书架删掉.
 */
class MissingBookDeleteListener implements DialogInterface.OnClickListener {

	private final BookShelf shelf;
	private final Book book;

	MissingBookDeleteListener(BookShelf shelf, Book book) {
		this.shelf = shelf;
		this.book = book;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		shelf.shelfDao.delete(book.ssid);
		shelf.deleteLocalBook(book);
		shelf.updateBooksCursor(shelf.classifyId);
		shelf.booksViewWrapper.refresh();
	}
}
