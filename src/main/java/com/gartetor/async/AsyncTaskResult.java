/*
 * Pairs a task with the values a message carries to InternalHandler.
 */
package com.gartetor.async;

class AsyncTaskResult<Data> {
    final BackgroundTask task;
    final Data[] data;

    AsyncTaskResult(BackgroundTask task, Data... data) {
        this.task = task;
        this.data = data;
    }
}
