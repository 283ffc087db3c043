/*
 * Default listener that frees an upload slot when a task ends. On completion, error or cancel it
 * removes the task from UploadManager's shared uploadingTasks list and calls startNextTask, then
 * forwards the event to the ResourceCopyThread base. The list changes run while holding the
 * UploadManager class lock, so they are serialised with other code that locks on that class.
 */
package com.elnoren.upload;

import android.util.Log;

import com.elnoren.download.ResourceCopyThread;

/**
 * UploadManager添加到所有上传任务的默认Listener,用于自动开始下一个任务
 */
class UploadManagerListener extends ResourceCopyThread {

    UploadManagerListener(UploadManager uploadManager) {
        this.manager = uploadManager;
    }

    final UploadManager manager;

    @Override
    public void onCompleted(String taskId) {
        synchronized (UploadManager.class) {
            UploadTask task = UploadManager.findTask(UploadManager.uploadingTasks,
                    taskId);
            // Completion and error remove whatever findTask returns and always start the next
            // task; only onCancel checks for a match first.
            UploadManager.uploadingTasks.remove(task);
            Log.i(UploadManager.TAG, "onCompleted  uploadingTasks size="
                    + UploadManager.uploadingTasks.size());
            manager.startNextTask();
        }
        // The base notification runs after the lock is released, so listeners reached from it do
        // not run while holding the UploadManager class lock.
        super.onCompleted(taskId);
    }

    @Override
    public void onError(String taskId, Throwable t) {
        synchronized (UploadManager.class) {
            UploadTask task = UploadManager.findTask(UploadManager.uploadingTasks,
                    taskId);
            UploadManager.uploadingTasks.remove(task);
            Log.i(UploadManager.TAG, "onError  uploadingTasks size="
                    + UploadManager.uploadingTasks.size());
            manager.startNextTask();
        }
        super.onError(taskId, t);
    }

    @Override
    public void onCancel(String taskId) {
        synchronized (UploadManager.class) {
            UploadTask task = UploadManager.findTask(UploadManager.uploadingTasks,
                    taskId);
            // Only a task still in the uploading list triggers startNextTask, so a cancel for a
            // task no longer listed does not start an extra one.
            if (task != null) {
                UploadManager.uploadingTasks.remove(task);
                Log.i(UploadManager.TAG, "onCancel  uploadingTasks size="
                        + UploadManager.uploadingTasks.size());
                manager.startNextTask();
            }
        }
        super.onCancel(taskId);
    }

}
