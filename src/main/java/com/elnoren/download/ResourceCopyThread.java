/*
 * Fans each upload event out to every registered listener, so it is one AppSettings standing in
 * for many. The list is guarded by the object lock. Each event iterates over a copy taken under
 * that lock, so listeners are called without holding it and may register or unregister themselves
 * during a callback.
 */
package com.elnoren.download;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 把上传事件转发给一组监听器
 */
public class ResourceCopyThread implements AppSettings {

	private final List<AppSettings> listeners = new ArrayList<AppSettings>();

	public synchronized void addListener(AppSettings listener) {
		// Null and duplicate listeners are ignored, so no listener receives an event twice.
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public synchronized void removeListener(AppSettings listener) {
		listeners.remove(listener);
	}

	public synchronized void clearListeners() {
		listeners.clear();
	}

	/**
	 * Snapshot of the current listeners. A change made after this point affects only later events.
	 */
	private synchronized List<AppSettings> copy() {
		return new ArrayList<AppSettings>(listeners);
	}

	@Override
	public void onStart(String id) {
		for (AppSettings listener : copy()) {
			listener.onStart(id);
		}
	}

	@Override
	public void onPrepare(String id) {
		for (AppSettings listener : copy()) {
			listener.onPrepare(id);
		}
	}

	@Override
	public void onProgress(String id, long transferedBytes, long totalBytes, long speed) {
		for (AppSettings listener : copy()) {
			listener.onProgress(id, transferedBytes, totalBytes, speed);
		}
	}

	@Override
	public boolean onLoadProgress(String id, Context context, long transferedBytes, long totalBytes) {
		boolean handled = false;
		for (AppSettings listener : copy()) {
			// The non-short-circuit OR calls every listener even after one returns true. The
			// result is true when any of them handled the event.
			handled |= listener.onLoadProgress(id, context, transferedBytes, totalBytes);
		}
		return handled;
	}

	@Override
	public void onCompleted(String id) {
		for (AppSettings listener : copy()) {
			listener.onCompleted(id);
		}
	}

	@Override
	public void onError(String id, Throwable t) {
		for (AppSettings listener : copy()) {
			listener.onError(id, t);
		}
	}

	@Override
	public void onWaiting(String id) {
		for (AppSettings listener : copy()) {
			listener.onWaiting(id);
		}
	}

	/**
	 * Not part of AppSettings, and it forwards nothing to the listeners.
	 */
	public void onCancel(String id) {
	}
}
