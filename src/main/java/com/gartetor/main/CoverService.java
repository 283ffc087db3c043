/*
 * Android service that keeps downloaded cover image bytes in a static map keyed by
 * ImageDownloader.keyOf(url), which CoverLoader threads fill. requestCover answers from the map
 * when a decodable entry exists and otherwise starts a CoverLoader. getBitmap decodes the bytes
 * again on every call. onCreate must run before either method, because it creates the map.
 */
package com.gartetor.main;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.os.Message;

import com.elnoren.util.ImageDownloader;

import java.util.HashMap;
import java.util.Map;

public class CoverService extends Service {

	public static final String className = CoverService.class.getName();
	public static Context context;
	public static Map<String, byte[]> imageCache;// 封面图片的缓存队列
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		imageCache = new HashMap<String, byte[]>();
	}

	public void requestCover(String url, Message msg) {
		if (url == null || "".equals(url)) {
			return;
		}
		// The bytes are decoded here only to test whether the cover is present, so a cached entry
		// that fails to decode also starts a new download.
		if (getBitmap(url) != null) {
			// 请求的图片在缓存队列里已经存在，直接响应请求
			if (msg != null) {
				msg.sendToTarget();
			}
		} else {
			// 请求的图片不存在，下载图片
			new CoverLoader(this, url, msg).start();
		}
	}
	
	public Bitmap getBitmap(String url) {
		Bitmap bitmap = null;
		if (url != null && !"".equals(url)) {
			String filename = ImageDownloader.keyOf(url);
			synchronized (imageCache) {
				byte[] bytes = imageCache.get(filename);
				if (bytes != null) {
					bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
				}
			}
		}
		return bitmap;
	}
	
	@Override
	public void onDestroy() {
		imageCache.clear();
		context = null;
		super.onDestroy();
	}
	
}
