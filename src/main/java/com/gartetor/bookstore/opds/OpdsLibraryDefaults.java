/*
 * Seeds the library table with three built-in OPDS libraries, removes two legacy ones, and maps a
 * library back to its built-in number. Each built-in catalog URL is
 * BookApiUrls.epubBookCategoryUrl formatted with "1", "2" or "3". The ImageDownloader.keyOf value
 * of that URL is the library's key. libraryIdOf compares against these same constants. The
 * preference keys and default title are shared constants.
 */
package com.gartetor.bookstore.opds;

import android.content.Context;
import android.content.SharedPreferences;

import com.elnoren.util.ImageDownloader;
import com.gartetor.bookstore.BookApiUrls;
import com.gartetor.bookstore.db.LibraryDao;
import com.gartetor.bookstore.document.OpdsLibraryInfo;

public class OpdsLibraryDefaults {
	private static String librariesInfoPrefKey = "opds_libraries_info";

	public static String defaultTitle = "书仓";// title
	public static String titleKey = "title";// title
	public static String summaryKey = "summary";
	public static String linkKey = "linkherf";
	public static String indexKey = "index";
	public static String countKey = "count";
	public static String isReadKey = "isreaded";
	public static String isBelvoroAddedKey = "isBelvoroAdded";
	public static String isBelvoroRssAddedKey = "isBelvoroRssAdded";
	public static String isFeedBooksDeletedKey = "isFeedBooksDeleted";
	public static final String firstLibraryUrl = String.format(
			BookApiUrls.epubBookCategoryUrl, "1");
	public static final String thirdLibraryUrl = String.format(
			BookApiUrls.epubBookCategoryUrl, "3");
	public static final String secondLibraryUrl = String.format(
			BookApiUrls.epubBookCategoryUrl, "2");

	/**
	 * 添加指定默认图书仓到数据库
	 * 
	 * @param context
	 */
	public static void insertDefaultLibraries(Context context, LibraryDao libraryDao) {
		// The "isInsertDone" flag in the private "insertDefulat" preferences makes seeding run
		// once. It is set only when all three saves return true, so if any save fails, all three
		// are attempted again on the next call.
		SharedPreferences sp = context.getSharedPreferences("insertDefulat",
				Context.MODE_PRIVATE);
		boolean isInsertDone = sp.getBoolean("isInsertDone", false);
		if (!isInsertDone) {
			// Each search URL is epubBookSearchUrl formatted with the same number as its catalog,
			// followed by keywordPageParams.
			String connect2 = String.format(BookApiUrls.epubBookSearchUrl, "2")
					+ BookApiUrls.keywordPageParams;
			OpdsLibraryInfo library2 = new OpdsLibraryInfo("书香歌德", "",
					secondLibraryUrl, ImageDownloader.keyOf(secondLibraryUrl),
					connect2, 0);
			// Library 2 is saved first with type 4, then library 1 with type 3 and library 3 with
			// type 2.
			library2.setType(4);
			boolean isInsert2 = libraryDao.saveLibrary(library2);

			String connect1 = String.format(BookApiUrls.epubBookSearchUrl, "1")
					+ BookApiUrls.keywordPageParams;
			OpdsLibraryInfo library1 = new OpdsLibraryInfo("书库", "",
					firstLibraryUrl, ImageDownloader.keyOf(firstLibraryUrl),
					connect1, 0);
			library1.setType(3);
			boolean isInsert1 = libraryDao.saveLibrary(library1);

			String connect3 = String.format(BookApiUrls.epubBookSearchUrl, "3")
					+ BookApiUrls.keywordPageParams;
			OpdsLibraryInfo library3 = new OpdsLibraryInfo("爱看书苑", "",
					thirdLibraryUrl, ImageDownloader.keyOf(thirdLibraryUrl),
					connect3, 0);
			library3.setType(2);
			boolean isInsert3 = libraryDao.saveLibrary(library3);

			if (isInsert2 && isInsert1 && isInsert3) {
				sp.edit().putBoolean("isInsertDone", true).commit();
			}
		}
	}

	/**
	 * Legacy libraries are found by the keyOf value of their old URL, the same key scheme used
	 * when seeding, and are deleted only if present.
	 */
	public static void replaceLegacyUrls(LibraryDao libraryDao) {
		// 删除旧的书源（如果存在）
		if (libraryDao.isLibraryExist(ImageDownloader
				.keyOf("http://rss.catalog-one.example/lucicat.php"))) {
			libraryDao.deleteLibrary(ImageDownloader
					.keyOf("http://rss.catalog-one.example/lucicat.php"));
		}
		if (libraryDao.isLibraryExist(ImageDownloader
				.keyOf("http://books.catalog-two.example/lucicat.php"))) {
			libraryDao.deleteLibrary(ImageDownloader
					.keyOf("http://books.catalog-two.example/lucicat.php"));
		}
	}

	/**
	 * Returns 1, 2 or 3 when the main URL equals the matching built-in catalog URL, and -1 for any
	 * other URL or a null library. For example, a library created from secondLibraryUrl gives 2.
	 */
	public static int libraryIdOf(OpdsLibraryInfo library) {
		if (library != null) {
			if (library.getMain().equals(secondLibraryUrl)) {
				return 2;
			} else if (library.getMain().equals(firstLibraryUrl)) {
				return 1;
			} else if (library.getMain().equals(thirdLibraryUrl)) {
				return 3;
			}
		}
		return -1;
	}

}
