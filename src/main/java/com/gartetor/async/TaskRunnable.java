/*
 * Runs a task's doInBackground with its stored params on the calling thread, then passes the
 * result to postResult.
 */
package com.gartetor.async;

class TaskRunnable implements Runnable {

    final BackgroundTask task;

    TaskRunnable(BackgroundTask task) {
        this.task = task;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        task.postResult(task.doInBackground(task.params));
    }
}
