/*
 * One shelf cell, drawn as a TextView. It binds a Book, shows the title (or "+" for the add-book
 * placeholder, bookType -1) with a cover drawn above it, and passes clicks and long clicks to the
 * BookActionListener. The text colour marks a paused download, and the background marks selection
 * in edit mode.
 */
package com.elnoren.bookshelf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.elnoren.document.Book;
import com.elnoren.util.BookCoverFiles;

import java.io.File;

/**
 * 书架上的一本书: 点击打开(未下载完时继续下载, 编辑时选中), 长按进入编辑.
 */
public class BookView extends TextView implements View.OnClickListener, View.OnLongClickListener {

	private Book book;
	private BookActionListener listener;
	private boolean editMode;
	private boolean selected;

	public BookView(Context context, BookActionListener listener) {
		super(context);
		this.listener = listener;
		setOnClickListener(this);
		setOnLongClickListener(this);
	}

	public void setBook(Book book, boolean editMode, boolean selected) {
		this.book = book;
		this.editMode = editMode;
		this.selected = selected;
		// bookType -1 marks the add-book placeholder, which gets no title, no cover and no cover
		// request.
		setText(book.bookType == -1 ? "+" : book.title);
		// completed 2 is drawn grey; every other value is drawn black.
		setProgressColor(book.completed == 2);
		showSelected();
		Drawable cover = null;
		if (book.bookType != -1) {
			// Called for each real book on every bind, before the cover file is checked.
			listener.onNoCover(book);
			File coverFile = BookCoverFiles.getCoverFile(book);
			// Without the file, the top drawable is set to null, which clears a cover left over
			// from a recycled book.
			if (coverFile.exists()) {
				cover = new BitmapDrawable(getResources(), coverFile.getAbsolutePath());
			}
		}
		// 封面下载好后(CoverReceiver重画书架)显示在书名上方
		setCompoundDrawablesWithIntrinsicBounds(null, cover, null, null);
	}

	public Book getBook() {
		return book;
	}

	/** 下载暂停时灰色 */
	public void setProgressColor(boolean paused) {
		setTextColor(paused ? Color.GRAY : Color.BLACK);
	}

	/** 编辑时选中的书浅蓝底 */
	private void showSelected() {
		setBackgroundColor(editMode && selected ? getResources().getColor(R.color.light_blue) : Color.TRANSPARENT);
	}

	@Override
	public void onClick(View v) {
		if (book.bookType == -1) {
			listener.onAddBook();
		} else if (editMode) {
			// The view flips its own flag and repaints before the listener is told the new state.
			selected = !selected;
			showSelected();
			listener.onSelectBook(book, selected);
		} else if (book.completed == 1) {
			listener.onReadBook(book.ssid, this);
		} else if (book.completed == 2) {
			listener.onReusmeDL(book.ssid, this);
		} else {
			listener.onCancelDL(book.ssid, this);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// Returns false for the placeholder or when already editing, so the long click is not
		// consumed; otherwise it asks the listener to enter edit mode.
		if (book.bookType == -1 || editMode) {
			return false;
		}
		listener.onEditBook();
		return true;
	}
}
