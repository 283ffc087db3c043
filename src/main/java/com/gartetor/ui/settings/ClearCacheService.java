/*
 * Bound service that runs cache work on two background threads: a CacheSizeCalculator started by
 * startClearImages, and a CacheClearThread that clears data and reports through the handler.
 * Binding returns a ClearCacheBinder built in onCreate. clearCache will not start while the image
 * thread is alive; it calls callback.onCancel instead, when a callback is set.
 */
package com.gartetor.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.elnoren.dao.ShelfDao;
import com.elnoren.util.AppConstants;
import com.gartetor.cache.CollectionDao;
import com.gartetor.cache.RssSiteDb;
import com.gartetor.cache2.CacheManager;
import com.gartetor.util.ToastUtils;
import com.google.inject.Inject;
import com.belvoro.R;

import java.io.File;

import roboguice.service.RoboService;

public class ClearCacheService extends RoboService{

	static final String className = ClearCacheService.class.getSimpleName();
	
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	
	Context context;
	private ClearCacheBinder binder;
	public CollectionDao cacheManager;
	public RssSiteDb cacheStore;
	private CacheSizeCalculator clearImagesTask;
	private CacheClearThread clearDataTask;

	ClearCacheCallback callback;
	
	CacheClearHandler handler = new CacheClearHandler(this);
    /**
     * Both directories are resolved once, when the service object is constructed.
     */
    File imagesDir = CacheManager.getInstance().getDir("images");
    File downloadDir = new File(AppConstants.appDir, "download");
    
    @Inject protected ShelfDao shelfDao;
	
	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		cacheManager = CollectionDao.getInstance(getApplicationContext());
		binder = new ClearCacheBinder(this);
	}
	
	final void startClearImages(){
		// A new thread is made only if none exists or the last one has ended, so calls during a
		// run do nothing.
		if(clearImagesTask==null||!clearImagesTask.isAlive()){
			clearImagesTask=new CacheSizeCalculator(this);
			clearImagesTask.start();
		}
	}
	
	final void clearCache(){
		if(isImageClearRunning()){
			if(callback!=null){
				callback.onCancel();
			}
		}else if(clearDataTask == null || !clearDataTask.isAlive()) {
			clearDataTask = new CacheClearThread(this, handler);
			clearDataTask.start();
		}
	}
	
	//图片缓存计算是否正在执行
	private boolean isImageClearRunning(){
		// Returning true also shows the not-finished toast.
		boolean isRunning=false;
		if(clearImagesTask!=null&&clearImagesTask.isAlive()){
			isRunning=true;
			ToastUtils.showById(context, R.string.message_remove_cache_not_finished);
		}
		return isRunning;
	}
}
