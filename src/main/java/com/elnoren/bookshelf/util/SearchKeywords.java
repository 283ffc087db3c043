package com.elnoren.bookshelf.util;

/** 书架搜索的关键字 */
public class SearchKeywords {

	/** 去掉首尾和中间多余的空白; null得null */
	public static String normalize(String keyword) {
		return keyword == null ? null : keyword.trim().replaceAll("\\s+", " ");
	}
}
