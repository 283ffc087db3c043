/*
 * Bound service behind the image pager. onCreate builds the binder, passing it this service, and
 * that binder is returned from every onBind. onCreate also creates three empty maps keyed by
 * string, for image lists, callbacks and load-more listeners.
 */
package com.gartetor.ui;

import android.content.Intent;
import android.os.IBinder;

import com.gartetor.document.BestLibsInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import roboguice.service.RoboService;

public class BestBeautifulLibImageService extends RoboService {

	Map<String, List<Map<String, BestLibsInfo>>> infoCache;
	Map<String, ServiceCallback> taskCache;
	Map<String, LoadMoreListener> loaderCache;

	private ListServiceBinder binder;

	@Override
	public IBinder onBind(Intent arg0) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		binder = new ListServiceBinder(this);
		infoCache = new HashMap<String, List<Map<String,BestLibsInfo>>>();
		taskCache = new HashMap<String, ServiceCallback>();
		loaderCache = new HashMap<String, LoadMoreListener>();
	}

}
