/*
 * Background thread that sums the byte sizes of the images and download directories and posts the
 * total to service.handler as message 2.
 */
package com.gartetor.ui.settings;

import java.io.File;

class CacheSizeCalculator extends Thread {
	CacheSizeCalculator(ClearCacheService ccs) {
		service = ccs;
	}
	
	private final ClearCacheService service;
	
	@Override
	public void run() {
		long imgSize = calculateSize(service.imagesDir);
		imgSize += calculateSize(service.downloadDir);
		// The long is boxed into a Long in obj, which matches the cast in the handler's case 2.
		service.handler.obtainMessage(2, imgSize).sendToTarget();
	}

	private long calculateSize(File file) {
		if (file.isFile()) {
			return file.length();
		} else {
			long size = 0;
			File[] files = file.listFiles();
			// A null listing counts as 0 bytes; subdirectories are summed recursively.
			if (files != null) {
				for (int i = 0; i < files.length; ++i) {
					if (files[i].isDirectory()) {
						size += calculateSize(files[i]);
					} else {
						size += files[i].length();
					}
				}
			}
			return size;
		}
	}
}
