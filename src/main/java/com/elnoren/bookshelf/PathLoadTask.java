/*
 * PathHandler that forwards a path response or failure to its PathRequestCallback. It keeps the
 * BookView that the callback greys out on failure, and setCallback must be called before any
 * result arrives.
 */
package com.elnoren.bookshelf;

import com.elnoren.pathserver.BookResponse;
import com.elnoren.pathserver.PathHandler;

/**
 * 书架上继续下载一本book://的书: 先向PathServer取下载地址.
 */
class PathLoadTask extends PathHandler {

	BookView bookView;
	private PathRequestCallback callback;

	PathLoadTask(BookShelf shelf) {
	}

	void setBookView(BookView bookView) {
		this.bookView = bookView;
	}

	void setCallback(PathRequestCallback callback) {
		this.callback = callback;
	}

	@Override
	protected void proccesPathResponse(String path, BookResponse response) {
		callback.onResponse(response);
	}

	@Override
	public void onException(int code, String path, Throwable e) {
		// The base handling runs first, then the callback marks the download paused.
		super.onException(code, path, e);
		callback.onError();
	}
}
