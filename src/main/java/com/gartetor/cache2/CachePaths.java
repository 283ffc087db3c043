/*
 * Builds file paths for cached covers, images and icons by joining a file name with a directory
 * that the CacheManager singleton looks up by key. Each method returns null for empty input. Some
 * hash the input with MD5 hex so that any URL becomes a usable file name, and others use the name
 * as given or with a prefix. If the root directory was never set, getDir returns null and File
 * treats the parent as absent, so the path comes out relative and names only the file.
 */
package com.gartetor.cache2;

import com.gartetor.util.Md5Util;
import com.gartetor.util.StringUtils;

import java.io.File;

public class CachePaths {

	private static CacheManager cacheManager = CacheManager.getInstance();

	public static String opdsCoverPath(String cover) {
		if (StringUtils.isBlank(cover)) {
			return null;
		}

		File dir = cacheManager.getDir("opds_cover");
		File coverFile = new File(dir, "cover_" + cover);
		return String.valueOf(coverFile);
	}

	public static String resourceCoverPath(String cover) {
		if (StringUtils.isEmpty(cover)) {
			return null;
		}

		File dir = cacheManager.getDir("resource_cover");
		File coverFile = new File(dir, "resource_" + cover);
		return String.valueOf(coverFile);
	}

	public static String imageFilePath(String cover) {
		if (StringUtils.isEmpty(cover)) {
			return null;
		}

		File dir = cacheManager.getDir("images");
		File file = new File(dir, "img_" + Md5Util.md5Hex(cover));
		return String.valueOf(file);
	}

	public static String imageFilePathFromUrl(String imageUrl) {
		String path = null;
		if (!StringUtils.isEmpty(imageUrl)) {
			// cleanUrl can leave nothing behind, hence the second check; two URLs that differ only
			// in what cleanUrl strips share one cached file.
			imageUrl = StringUtils.cleanUrl(imageUrl);
			if (!StringUtils.isEmpty(imageUrl)) {
				File dir = cacheManager.getDir("images");
				File file = new File(dir, "img_" + Md5Util.md5Hex(imageUrl));
				path = String.valueOf(file);
			}
		}
		return path;
	}

	public static String imageFilePathWithPrefix(String uri, String prefix) {
		if (StringUtils.isEmpty(uri)) {
			return null;
		}

		File dir = cacheManager.getDir("images");
		// Without this, a null prefix would be concatenated as the text "null"; with it, the name
		// is just the hash.
		if(StringUtils.isEmpty(prefix)){
			prefix = "";
		}
		File file = new File(dir, prefix+Md5Util.md5Hex(uri));
		return String.valueOf(file);
	}

	public static String imagePathByName(String name) {
		if (StringUtils.isEmpty(name)) {
			return null;
		}

		File dir = cacheManager.getDir("images");
		File file = new File(dir, name);
		return String.valueOf(file);
	}

	public static String siteCoverPath(String cover) {
		if (StringUtils.isEmpty(cover)) {
			return null;
		}

		File dir = cacheManager.getDir("site_cover");
		File file = new File(dir, cover);
		return String.valueOf(file);
	}

	public static String iconPath(String icon) {
		if (StringUtils.isEmpty(icon)) {
			return null;
		}

		File dir = cacheManager.getDir("icon");
		// CoverAdapter and CoverFlowFragment both derive icon paths through here, so the
		// downloader writes to the same file the adapter reads.
		File file = new File(dir, Md5Util.md5Hex(icon));
		return String.valueOf(file);
	}

	public static String iconPathByName(String name) {
		if (StringUtils.isEmpty(name)) {
			return null;
		}
		
		File dir = cacheManager.getDir("icon");
		File file = new File(dir, name);
		return String.valueOf(file);
	}
}
