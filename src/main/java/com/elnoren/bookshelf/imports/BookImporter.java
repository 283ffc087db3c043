/*
 * Returns null for a name with no dot, an extension that getBookType rejects, or a path that is
 * not a regular file. For example, "Tale.epub" gives the title "Tale", and bookPath and extInfo
 * both hold the absolute path.
 */
package com.elnoren.bookshelf.imports;

import com.elnoren.document.Book;
import com.elnoren.util.BookFileIntents;

import java.io.File;

/**
 * 由本地文件得到书架上的书: ssid 为文件的MD5, 类型由扩展名定.
 */
public class BookImporter {

	/** 不认识的文件返回null */
	public static Book importBook(String path) {
		File file = new File(path);
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		int type = dot < 0 ? -1 : Book.getBookType(name.substring(dot));
		if (type < 0 || !file.isFile()) {
			return null;
		}
		Book book = new Book();
		book.ssid = BookFileIntents.getFileMd5(file);
		book.title = name.substring(0, dot);
		book.bookType = type;
		book.bookPath = file.getAbsolutePath();
		book.fromType = 2;
		book.extInfo = book.bookPath;
		// completed 1 makes BookView open the book for reading when it is clicked.
		book.completed = 1;
		return book;
	}
}
