/*
 * Adapts a list of recently read books to BookView cells, never in edit mode or selected. A new
 * BookView is built on every call, and the parent's Context must implement BookActionListener.
 */
package com.elnoren.bookshelf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elnoren.document.Book;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近阅读的书.
 */
public class RecentBooksAdapter extends BaseAdapter {

	private List<Book> books = new ArrayList<Book>();

	public void setBooks(List<Book> books) {
		// The list is held as given, not copied, and must not be null because getCount calls size
		// on it.
		this.books = books;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return books.size();
	}

	@Override
	public Book getItem(int position) {
		return books.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BookView view = new BookView(parent.getContext(), (BookActionListener) parent.getContext());
		view.setBook(getItem(position), false, false);
		return view;
	}
}
