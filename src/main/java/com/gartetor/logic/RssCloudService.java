/*
 * Bound Android service holding the shared state for RSS cloud sync. onCreate opens the
 * collection, action-history and user-setting stores, builds the HistorySync helper and action
 * queue with this service as owner, and creates the set of active SyncListener tasks. onDestroy
 * empties that set, and clients reach the service through the binder returned by onBind.
 */
package com.gartetor.logic;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.gartetor.cache.ActionHistoryTable2;
import com.gartetor.cache.CollectionDao;
import com.gartetor.cache.UserSettingDb;

import java.util.HashSet;
import java.util.Set;

public class RssCloudService extends Service {
	public static final String className = RssCloudService.class.getName();
	private CloudServiceBinder binder = new CloudServiceBinder(this);
	private long lastTimestamp = 0;

	final String simpleName = RssCloudService.class.getSimpleName();
	Context context;

	ActionHistoryTable2 schoolCache;
	CollectionDao collectionCache;
	UserSettingDb subscriptionCache;

	HistorySync sessionHelper;
	private RssActionQueue actionQueue;

	Set<SyncListener> activeTasks;

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		collectionCache = CollectionDao.getInstance(this);
		schoolCache = ActionHistoryTable2.getInstance(this);
		subscriptionCache = UserSettingDb.getInstance(context);

		sessionHelper = new HistorySync(this);

		actionQueue = new RssActionQueue(this);
		activeTasks = new HashSet<SyncListener>();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		activeTasks.clear();
	}

	// Returns the current time, strictly greater than the previously returned value
	final long nextTimestamp() {
		long recentTime = System.currentTimeMillis();
		// If the clock has not moved past the last value, for example last 1000 and now 1000, the
		// result becomes 1001, keeping returned values unique and increasing.
		if (lastTimestamp >= recentTime) {
			recentTime = lastTimestamp + 1;
		}
		lastTimestamp = recentTime;
		return recentTime;
	}

}
