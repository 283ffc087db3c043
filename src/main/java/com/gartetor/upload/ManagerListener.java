/*
 * Lets the upload manager react first when a task completes, fails or is cancelled, then passes
 * the event on to every grouped listener. Under the UploadManager class lock it drops the task
 * from the shared running list and starts the next pending one. This is the same lock that upload
 * and cancelAll hold.
 */
package com.gartetor.upload;

class ManagerListener extends UploadListenerGroup {
	final UploadManager manager;

	ManagerListener(UploadManager manager) {
		this.manager = manager;
	}

	@Override
	public void onCompleted(String id, int statusCode, String responseString) {
		synchronized (UploadManager.class) {
			UploadTask task = UploadManager.findTask(UploadManager.runningTasks, id);
			UploadManager.runningTasks.remove(task);
			manager.startNext();
		}
		super.onCompleted(id, statusCode,responseString);
	}

	@Override
	public void onError(String id, Throwable e, int errorCode) {
		synchronized (UploadManager.class) {
			UploadTask task = UploadManager.findTask(UploadManager.runningTasks, id);
			UploadManager.runningTasks.remove(task);
			manager.startNext();
		}
		super.onError(id, e, -1);
	}

	@Override
	public void onCancel(String id, int loadedBytes) {
		synchronized (UploadManager.class) {
			UploadTask task = UploadManager.findTask(UploadManager.runningTasks, id);
			// A task cancelled while still pending, as cancelAll does, is not in the running list,
			// so nothing is removed and no new task starts.
			if (task != null) {
				UploadManager.runningTasks.remove(task);
				manager.startNext();
			}
		}
		super.onCancel(id, loadedBytes);
	}
}
