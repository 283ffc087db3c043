/*
 * Supplies the two folders where books may be stored: the app's directory from AppConstants and
 * the device's external storage root.
 */
package com.elnoren.bookshelf.util;

import android.os.Environment;

import com.elnoren.util.AppConstants;

import java.io.File;

/** 书可能所在的两个存储位置: 应用目录所在的存储和外部存储 */
public class ShelfFolders {

	public static File getPrimaryFolder() {
		return AppConstants.appDir;
	}

	public static File getSecondaryFolder() {
		return Environment.getExternalStorageDirectory();
	}
}
