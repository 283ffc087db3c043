/*
 * Fills in missing MD5 values in t_book on a background thread: execute starts a thread that calls
 * run, which walks every row with a null md5 and a bookType of at least zero. Rows whose book file
 * is not an existing regular file are skipped and stay null, so a later run retries them.
 */
package com.elnoren.bookshelf.imports;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.dao.ShelfDatabase;
import com.elnoren.dao.SqliteBookDao;
import com.elnoren.document.Book;
import com.elnoren.util.BookFileIntents;
import com.google.inject.Inject;

import java.io.File;

/**
 * 在后台为还没有MD5的已下载书计算文件的MD5.
 */
public class UpdateBookMD5Task implements Runnable {

	private final ShelfDatabase database;

	@Inject
	public UpdateBookMD5Task(Application application) {
		database = ShelfDatabase.getInstance(application);
	}

	public void execute() {
		new Thread(this, "UpdateBookMD5Task").start();
	}

	@Override
	public void run() {
		SQLiteDatabase db = database.getWritableDatabase();
		Cursor c = db.rawQuery("SELECT * FROM t_book WHERE md5 IS NULL AND bookType >= 0", null);
		try {
			while (c.moveToNext()) {
				Book book = SqliteBookDao.BOOK_INFO_MAPPER.map(c);
				File file = BookFileIntents.getBookFile(book);
				if (file.isFile()) {
					ContentValues values = new ContentValues();
					values.put("md5", BookFileIntents.getFileMd5(file));
					db.update("t_book", values, "ssid=?", new String[] { book.ssid });
				}
			}
		} finally {
			c.close();
		}
	}
}
