/*
 * Keeps a process-wide queue of waiting upload tasks and a list of running ones in static fields,
 * so every UploadManager instance sees the same tasks. addTask builds a task wrapped in an
 * UploadManagerListener, refuses it when 100 tasks already exist, skips duplicate ids, and
 * enqueues it. enqueue starts the next queued task only when none is uploading, so at most one
 * upload is started from here at a time. The static methods look tasks up by id in both
 * collections under the class lock to cancel, delete, attach or detach listeners, or stop
 * everything.
 */
package com.elnoren.upload;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.elnoren.download.AppSettings;
import com.elnoren.upload.entity.UploadFileInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class UploadManager {

    static String                      TAG            = UploadManager.class.getName();
    private Context                    context;
    /**
     * FIFO of tasks not yet started; startNextTask takes from its head and moves the task into
     * uploadingTasks.
     */
    private static Queue<UploadTask>   waitingTasks   = new LinkedList<UploadTask>();
    static List<UploadTask>            uploadingTasks = new ArrayList<UploadTask>();

    public UploadManager(Context context) {
        this.context = context;
    }

    /**
     * 添加任务
     */
    public void addTask(UploadFileInfo uploadFileInfo, AppSettings... listeners) {
        UploadTask task = null;
        // The cap of 100 counts waiting and uploading tasks together; when reached, a toast is
        // shown and the file is not added.
        if (getTotalCount() >= 100) {
            Toast.makeText(context, "任务列表已满", Toast.LENGTH_SHORT).show();
            return;
        }
        // The task is built before the duplicate check, so a file whose id already matches a
        // queued or running task id is discarded here without being enqueued.
        synchronized (UploadManager.class) {
            task = createTask(uploadFileInfo, listeners);
            if (!hasTask(uploadFileInfo.getId())) {
                enqueue(task);
            }
        }
    }

    private void enqueue(UploadTask task) {
        waitingTasks.offer(task);
        Log.i(TAG, "taskid" + task.getTaskId());

        // With nothing uploading, startNextTask polls the head of the queue, which may be an
        // earlier waiting task rather than the one just offered; otherwise this task's listeners
        // get onWaiting.
        if (getUploadingCount() < 1) {
            startNextTask();
        } else {
            task.getListeners().onWaiting(task.getTaskId());
        }
    }

    public static boolean hasTask(String taskId) {
        Log.i("UploadManager", "hasTask taskid=" + taskId);
        return (containsTask(waitingTasks, taskId) || containsTask(uploadingTasks,
                taskId));
    }

    /**
     * Static synchronized, so it locks on UploadManager.class like the other static lookups.
     */
    private static synchronized boolean containsTask(Collection<UploadTask> tasks, String taskId) {
        return findTask(tasks, taskId) != null;
    }

    /**
     * 开始下一个任务
     */
    public synchronized void startNextTask() {
        // poll returns null on an empty queue, making the call a no-op when nothing is waiting.
        UploadTask task = waitingTasks.poll();
        if (task != null) {
            uploadingTasks.add(task);
            Log.i(TAG, "startTask uploadingTasks.size" + uploadingTasks.size());
            task.execute();
        }
    }

    /**
     * 是否等待中
     */
    public synchronized static boolean isWaiting(String taskId) {
        return containsTask(waitingTasks, taskId);
    }

    /**
     * 中途取消上传任务
     */
    public synchronized static void cancelTask(String taskId) {
        // Running tasks are searched before waiting ones; either way the task is cancelled, its
        // listeners get onCancel, then they are cleared and the task is removed. Nothing in this
        // method starts another waiting task.
        UploadTask task = findTask(uploadingTasks, taskId);
        if (task != null) {
            task.cancel();
            task.getListeners().onCancel(taskId);
            task.clearListeners();
            uploadingTasks.remove(task);
            Log.i(TAG, "cancelTask  uploadingTasks size="
                    + uploadingTasks.size());
        } else {
            task = findTask(waitingTasks, taskId);
            if (task != null) {
                task.cancel();
                task.getListeners().onCancel(taskId);
                task.clearListeners();
                waitingTasks.remove(task);
            }
        }
    }

    public synchronized static void deleteTask(String taskId) {
        // Performs the same steps as cancelTask, in the same order, for both collections.
        UploadTask task = findTask(uploadingTasks, taskId);
        if (task != null) {
            task.cancel();
            task.getListeners().onCancel(taskId);
            task.clearListeners();
            uploadingTasks.remove(task);
            Log.i(TAG, "deleteTask  uploadingTasks size="
                    + uploadingTasks.size());
        } else {
            task = findTask(waitingTasks, taskId);
            if (task != null) {
                task.cancel();
                task.getListeners().onCancel(taskId);
                task.clearListeners();
                waitingTasks.remove(task);
            }
        }
    }

    /**
     * Linear scan returning the first task whose id equals taskId, or null; it takes no lock
     * itself, and each shown caller is a static synchronized method holding the class lock.
     */
    static UploadTask findTask(Collection<UploadTask> tasks, String taskId) {
        for (UploadTask task : tasks) {
            if (task.getTaskId().equals(taskId))
                return task;
        }
        return null;
    }

    /** 等待上传的任务个数 */
    public synchronized static int getWaitingCount() {
        return waitingTasks.size();
    }

    /** 正在上传的任务个数 */
    public synchronized static int getUploadingCount() {
        return uploadingTasks.size();
    }

    /** 全部任务个数 */
    public static int getTotalCount() {
        return getWaitingCount() + getUploadingCount();
    }

    /**
     * 由任务信息构造任务
     */
    public UploadTask createTask(UploadFileInfo uploadFileInfo,
            AppSettings... listeners) {
        // The user listeners are gathered into one UploadManagerListener tied to this manager,
        // which is the only listener the task gets here; a null varargs array leaves it empty.
        UploadTask task = new UploadTask(context, uploadFileInfo, null);
        UploadManagerListener managerListener = new UploadManagerListener(this);
        if (listeners != null) {
            for (AppSettings listener : listeners) {
                managerListener.addListener(listener);
            }
        }
        task.addListener(managerListener);
        return task;
    }

    /**
     * 添加上传listener
     */
    public synchronized static void addListener(String taskId,
            AppSettings listener) {
        // Running tasks are checked first, then waiting ones; an unknown id is ignored silently.
        UploadTask task = findTask(uploadingTasks, taskId);
        if (task == null)
            task = findTask(waitingTasks, taskId);
        if (task != null)
            task.addListener(listener);
    }

    /**
     * 移除上传listener
     */
    public synchronized static void removeListener(String taskId,
            AppSettings listener) {
        UploadTask task = findTask(uploadingTasks, taskId);
        if (task == null)
            task = findTask(waitingTasks, taskId);
        if (task != null)
            task.removeListener(listener);
    }

    /**
     * 停止所有任务
     */
    public synchronized static void stopAllTasks() {
        Log.i(TAG, "stopAllTask  uploadingTasks size="
                + uploadingTasks.size());
        // Waiting tasks only get onCancel, while running tasks only get cancel() with no onCancel
        // here; listeners are not cleared, and both collections end up empty.
        if (!waitingTasks.isEmpty() || !uploadingTasks.isEmpty()) {
            for (UploadTask task : waitingTasks) {
                if (task != null) {
                    task.getListeners().onCancel(task.getTaskId());
                }
            }
            waitingTasks.clear();
            if (!uploadingTasks.isEmpty()) {
                for (UploadTask task : uploadingTasks) {
                    if (task != null) {
                        task.cancel();
                    }
                }
            }
            uploadingTasks.clear();
        }
    }
}
