/*
 * One rendered page from the native library: its bitmap data and the positions of its words.
 */
package com.elnoren.reader.document;

import com.artifex.mupdf.PageWordInfo;

/**
 * 解析库输出的一页: 页图与页上文字的位置.
 */
public class PageOutDataInfo {

	public BitmapData bitmapData;
	public PageWordInfo pageWordsInfo;
}
