/*
 * Handles the end of a task started by BookDownloadProvider.downloadFile: on completion it
 * broadcasts COVER_FINISHED_ACTION carrying the stored book id rather than the callback's id, and
 * on either outcome removes that id from the provider's tasks map.
 */
package com.elnoren.download.book;

import android.content.Context;
import android.content.Intent;

import com.elnoren.download.BaseDownloadListener;
import com.elnoren.download.config.DownloadActions;
import com.elnoren.download.error.DownloadStateException;

class DownloadCompleteListener extends BaseDownloadListener {
	@Override
	public void onComplete(String id) {
		Intent intent = new Intent(DownloadActions.COVER_FINISHED_ACTION);
    	intent.putExtra("id", bookId);
    	appContext.sendBroadcast(intent);
    	outer.tasks.remove(bookId);
	}

	@Override
	public void onError(final String id, Throwable e) {
		// After a DownloadStateException the entry is removed twice, which is harmless because
		// HashMap.remove ignores a missing key.
		if (e instanceof DownloadStateException) {
			onComplete(id);
		}
		outer.tasks.remove(bookId);
	}

	final BookDownloadProvider outer;
	final String bookId;
	final Context appContext;

	DownloadCompleteListener(BookDownloadProvider outer, String bookId,
			Context appContext) {
		this.outer = outer;
		this.bookId = bookId;
		this.appContext = appContext;
	}
}
