/*
 * Builds book storage paths: each book lives in a folder named by its ssid under a base directory,
 * which defaults to AppConstants.BOOK_ROOT_DIR, and its cover is Cover.jpg inside that folder.
 */
package com.elnoren.util;

import com.elnoren.core.util.BaseUtil;
import com.elnoren.document.Book;

import java.io.File;

/**
 * 获取书籍封面及书籍目录的文件路径.
 */
public final class BookCoverFiles extends BaseUtil {

	@SuppressWarnings("unused")
	private static final String logTag = BookCoverFiles.class.getSimpleName();

	/*
	 * 获取book的封面
	 */
	public static File getCoverFile(Book book) {
		return getCoverFile(AppConstants.BOOK_ROOT_DIR, book);
	}
	
	/*
	 * 获取book的封面
	 */
	public static File getCoverFile(File baseDir, Book book) {
		// For ssid "42" under base /books this gives /books/42/Cover.jpg; nothing is checked or
		// created on disk.
		return new File(getBookDir(baseDir, book), "Cover.jpg");
	}
	
	/*
	 * 根据ssid获取book的封面
	 */
	public static File getCoverFile(String ssid) {
		return getCoverFile(AppConstants.BOOK_ROOT_DIR, ssid);		
	}
	
	/*
	 * 获取book的封面
	 */
	public static File getCoverFile(File baseDir, String ssid) {
		return new File(getBookDir(baseDir, ssid), "Cover.jpg");
	}
	
	public static File getBookDir(File baseDir, Book book) {
		return getBookDir(baseDir, book.ssid);
	}

	public static File getBookDir(File baseDir, String ssid) {
		return new File(baseDir, ssid);
	}
}
