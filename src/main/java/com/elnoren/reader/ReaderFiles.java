package com.elnoren.reader;

import com.elnoren.util.AppConstants;

import java.io.File;

/**
 * 阅读器的临时文件.
 */
public final class ReaderFiles {

	/** EPUB中取出的图片 */
	public static final File TEMP_IMAGE_FILE = new File(AppConstants.cacheDir, "temp/image.tmp");
}
