/*
 * Click handler for a download row. Outside the owner's selection mode it passes the entry and its
 * task to DownloadDetailFragment.onItemClick. In selection mode this handler ignores the click.
 */
package com.gartetor.opencourse;

import android.view.View;

import com.elnoren.video.database.VideoItem;

class StartClickListener implements View.OnClickListener {
    final DownloadDetailFragment owner;
    final VideoItem entry;
    final DownloadTask task;

    StartClickListener(DownloadDetailFragment owner, VideoItem videoItem, DownloadTask downloadTask) {
        this.owner = owner;
        this.entry = videoItem;
        this.task = downloadTask;
    }

    @Override
    public void onClick(View v) {
        if (!this.owner.selectionMode) {
            this.owner.onItemClick(this.entry, this.task);
        }
    }
}
