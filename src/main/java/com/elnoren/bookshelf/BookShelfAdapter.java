/*
 * Adapts a shelf Cursor to BookView cells. Each row is mapped to a Book with
 * SqliteShelfDao.BOOK_INFO_MAPPER and shown with the current edit mode and with whether the book
 * is in the selected set.
 */
package com.elnoren.bookshelf;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elnoren.dao.SqliteShelfDao;
import com.elnoren.document.Book;

import java.util.HashSet;
import java.util.Set;

/**
 * 书架上的书(ShelfUris.SHELF_BOOKS_URI的Cursor), 网格和列表共用.
 */
public class BookShelfAdapter extends BaseAdapter {

	private Cursor cursor;
	private boolean editMode;
	private Set<Book> selectedBooks = new HashSet<Book>();

	public void setCursor(Cursor cursor) {
		this.cursor = cursor;
		notifyDataSetChanged();
	}

	public void setSelectedBooks(Set<Book> books) {
		// A null set is replaced by an empty one, so the contains check in getView never sees
		// null.
		selectedBooks = books != null ? books : new HashSet<Book>();
	}

	public void setEditMode(boolean editMode) {
		// Does not call notifyDataSetChanged, so cells already shown keep their old mode until the
		// adapter is refreshed.
		this.editMode = editMode;
	}

	public boolean isEditMode() {
		return editMode;
	}

	@Override
	public int getCount() {
		// A missing or closed cursor counts as empty, so nothing is read from a closed cursor.
		return cursor == null || cursor.isClosed() ? 0 : cursor.getCount();
	}

	@Override
	public Book getItem(int position) {
		// Moves the shared cursor, so position must be below getCount.
		cursor.moveToPosition(position);
		return SqliteShelfDao.BOOK_INFO_MAPPER.map(cursor);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled BookView; otherwise the parent's Context must implement
		// BookActionListener or the cast throws.
		BookView view = convertView instanceof BookView ? (BookView) convertView
				: new BookView(parent.getContext(), (BookActionListener) parent.getContext());
		Book book = getItem(position);
		view.setBook(book, editMode, selectedBooks.contains(book));
		return view;
	}
}
