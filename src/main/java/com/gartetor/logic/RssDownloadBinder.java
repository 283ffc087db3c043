/*
 * Binder that gives a bound client direct access to the download service's collection list, folder
 * settings and DownloadController. It keeps the controller's index and counters, and the client's
 * DownloadCallback, in step as collections are added or removed. All state lives in fields of the
 * service, which the binder reads and changes directly.
 */
package com.gartetor.logic;

import android.os.Binder;

import com.gartetor.document.FolderInfo;
import com.gartetor.document.RssDownloadCollectionsInfo;

import java.util.List;

public class RssDownloadBinder extends Binder {

	final RssDownloadService service;

	public RssDownloadBinder(RssDownloadService service) {
		this.service = service;
	}

	public DownloadController getDownloadTask() {
		return service.downloadManager;
	}

	public List<RssDownloadCollectionsInfo> getCollections() {
		return service.collections;
	}

	public void setDownloadSettings(FolderInfo cache) {
		this.service.documentCache = cache;
	}

	/**
	 * The client's callback is stored in the service's downloadBinder field, which every progress
	 * report goes through.
	 */
	public void setCallback(DownloadCallback callback) {
		service.downloadBinder = callback;
	}

	/**
	 * The new collection is appended at the end. If the controller is idle, it searches for the
	 * first pending item and starts again.
	 */
	public void addCollection(RssDownloadCollectionsInfo collection) {
		service.collections.add(collection);
		if (service.downloadBinder != null)
			service.downloadBinder.onUpdate();
		// 若是当前下载列表已全部下载完，则重新开始下载
		if (service.downloadManager != null && !service.downloadManager.isRunning()) {
			service.downloadManager.findFirstPending();
			service.downloadManager.startDownload();
		}
	}

	/**
	 * Only the first collection with an equal title is removed.
	 */
	public void removeCollection(RssDownloadCollectionsInfo collection) {
		int size = service.collections.size();
		for (int i = 0; i < size; i++) {
			RssDownloadCollectionsInfo info = service.collections.get(i);
			if (info.getTitle().equals(collection.getTitle())) {
				service.collections.remove(i);
				// Removing the collection currently downloading restarts the controller if it is
				// running. That collection's partial progress is also subtracted from the running
				// total.
				if (service.currentCollection != null && info.getTitle().equals(service.currentCollection.getTitle())) {
					if (service.downloadManager.isRunning())
						service.downloadManager.retry();
					service.downloadManager.failedCount -= service.downloadManager.successCount;
				} else {
					// A removed collection before the current index, or any removal when the index
					// is -1, counts as finished. Its full 100 is taken off the total; for example,
					// index 3 and i = 1 subtract 100. The pending search then runs again because
					// positions have shifted.
					if (service.downloadManager.getIndex() > i || service.downloadManager.getIndex() == -1)
						service.downloadManager.failedCount -= 100;
					if (service.downloadManager.getIndex() != -1) {
						service.downloadManager.findFirstPending();
					}
				}
				if (service.downloadBinder != null) {
					service.downloadBinder.onUpdate();
					// The client is pointed at the entry just before the removed slot, or at -1
					// with an empty name when the first entry was removed.
					if (i == 0)
						service.downloadBinder.onItemChanged(-1, "", service.downloadManager.failedCount);
					else
						service.downloadBinder.onItemChanged(i - 1, service.collections.get(i - 1).getAuthor(),
								service.downloadManager.failedCount);
				}
				break;
			}
		}
	}

	public void clearCollections() {
		service.collections.clear();
		// Clearing the list stops a running controller and resets its pending search, and the
		// client sees index -1 with zero progress.
		if (service.downloadManager != null && service.downloadManager.isRunning()) {
			service.downloadManager.stop();
			service.downloadManager.findFirstPending();
		}
		if (service.downloadBinder != null) {
			service.downloadBinder.onItemChanged(-1, "", 0);
		}
	}

	/**
	 * Starting a download hands off to the service, which refreshes its collection list.
	 */
	public void startDownload() {
		service.refreshCollections();
	}
}
