/*
 * Process-wide singleton that starts school data syncs and exposes their results. refresh picks a
 * path by the customization flag: either a version check that fetches only when the server is
 * newer, or a fetch with the stored version. Only one sync task runs at a time.
 */
package com.gartetor.school;

import android.content.Context;

import com.gartetor.AppConfig;
import com.gartetor.school.document.AreaInfo;
import com.gartetor.school.document.SchoolInfo;

import java.util.List;

/**
 * 学校数据管理，同步从网络读取的最新学校数据到本地，并提供读取学校和地区数据的接口
 */
public class SchoolManager {
	
	private Context context;
	private SchoolDataSyncTask syncTask;
	DataLoadedListener listener;

	private SchoolManager(Context context) {
		this.context = context;
	}

	private static SchoolManager instance;

	public static synchronized SchoolManager getInstance(Context context) {
		if (instance == null) {
			// The application context is kept so the singleton does not hold the caller's context.
			instance = new SchoolManager(context.getApplicationContext());
		}
		return instance;
	}

	public void refresh() {
		if (AppConfig.customization)
			updateFromNet();
		else
			loadFromCache();
	}

	private void updateFromNet() {
		VersionCheckTask versionCheckTask = new VersionCheckTask(context);
		versionCheckTask.setCallback(new UpdateCheckCallback(this));
		versionCheckTask.execute();
	}

	private void loadFromCache() {
		String version = UserPrefs.getVersion(context);
		fetchSchools(version);
	}

	public void fetchSchools(String version) {
		// A call made while a task is still running is dropped, not queued, so its version is
		// lost.
		if(isFetching()){
			return;
		}
		syncTask = new SchoolDataSyncTask(context);
		syncTask.setCallback(new SchoolLoadCallback(this));
		syncTask.execute(version);
	}
	
	public boolean isFetching(){
		return syncTask!=null && !syncTask.isFinished();
	}
	
	public void setListener(DataLoadedListener listener) {
		this.listener = listener;
	}

	public List<SchoolInfo> getSchools() {
		// Returns null before any fetch; during a fetch the list belongs to the running task and
		// may still be filling.
		return null==syncTask? null:syncTask.getSchools();
	}

	public List<AreaInfo> getAreas() {
		return null==syncTask? null:syncTask.getAreas();
	}

	public void fetchAll() {
		// An empty version makes the non-customized sync clear and rebuild every table.
		fetchSchools("");
	}
}
