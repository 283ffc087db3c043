/*
 * Callback contract for one upload, keyed by upload id: start and progress, then completion, error
 * or cancellation.
 */
package com.gartetor.upload;

public interface UploadListener {
	void onStart(String id, int loadedBytes);
    void onProgress(String id, long totalBytes, long speed);
    void onCompleted(String id, int statusCode, String responseString);
    void onError(String id, Throwable e, int errorCode);
    void onCancel(String id, int loadedBytes);
}
