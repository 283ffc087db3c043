/*
 * Derives the book, cache, download and OPDS paths from AppConstants.appDir, and copies the reader
 * and default activity class settings into the action fields.
 */
package com.elnoren.core.app;

import com.elnoren.util.AppConstants;

import java.io.File;

/**
 * 根据静态块设定的应用目录，确定书籍、缓存、下载等目录.
 */
public class CoreEnvironment {

	/**
	 * appDir must be set before init; only the cache directory is created here, and the others are
	 * just paths.
	 */
	public static void init() {
		File appDir = AppConstants.appDir;
		AppConstants.BOOK_ROOT_DIR = new File(appDir, AppConstants.BOOK_FOLDER_NAME);
		AppConstants.cacheDir = new File(appDir, "cache");
		AppConstants.cacheDir.mkdirs();
		AppConstants.DOWNLOAD_DIR = new File(appDir, "download").getAbsolutePath();
		AppConstants.OPDS_DIR = new File(appDir, "opds").getAbsolutePath();
		AppConstants.OPDS_TEMP_DIR = new File(AppConstants.OPDS_DIR, "temp").getAbsolutePath();
		AppConstants.openBookAction = AppConstants.readerClass;
		AppConstants.ACTIVITY_ACTION = AppConstants.defaultActivityClass;
	}
}
