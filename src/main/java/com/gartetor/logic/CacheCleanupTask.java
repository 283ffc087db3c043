/*
 * Deletes the entries in the "icon" cache directory whose last-modified time is older than a fixed
 * age, running on a BackgroundTask worker and returning null.
 */
package com.gartetor.logic;

import java.io.File;

import com.gartetor.async.BackgroundTask;
import com.gartetor.cache2.CacheManager;

public class CacheCleanupTask extends BackgroundTask {
	
	/**
	 * 1000 × 60 × 60 × 24 × 5 = 432,000,000 ms, which is five days; the product fits in an int
	 * before it is widened to long.
	 */
	private final long maxAgeMillis = 1000 * 60 * 60 * 24 * 5;

	public CacheCleanupTask() {
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return cleanOldFiles((Void[]) params);
	}
	
	protected Void cleanOldFiles(Void... params) {
		String path = CacheManager.getInstance().getDir("icon").toString();
		File file = new File(path);
		if (file.exists()) {
			// listFiles returns null when the path is not a readable directory, so the null check
			// guards the loop.
			File[] files = file.listFiles();
			if (files != null) {
				for (File f : files) {
					if (System.currentTimeMillis() - f.lastModified() > maxAgeMillis) {
						f.delete();
					}
				}
			}
		}
		return null;
	}

}
