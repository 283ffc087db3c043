/*
 * Downloads one cover image on its own thread, stores the bytes in CoverService's shared static
 * cache under ImageDownloader.keyOf(url), then sends the caller's message so it can read the
 * bitmap back.
 */
package com.gartetor.main;

import android.os.Message;

import com.elnoren.util.ImageDownloader;
import com.gartetor.util.HttpUtils;

class CoverLoader extends Thread {
	
	final CoverService service;
	final String url;
	final Message message;

	CoverLoader(CoverService service, String url, Message message) {
		this.service = service;
		this.url = url;
		this.message = message;
	}
	
	@Override
	public void run() {
		byte[] bytes = null;
		try {
			bytes = HttpUtils.getBytes(url);
		} catch (Throwable e) {
			if (e instanceof OutOfMemoryError) {
				// 缓存的图片被干掉并进行系统垃圾回收
				CoverService.imageCache.clear();
				System.gc();
			}
			e.printStackTrace();
		}

		if (bytes != null) {
			String filename = ImageDownloader.keyOf(url);
			synchronized (CoverService.imageCache) {
				// 将下载的图片放入缓存队列
				CoverService.imageCache.put(filename, bytes);
			}
			// The message goes out only after a successful download, so a failed request gets no
			// reply.
			if (message != null) {
				message.sendToTarget();
			}
		}
	}
}
