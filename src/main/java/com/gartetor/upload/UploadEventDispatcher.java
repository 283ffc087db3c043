/*
 * Keeps the upload views registered for the detail screen and passes cancelAll and refreshAll on
 * to each of them in the order they were added.
 */
package com.gartetor.upload;

import com.elnoren.upload.entity.UploadFileInfo;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 上传事件通过事件分配者派发
 *
 */
class UploadEventDispatcher implements UploadEventAdapter {
	final FileUploadDetailActivity activity;
	List<UploadViewCallback> listeners;

	UploadEventDispatcher(FileUploadDetailActivity activity) {
		this.activity = activity;
		// The synchronized wrapper locks each single add and remove, but it does not lock
		// iteration by itself.
		listeners = Collections.synchronizedList(new LinkedList<UploadViewCallback>());
	}

	public void addListener(UploadViewCallback listener) {
		listeners.add(listener);
	}

	public void removeListener(UploadViewCallback listener) {
		listeners.remove(listener);
	}

	public void cancelAll() {
		Iterator<UploadViewCallback> iterator = listeners.iterator();
		while (iterator.hasNext()) {
			UploadViewCallback listener = iterator.next();
			// For an UploadView this only unregisters the row from the upload manager. The row
			// stays in this list until it is detached from its window.
			listener.cancelUpload();
		}
	}

	public void refreshAll() {
		Iterator<UploadViewCallback> iterator = listeners.iterator();
		while (iterator.hasNext()) {
			UploadViewCallback listener = iterator.next();
			listener.refresh();
		}
	}

	@Override
	public void requestCancel(UploadFileInfo book) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void requestRetry(UploadFileInfo book) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void requestDelete(UploadFileInfo book) {
		throw new UnsupportedOperationException();
	}
}
