/*
 * Queues upload tasks by id and runs them. Pending and running tasks live in static collections,
 * shared by every instance and by ManagerListener. upload skips an id that is already pending or
 * running; otherwise it queues the task and starts the head of the queue. Each task's
 * ManagerListener removes the task from the running list and starts the next one when it ends.
 */
package com.gartetor.upload;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public class UploadManager {
	// 在任务开始执行前会从等待队列中移除，任务完成后也会从运行任务队列中移除
	static List<UploadTask> runningTasks = new ArrayList<UploadTask>();
	// 等待上传的任务可能会因为用户取消而移除
	private static Queue<UploadTask> pendingTasks = new LinkedList<UploadTask>();
	
	private Context context;
	
	public UploadManager(Context context) {
		this.context = context;
	}
		
	/**
	 * The task is built before the duplicate check, so a skipped call still creates a task and a
	 * listener, which are then discarded.
	 */
	public void upload(String id, String url, Map<String, String> postParams, 
			Map<String, File> fileParams, Map<String, String> options, UploadListener... listeners) {
		synchronized (UploadManager.class) {
			UploadTask task = createTask(id, url, postParams, fileParams, options, listeners);
			// 如果正在上传，则跳过
			if (isUploading(id)) {
				return;
			}
			enqueue(task);
		}
	}

	/**
	 * Called only from upload, while the class lock is held.
	 */
	private void enqueue(UploadTask task) {
		pendingTasks.offer(task);
		// 开始执行
		startNext();
	}
	
	/**
	 * Takes no lock of its own; each containsTask call locks the class separately.
	 */
	public static boolean isUploading(String id) {
		return containsTask(pendingTasks, id) || containsTask(runningTasks, id);
	}

	private static synchronized boolean containsTask(Collection<UploadTask> tasks, String id) {
		return findTask(tasks, id) != null;
	}

	public synchronized void startNext() {
		// Starts at most one task per call. enqueue offers one task and then polls one, so a newly
		// queued task starts at once unless other tasks are ahead of it.
		UploadTask task = pendingTasks.poll();
		if (task != null) {
			runningTasks.add(task);
			task.execute(new Void[0]);
		}
	}
	
	/**
	 * Linear scan that returns the first task with a matching id, or null. Callers in this package
	 * hold the class lock while it runs.
	 */
	static UploadTask findTask(Collection<UploadTask> tasks, String id) {
		for (UploadTask task : tasks) {
			// Every task id must be non-null, because equals is called on it.
			if (task.getId().equals(id)) {
				return task;
			}
		}
		return null;
	}
	
	public UploadTask createTask(String id, String url, Map<String, String> postParams, 
			Map<String, File> fileParams, Map<String, String> options, UploadListener... listeners) {
		UploadTask result;
		result = new UploadTask(id, url, postParams, fileParams, options);
		ManagerListener taskListener = new ManagerListener(this);
		// A null varargs array leaves the group empty, and addListener drops null entries.
		if (listeners != null) {
			for (UploadListener listener : listeners) {
				taskListener.addListener(listener);
			}
		}
		result.setUploadListener(taskListener);
		return result;
	}

	public static synchronized void cancelAll() {
		if (pendingTasks.isEmpty() && runningTasks.isEmpty()) {
			return ;
		}
		for (UploadTask task : pendingTasks) {
			if (task != null) {
				// Pending tasks never started, so only their listener is told, with loadedBytes
				// -2. ManagerListener.onCancel finds no running entry for them and starts nothing.
				task.getUploadListener().onCancel(task.getId(), -2);
			}
		}
		pendingTasks.clear();
		
		if (!runningTasks.isEmpty()) {
			for (UploadTask task : runningTasks) {
				if (task != null) {
					// Each running task is asked to cancel, and then the list is emptied whether
					// or not the tasks have finished.
					task.cancel();
				}
			}
		}
		runningTasks.clear();
	}
}
