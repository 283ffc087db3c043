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
	Map<String, ImageLoadTask> taskCache;
	Map<String, LibImageLoader> loaderCache;

	private ImageServiceBinder binder;

	@Override
	public IBinder onBind(Intent arg0) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		binder = new ImageServiceBinder(this);
		infoCache = new HashMap<String, List<Map<String,BestLibsInfo>>>();
		taskCache = new HashMap<String, ImageLoadTask>();
		loaderCache = new HashMap<String, LibImageLoader>();
	}

}
