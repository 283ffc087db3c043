/*
 * Derives cache keys from URL hash codes, using 0 for a null URL.
 */
package com.elnoren.util;

/**
 * 由地址生成缓存键（也用作无ssid书籍的ssid）.
 */
public class ImageDownloader {

	public static String keyOf(String url) {
		return String.valueOf(url == null ? 0 : url.hashCode());
	}

	/** 书籍地址为空时取封面地址的键值. */
	public static int hashOf(String coverUrl, String bookUrl) {
		// bookUrl is used when it is non-empty; otherwise coverUrl is used.
		String url = bookUrl != null && bookUrl.length() > 0 ? bookUrl : coverUrl;
		return url == null ? 0 : url.hashCode();
	}
}
