/*
 * Binds one BaseDownloadTask to a row of DownloadDetailFragment and writes its lifecycle into the
 * fragment's downloadManager. On finish it stores status 0, shows the done text, fires the owner's
 * refresh listener and then asks the owner to resume the next waiting download. On pause it stores
 * status 2, swaps the icon and, when a download service is present, passes it the matching
 * VideoItem. Progress callbacks write the current progress to the manager.
 */
package com.gartetor.opencourse;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.elnoren.video.database.VideoItem;
import com.elnoren.video.download.BaseDownloadTask;
import com.belvoro.R;

class DownloadTask extends BaseDownloadTask {
    public CheckBox checkBox;
    public ImageView cover;
    final DownloadDetailFragment owner;
    public View view;

    public DownloadTask(DownloadDetailFragment downloadDetailFragment, String url, String title) {
    	super(url, title);
        this.owner = downloadDetailFragment;
    }

    @Override
    protected void onFinish() {
        super.onFinish();
        this.owner.downloadManager.updateStatus(this.videoId, 0);
        this.stateText.setText(this.doneText);
        if (this.owner.listener != null) {
            this.owner.listener.onRefresh();
        }
        // Runs last, so the next waiting download starts only after this task's finished status is
        // stored and the lists are refreshed.
        this.owner.resumeNextWaiting();
    }

    @Override
    public void onWaiting(String checksum) {
        super.onWaiting(checksum);
        this.stateIcon.setImageResource(R.drawable.state_waiting);
        this.stateText.setText(R.string.waiting);
    }

    @Override
    protected void onProgress() {
        super.onProgress();
        this.owner.downloadManager.updateProgress(this.videoId, this.progress);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        setState(2);
        this.stateIcon.setImageResource(R.drawable.state_pause);
        this.owner.downloadManager.updateStatus(this.videoId, 2);
        VideoItem entry = this.owner.downloadManager.findTask(this.videoId);
        // Without a download service the pause is recorded only in the manager and the row's
        // views.
        if (this.owner.downloadService != null) {
            this.owner.downloadService.pauseTask(entry);
        }
    }
}
