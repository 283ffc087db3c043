/*
 * Removes each chosen book's shelf row, and its local files too when the checkbox is ticked, then
 * leaves edit mode and reloads the cursor, the grid and the recent list.
 */
package com.elnoren.bookshelf;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.elnoren.document.Book;

import java.util.Set;

/**
 * 从书架删除选中的书, 勾选时连同本地文件.
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {

	private final BookShelf shelf;
	private final Set<Book> books;
	private final CheckBox cbWithDeleteLocalBook;

	DeleteConfirmListener(BookShelf shelf, Set<Book> books, CheckBox cbWithDeleteLocalBook) {
		this.shelf = shelf;
		this.books = books;
		this.cbWithDeleteLocalBook = cbWithDeleteLocalBook;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		for (Book book : books) {
			shelf.shelfDao.delete(book.ssid);
			// The checkbox is read when the button is clicked, not when the dialog was built.
			if (cbWithDeleteLocalBook.isChecked()) {
				shelf.deleteLocalBook(book);
			}
		}
		// Edit mode is left before the cursor is reloaded for the current classifyId.
		shelf.cancelEditState();
		shelf.updateBooksCursor(shelf.classifyId);
		shelf.booksViewWrapper.refresh();
		shelf.updateRecentBooks();
	}
}
