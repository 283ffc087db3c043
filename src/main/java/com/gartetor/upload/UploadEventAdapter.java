/*
 * Contract through which an upload row registers for screen-wide callbacks and asks for a book's
 * upload to be cancelled, retried or deleted.
 */
package com.gartetor.upload;

import com.elnoren.upload.entity.UploadFileInfo;

public interface UploadEventAdapter {
	void addListener(UploadViewCallback listener);

	void removeListener(UploadViewCallback listener);

	void requestCancel(UploadFileInfo book);

	void requestRetry(UploadFileInfo book);

	void requestDelete(UploadFileInfo book);
}
