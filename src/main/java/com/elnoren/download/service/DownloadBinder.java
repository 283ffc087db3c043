/*
 * Keeps one DownloadTask per id and routes start, confirm, cancel and listener calls to it. All
 * methods lock the binder, so map updates from different clients do not interleave. A finished or
 * failed task stays in the map until the same id is started again or cancelled.
 */
package com.elnoren.download.service;

import android.content.Context;
import android.os.Binder;

import com.elnoren.download.DownloadListener;
import com.elnoren.download.DownloadTask;

import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

/**
 * 下载服务的接口: 按id启动、取消下载, 增减监听器.
 */
public class DownloadBinder extends Binder {

	private final Context context;
	private final Map<String, DownloadTask> tasks = new HashMap<String, DownloadTask>();

	DownloadBinder(Context context) {
		this.context = context;
	}

	public synchronized void startDownload(String id, String url, String path, String extra, DownloadListener taskListener, DownloadListener listener) {
		DownloadTask task = tasks.get(id);
		// A task that is still running or paused waiting for confirmation is reused. Only a
		// missing, finished or failed one is replaced.
		if (task == null || !(task.isRunning() || task.isPaused())) {
			try {
				task = new DownloadTask(context, extra == null ? url : url + (url.contains("?") ? "&" : "?") + extra, path);
			} catch (MalformedURLException e) {
				if (taskListener != null) {
					// A malformed URL is reported only to taskListener, and no task is stored.
					taskListener.onError(id, e);
				}
				return;
			}
			// Replaces the path-based default id, so listener callbacks report the caller's id.
			task.setId(id);
			tasks.put(id, task);
			task.addListener(taskListener);
			task.addListener(listener);
			task.execute();
		} else {
			// Joining an existing task adds the listeners without restarting it. DownloadTask
			// ignores duplicate and null listeners.
			task.addListener(taskListener);
			task.addListener(listener);
		}
	}

	/** 用户确认了流量提示后继续下载 */
	public synchronized void confirm(String id) {
		DownloadTask task = tasks.get(id);
		if (task != null) {
			task.confirm();
		}
	}

	public synchronized void cancel(String id) {
		// Removing the task first means the next startDownload for this id builds a new task. The
		// cancelled task's temp file is kept for resuming.
		DownloadTask task = tasks.remove(id);
		if (task != null) {
			task.cancel();
		}
	}

	public synchronized void addListener(String id, DownloadListener listener) {
		DownloadTask task = tasks.get(id);
		if (task != null) {
			task.addListener(listener);
		}
	}

	public synchronized void removeListener(String id, DownloadListener listener) {
		DownloadTask task = tasks.get(id);
		if (task != null) {
			task.removeListener(listener);
		}
	}
}
