/*
 * Singleton for the whole process that holds the host's BookShelfDelegate, which shelf classes
 * fetch through getInstance().getAccountInfoProvider(). It also imports books packed as zip raw
 * resources: each file entry is unpacked into a default folder under the book root, turned into a
 * Book, and inserted on the shelf unless a book with that ssid is already there.
 */
package com.elnoren.bookshelf;

import android.app.Application;
import android.content.Context;

import com.elnoren.bookshelf.imports.BookImporter;
import com.elnoren.dao.ShelfDao;
import com.elnoren.dao.SqliteShelfDao;
import com.elnoren.document.Book;
import com.elnoren.util.AppConstants;
import com.gartetor.util.Logger;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.FileUtils;

/**
 * 书架的入口: 宿主应用设定的 BookShelfDelegate, 内置书的导入.
 */
public class BookShelfManager {

	private static BookShelfManager instance;

	private BookShelfDelegate accountInfoProvider;

	/**
	 * Created lazily under the class lock, so concurrent first calls share one instance.
	 */
	public static synchronized BookShelfManager getInstance() {
		if (instance == null) {
			instance = new BookShelfManager();
		}
		return instance;
	}

	public void setAccountInfoProvider(BookShelfDelegate provider) {
		this.accountInfoProvider = provider;
	}

	/**
	 * Null until setAccountInfoProvider is called, and callers dereference it directly.
	 */
	public BookShelfDelegate getAccountInfoProvider() {
		return accountInfoProvider;
	}

	/** 把 raw 中打包(zip)的书解到书的目录并放上书架 */
	public void importRawBook(Context context, int rawId) {
		ShelfDao shelfDao = new SqliteShelfDao((Application) context.getApplicationContext());
		File dir = new File(AppConstants.BOOK_ROOT_DIR, "default");
		try {
			ZipInputStream in = new ZipInputStream(context.getResources().openRawResource(rawId));
			try {
				ZipEntry entry;
				while ((entry = in.getNextEntry()) != null) {
					if (entry.isDirectory()) {
						continue;
					}
					// Only the entry's file name is kept, so zip folders are flattened; for
					// example, a/x.epub and b/x.epub both become default/x.epub.
					File file = new File(dir, new File(entry.getName()).getName());
					dir.mkdirs();
					FileUtils.copyToFile(in, file);
					Book book = BookImporter.importBook(file.getPath());
					// Unrecognised files give null and are skipped, and an ssid already on the
					// shelf is not inserted again.
					if (book != null && !shelfDao.isExist(book.ssid)) {
						shelfDao.insert(book);
					}
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Logger.warn("BookShelfManager", "import raw book failed: " + e);
		}
	}
}
