/*
 * Recurses depth-first, so each subfolder is emptied before it is deleted; a null or unreadable
 * directory is ignored.
 */
package com.elnoren.bookshelf.imports;

import java.io.File;

/**
 * 清空目录中的文件(目录本身保留).
 */
public class FileCleaner {

	public void clean(File dir) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				clean(file);
			}
			file.delete();
		}
	}
}
