/*
 * Listener attached to each per-collection download run. It writes progress and counters back into
 * the shared DownloadController fields and starts the next run when one ends. Integer updates
 * refresh the current collection's state and the running total reported through the service's
 * DownloadCallback. Article and channel-item objects are routed to image saving and cover saving.
 * On completion it marks an unfinished collection as failed and reports the end of the list when
 * the last index finishes.
 */
package com.gartetor.logic;

import android.util.Log;

import com.gartetor.R;
import com.gartetor.document.RssChannelItemInfo;
import com.gartetor.document.RssNewsDetailInfo;
import com.gartetor.async.TaskListener;
import com.gartetor.util.ToastUtils;

class DownloadProgressListener implements TaskListener {
	
	final DownloadController task;
	
	DownloadProgressListener(DownloadController task) {
		this.task = task;
    }

	@Override
	public void onUpdateProgress(Object value) {
		if (value instanceof Integer) {
			// pending holds the latest percentage for this collection. failedCount grows by the
			// change since the previous update, giving a running total across collections. For
			// example, with successCount 30 and a new value of 50, failedCount gains 20 and
			// successCount becomes 50.
			task.pending = (Integer) value;
			if (task.service.currentCollection != null) {
				task.service.currentCollection.setDownloadState(task.pending);
				task.failedCount += task.pending - task.successCount;
				task.successCount = task.pending;
				Log.v("RssDownloadFragment", "progress = " + task.pending + " ,progressCount = " + task.failedCount);
				if (task.service.downloadBinder != null) {
					task.service.downloadBinder.onItemChanged(task.index, task.service.currentCollection.getAuthor(),
							task.failedCount);
				}
			}
		} else {
			if (value instanceof RssNewsDetailInfo) {
				DownloadController.saveArticleImages(task, (RssNewsDetailInfo) value);
			} else if (value instanceof RssChannelItemInfo) {
				DownloadController.saveCover(task, (RssChannelItemInfo) value);
			}
		}
	}

	@Override
	public void onPreExecute() {
		// pending starts each run at 0, so the end-of-run check below sees real progress only.
		task.pending = 0;
		if (task.service.currentCollection != null && task.service.downloadBinder != null)
			task.service.downloadBinder.onItemChanged(task.index, task.service.currentCollection.getAuthor(),
					task.failedCount);
	}

	@Override
	public void onPostExecute(Object result) {
		// The result must be a non-null Boolean. Only a true result increases completedCount.
		if ((Boolean)result) 
			task.completedCount++;
		task.running = false;
		// A pending value below 100 at the end means the collection did not finish. Its state
		// becomes -2 and the list is refreshed before the next collection starts.
		if( task.service.currentCollection != null && (task.pending<100))//如果列表结束时有item没有完成
		{
			task.service.currentCollection.setDownloadState(-2);//置状态为错误，然后继续更新下一个列表
			if(task.service.downloadBinder != null)
				task.service.downloadBinder.onUpdate();
		}
		// Finishing the last index of the service's list triggers onFinish and a toast showing how
		// many channels were downloaded, or that none were.
		if (task.service.downloadBinder != null && task.index == task.service.collections.size() - 1) {
			task.service.downloadBinder.onFinish();
			if (task.service.downloadManager.getDownloadedCount() > 0)
				ToastUtils.show2(task.service.context,
						task.service.getString(R.string.rss_update_channels_this_time, task.service.downloadManager.getDownloadedCount()));
			else
				ToastUtils.showById(task.service.context, R.string.rss_no_channel_to_update);
		}
		// A load task still running for this collection is cancelled before the next one starts.
		if (task.loadTask != null && !task.loadTask.isFinished()) {
			task.loadTask.cancel(true);
		}
		// successCount is reset so the next collection's progress deltas start from zero.
		task.successCount = 0;
		if (!task.stopped)
			task.startDownload();
	}
}
