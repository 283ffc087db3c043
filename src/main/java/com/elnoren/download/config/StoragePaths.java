/*
 * Answers questions about external storage, namely whether it is mounted and how many bytes are
 * free, and builds a test download directory path under its root.
 */
package com.elnoren.download.config;

import android.os.Environment;
import android.os.StatFs;

public class StoragePaths {
	
	/**
	 * Resolved once when the class loads, with a trailing slash so directory names can be appended
	 * directly.
	 */
	private static final String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";	
	public static final String testDownloadDir = storageRoot + "testDM/";
	
	/**
	 * 外部存储卡是否已经装载.
	 * @return true:装载完毕;false:未装载
	 */
	public static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	/**
	 * Multiplies the free block count by the block size, both as long; for example 1000 blocks of
	 * 4096 bytes give 4096000. Any RuntimeException from StatFs yields 0, the same value as a full
	 * card.
	 */
	public static long getAvailableStorageBytes() {
		String pathName = Environment.getExternalStorageDirectory().toString();
	    try {
	      StatFs stat = new StatFs(pathName);
	      long availableBlocks = stat.getAvailableBlocks();
	      long blockSize = stat.getBlockSize();
	      return blockSize * availableBlocks;
	    } catch (RuntimeException e) {
	      return 0;
	    }
	}

	/**
	 * Gives the same answer as isExternalStorageMounted.
	 */
	public static boolean isExternalStorageReady() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}
}
