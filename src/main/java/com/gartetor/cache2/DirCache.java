/*
 * Keeps string keys mapped to directories and creates each directory when it is first registered.
 * The first registration wins, so a later call can't repoint a key. getDir returns null for a null
 * or unknown key.
 */
package com.gartetor.cache2;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public abstract class DirCache {

	private Map<String, DirCache> childCaches = new HashMap<String, DirCache>();
	private Map<String, File> dirs = new HashMap<String, File>();
	
	public File getDir(String key) {
		if (key == null || dirs == null) {
			return null;
		}

		return dirs.get(key);
	}
	
	protected void registerDir(String key, File dir) {
		if (dir == null) {
			return;
		}
		
		if (dirs == null) {
			dirs = new HashMap<String, File>();
		}
		
		if (!dirs.containsKey(key)) {
			dirs.put(key, dir);
			if (!dir.isDirectory()) {
				dir.mkdirs();
			}
		}
	}
}
