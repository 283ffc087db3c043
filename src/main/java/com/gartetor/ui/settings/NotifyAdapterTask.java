/*
 * Runs on the adapter's handler after a save: it records the saved file as the message's image
 * path and refreshes the list, so the row is shown from disk.
 */
package com.gartetor.ui.settings;

class NotifyAdapterTask implements Runnable {

    final SaveImageTask task;

    NotifyAdapterTask(SaveImageTask task){
        this.task = task;
    }

    @Override
    public void run() {
        task.listener.message.setImagePath(task.file.toString());
        task.listener.adapter.notifyDataSetChanged();
    }
}
