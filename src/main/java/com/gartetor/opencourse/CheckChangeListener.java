/*
 * Keeps the owning DownloadDetailFragment's selectedItems map in step with one row's checkbox.
 * Checking maps the row's VideoItem to its DownloadTask, and unchecking removes that key. After
 * either change the selection listener, if one is set, receives the new map size.
 */
package com.gartetor.opencourse;

import android.widget.CompoundButton;

import com.elnoren.video.database.VideoItem;

class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final DownloadDetailFragment owner;
    final VideoItem entry;
    final DownloadTask task;

    CheckChangeListener(DownloadDetailFragment owner, VideoItem videoItem, DownloadTask downloadTask) {
        this.owner = owner;
        this.entry = videoItem;
        this.task = downloadTask;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            this.owner.selectedItems.put(this.entry, this.task);
        } else {
            this.owner.selectedItems.remove(this.entry);
        }
        // The count is the map size, so checking an entry that is already selected replaces its
        // value and leaves the count unchanged.
        if (this.owner.selectionListener != null) {
            this.owner.selectionListener.onCountChanged(this.owner.selectedItems.size());
        }
    }
}
