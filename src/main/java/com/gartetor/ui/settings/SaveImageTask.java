/*
 * Writes a downloaded bitmap to its PNG file on a worker thread. It then posts NotifyAdapterTask
 * to the adapter's handler, so the message update and list refresh run on that handler's thread.
 */
package com.gartetor.ui.settings;

import android.graphics.Bitmap;

import java.io.File;

class SaveImageTask implements Runnable {

    final ImageDownloadListener listener;
    final Bitmap bitmap;
    final File file;

    SaveImageTask(ImageDownloadListener listener, Bitmap bitmap, File file){
        this.listener = listener;
        this.bitmap = bitmap;
        this.file = file;
    }

    @Override
    public void run() {
        FeedbackAdapter.saveAsPng(bitmap, file);
        listener.adapter.handler.post(new NotifyAdapterTask(SaveImageTask.this));
    }
}
