/*
 * Bound service that keeps the list of offline subscription collections for the current user and
 * school and drives their download through a DownloadController. onCreate fills the list from
 * CollectionDao, creates the controller and reports a statistic. refreshCollections reconciles the
 * list with the store. After a user or school change it stops downloading; when idle it rebuilds
 * the whole list, and while a download runs it only removes collections whose titles are no longer
 * stored.
 */
package com.gartetor.logic;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.gartetor.R;
import com.gartetor.cache.CollectionDao;
import com.gartetor.cache.RssSiteDb;
import com.gartetor.document.FolderInfo;
import com.gartetor.document.RssCollectionsInfo;
import com.gartetor.document.RssDownloadCollectionsInfo;
import com.gartetor.imageloader.ImageManager;
import com.gartetor.school.UserPrefs;
import com.gartetor.util.StatisticReporter;

import java.util.ArrayList;
import java.util.List;

public class RssDownloadService extends Service {
	Context context;
	private RssDownloadBinder binder = new RssDownloadBinder(this);

	List<RssDownloadCollectionsInfo> collections;
	RssDownloadCollectionsInfo currentCollection;

	private CollectionDao collectionCache;
	RssSiteDb schoolCache;
	FolderInfo documentCache;
	DownloadController downloadManager;
	ImageManager imageLoader = ImageManager.getInstance();
	DownloadCallback downloadBinder;

	private String cachedUserId;
	private int cachedSchoolId;

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = this.getBaseContext();
		collections = new ArrayList<RssDownloadCollectionsInfo>();
		collectionCache = CollectionDao.getInstance(this);
		loadCollections();

		downloadManager = new DownloadController(this);
		StatisticReporter.downloadSubscription(context);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 填充集合列表
	 */
	public void loadCollections() {
		List<RssCollectionsInfo> list = collectionCache.getOfflineCollections(UserPrefs.getSchoolId(this), UserPrefs.getUsername(this));
		collections.clear();
		if (list != null) {
			for (RssCollectionsInfo info : list) {
				// Titles starting with the fixed_site_id_header string are left out of the
				// download list.
				if (!info.getTitle().startsWith(getString(R.string.fixed_site_id_header))) {
					RssDownloadCollectionsInfo i = new RssDownloadCollectionsInfo(info);
					collections.add(i);
				}
			}
		}
	}

	public void refreshCollections() {
		// The first call always counts as a change because nothing is cached yet, so it records
		// the user and school and stops the controller.
		if (isSchoolChanged()) {
			cachedUserId = UserPrefs.getUsername(context);
			cachedSchoolId = UserPrefs.getSchoolId(context);
			downloadManager.stop();
		}

		if (!downloadManager.isRunning()) {
			loadCollections();
			return;
		}

		if (collections != null) {
			List<RssCollectionsInfo> list = collectionCache.getOfflineCollections(UserPrefs.getSchoolId(this), UserPrefs.getUsername(this));
			if (list != null) {
				// Entries are matched by title only. Stepping i back re-checks the same slot, so
				// this loop relies on removeCollection taking the entry out of collections.
				for (int i = 0; i < collections.size(); i++) {
					RssDownloadCollectionsInfo info = collections.get(i);
					if (!containsCollection(info.getTitle(), list)) {
						binder.removeCollection(info);
						i--;
					}
				}
			}
		}

	}

	/**
	 * 比较前一次下载和当前(用户、学校)是否一致
	 */
	private boolean isSchoolChanged() {
		// A school id of 0 or below is never treated as cached, so every refresh with such an id
		// stops the downloads.
		if (cachedUserId == null || cachedSchoolId <= 0) {
			return true;
		} else if (!cachedUserId.equals(UserPrefs.getUsername(context)) || cachedSchoolId != UserPrefs.getSchoolId(context)) {
			return true;
		}
		return false;
	}

	private boolean containsCollection(String title, List<RssCollectionsInfo> list) {
		for (RssCollectionsInfo info : list) {
			if (info.getTitle().equals(title)) {
				return true;
			}
		}
		return false;
	}

}
