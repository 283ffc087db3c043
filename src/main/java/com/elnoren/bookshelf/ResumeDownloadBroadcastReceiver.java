/*
 * On each broadcast it re-queries the shelf books for the current classifyId and refreshes the
 * grid; recent books are left as they are.
 */
package com.elnoren.bookshelf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** 书加到书架或下载状态变化: 重新读取书架 */
class ResumeDownloadBroadcastReceiver extends BroadcastReceiver {

	private final BookShelf shelf;

	ResumeDownloadBroadcastReceiver(BookShelf shelf) {
		this.shelf = shelf;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		shelf.updateBooksCursor(shelf.classifyId);
		shelf.booksViewWrapper.refresh();
	}
}
