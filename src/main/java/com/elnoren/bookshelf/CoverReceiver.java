/*
 * On each broadcast it redraws the shelf cells and reloads the recent books, so covers whose files
 * now exist are shown.
 */
package com.elnoren.bookshelf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** 封面下载完成: 重画书架 */
class CoverReceiver extends BroadcastReceiver {

	private final BookShelf shelf;

	CoverReceiver(BookShelf shelf) {
		this.shelf = shelf;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		shelf.booksViewWrapper.refresh();
		shelf.updateRecentBooks();
	}
}
