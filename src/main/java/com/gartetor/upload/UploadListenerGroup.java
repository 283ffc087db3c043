/*
 * Passes each upload callback on to every listener added to it, so one task can report to several
 * observers.
 */
package com.gartetor.upload;

import java.util.HashSet;
import java.util.Set;

public class UploadListenerGroup implements UploadListener {
	
	/**
	 * In this HashSet a listener appears only once and the call order is not specified. Iteration
	 * is fail-fast, so addListener must not run while a callback loop is running.
	 */
	private Set<UploadListener> listeners = new HashSet<UploadListener>();
	
	public void addListener(UploadListener listener) {
		if (listener != null) {
			listeners.add(listener);
		}
	}
	
	@Override
	public void onStart(String id, int loadedBytes) {
		for (UploadListener listener : listeners) {
			listener.onStart(id, loadedBytes);
		}
	}

	@Override
	public void onProgress(String id, long totalBytes, long speed) {
		for (UploadListener listener : listeners) {
			listener.onProgress(id, totalBytes, speed);
		}
	}

	@Override
	public void onCompleted(String id, int statusCode, String responseString) {
		for (UploadListener listener : listeners) {
			listener.onCompleted(id, statusCode, responseString);
		}
	}

	@Override
	public void onError(String id, Throwable e, int errorCode) {
		for (UploadListener listener : listeners) {
			listener.onError(id, e, errorCode);
		}
	}

	@Override
	public void onCancel(String id, int loadedBytes) {
		for (UploadListener listener : listeners) {
			listener.onCancel(id, loadedBytes);
		}
	}

}
