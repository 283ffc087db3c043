/*
 * Singleton that maps cache keys to directories under a root folder chosen at runtime, so getDir
 * returns nothing until setRootDirectory has run. That call creates the root and registers each
 * key, with three keys sharing the images folder.
 */
package com.gartetor.cache2;

import java.io.File;

public class CacheManager extends DirCache {
	private File rootDir;

	private static CacheManager instance = null;

	private CacheManager() {
	}

	public static synchronized CacheManager getInstance() {
		if (instance == null) {
			instance = new CacheManager();
		}

		return instance;
	}

	public void setRootDirectory(File rootDir) {
		if (rootDir == null) {
			return;
		}

		if (!rootDir.isDirectory()) {
			rootDir.mkdirs();
		}

		this.rootDir = rootDir;
		registerDir("images", new File(this.rootDir, "images"));

		// A second call with another root changes rootDir but keeps the keys from the first call,
		// because registerDir ignores keys it already holds.
		registerDir("opds_cover", new File(this.rootDir, "images"));
		registerDir("resource_cover", new File(this.rootDir, "images"));
		registerDir("site_cover", new File(this.rootDir, "covers"));
		registerDir("icon", new File(this.rootDir, "icons"));
		
		// Built from getDir, so "images" must already be registered for this folder to nest inside
		// it.
		registerDir("beautiful_library_photo", new File(getDir("images"), "pho"));
	}
}
