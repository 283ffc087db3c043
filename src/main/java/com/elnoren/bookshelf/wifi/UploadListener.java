/*
 * Callbacks for reporting an upload: its total size, its progress, a saved file, or a failure with
 * the file's name.
 */
package com.elnoren.bookshelf.wifi;

/** Wi-Fi传书的上传进度. */
public interface UploadListener {

	void onTotalSize(int total);

	void onProgress(int pos, int total);

	void onSaved(String fileName);

	void onError(Exception e, String fileName);
}
