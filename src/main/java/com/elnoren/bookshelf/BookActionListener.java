/*
 * Callbacks that BookView makes to the activity hosting it for reading, selecting, download and
 * edit actions, plus registration for window resume and pause events.
 */
package com.elnoren.bookshelf;

import com.elnoren.document.Book;

/**
 * 书架上每本书(BookView)的操作.
 */
public interface BookActionListener {

	void onSelectBook(Book book, boolean isSelectd);

	void onReadBook(String bookId, BookView bookView);

	void onReusmeDL(String bookId, BookView bookView);

	void onCancelDL(String bookId, BookView bookView);

	void onNoCover(Book book);

	void onAddBook();

	void onEditBook();

	void addWindowListener(WindowEventListener listener);

	void removeWindowListener(WindowEventListener listener);
}
