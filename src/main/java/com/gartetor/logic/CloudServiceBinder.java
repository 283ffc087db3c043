/*
 * Hands RssCloudService clients a way to record subscribe and cancel actions through
 * service.sessionHelper and to sync them. A recorded action triggers an upload-only background run
 * while autoSync is on. sync() runs an upload and then a download. SyncListeners kept in
 * service.activeTasks are told on the main thread when such a full run starts and when it
 * finishes.
 */
package com.gartetor.logic;

import android.os.Binder;
import android.os.Handler;
import android.os.Looper;

import com.gartetor.util.CommonUtils;

import java.util.ArrayList;

/**
 * RssCloudService的binder: 记录订阅动作并与云端同步
 */
public class CloudServiceBinder extends Binder {

	final RssCloudService service;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Volatile because the background run of a full sync writes it while callers read it on other
	 * threads.
	 */
	private volatile boolean autoSync = true;

	public CloudServiceBinder(RssCloudService service) {
		this.service = service;
	}

	/** 订阅: cata 分类, id 频道uuid或dxid, type 资源类型 */
	public void addHistory(String cata, String id, String name, int type) {
		// Only an action that record reports as stored starts an upload. With autoSync off it
		// waits for the next sync().
		if (service.sessionHelper.record(HistorySync.ACTION_ADD, cata, id, name, type) && autoSync) {
			run(false);
		}
	}

	/**
	 * Same as the other overload with the last two parameters swapped.
	 */
	public void addHistory(String cata, String id, int type, String name) {
		addHistory(cata, id, name, type);
	}

	/** 取消订阅 */
	public void deleteHistory(String id, int type) {
		if (service.sessionHelper.record(HistorySync.ACTION_CANCEL, null, id, null, type) && autoSync) {
			run(false);
		}
	}

	/** 上传未同步的动作，再下载云端订阅 */
	public void sync() {
		run(true);
	}

	public void syncHistory() {
		sync();
	}

	public void setAutoSync(boolean autoSync) {
		this.autoSync = autoSync;
	}

	public void addListener(SyncListener listener) {
		service.activeTasks.add(listener);
	}

	public void removeListener(SyncListener listener) {
		service.activeTasks.remove(listener);
	}

	/**
	 * With full false the method only uploads, and listeners hear nothing. With full true,
	 * onSyncStart is posted before the background work and onSyncFinish after the download.
	 */
	private void run(final boolean full) {
		if (full) {
			notifyListeners(true);
		}
		CommonUtils.runInBackground(new Runnable() {
			@Override
			public void run() {
				service.sessionHelper.upload();
				if (full) {
					service.sessionHelper.download();
					// A completed full sync switches automatic upload back on, even if
					// setAutoSync(false) was called.
					autoSync = true;
					notifyListeners(false);
				}
			}
		});
	}

	private void notifyListeners(final boolean start) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Iterates over a copy, so a listener may add or remove itself from inside its
				// callback.
				for (SyncListener listener : new ArrayList<SyncListener>(service.activeTasks)) {
					if (start) {
						listener.onSyncStart();
					} else {
						listener.onSyncFinish();
					}
				}
			}
		});
	}
}
