/*
 * Normalizes shelf search keywords and writes them to keywords.txt in a book's directory. The File
 * overload uses the file name without its extension as the keyword text, e.g. "Dune.epub" gives
 * "Dune".
 */
package com.elnoren.bookshelf.util;

import android.content.Context;

import com.elnoren.util.BookFileIntents;
import com.elnoren.util.EpubParser;
import com.elnoren.util.PdgParserEx;
import com.gartetor.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** 书架搜索的关键字 */
public class SearchKeywords {

	/** 去掉首尾和中间多余的空白; null得null */
	public static String normalize(String keyword) {
		// Example: "  war \t and  peace " becomes "war and peace".
		return keyword == null ? null : keyword.trim().replaceAll("\\s+", " ");
	}

	/** PDG/PDZ书元数据里的关键字; 解析不了为null */
	public static String parsePdgKeywords(PdgParserEx parser, String path, String key) {
		return parser.getMetaDataEx(path);
	}

	/** 关键字存在书的目录下的keywords.txt */
	public static void saveKeywords(String keywords, EpubParser parser, String ssid) {
		File dir = BookFileIntents.getBookDir(ssid);
		// The directory is created first so the file can be written even for a new book; the write
		// replaces any earlier file, and I/O errors are only logged.
		dir.mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(new File(dir, "keywords.txt"));
			try {
				out.write(normalize(keywords).getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			Logger.warn("SearchKeywords", "saveKeywords: " + e);
		}
	}

	/** 文件名(不含扩展名)作关键字 */
	public static void saveKeywords(File file, String ssid, Context context) {
		String name = file.getName();
		// dot > 0 keeps a name like ".notes" whole and cuts "a.b.pdf" to "a.b".
		int dot = name.lastIndexOf('.');
		saveKeywords(dot > 0 ? name.substring(0, dot) : name, EpubParser.getInstance(context), ssid);
	}
}
