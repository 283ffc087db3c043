/*
 * Forwards the upload entity's transferred byte count to the task's publishProgress, cast from
 * long to int.
 */
package com.elnoren.upload;

import com.elnoren.upload.entity.ProgressCallback;

class UploadProgressListener implements ProgressCallback {
    final UploadTask task;

    UploadProgressListener(UploadTask task) {
        this.task = task;
    }

    @Override
    public void onTransferred(long progress) {
        task.publishProgress((int) progress);
    }
}
