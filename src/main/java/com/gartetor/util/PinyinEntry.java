/*
 * Plain mutable record for one segment. PinyinDictionary fills LATIN and UNKNOWN entries with the
 * same text in source and target.
 */
package com.gartetor.util;

/**
 * 拼音切分的一段：type为LATIN时source为原文，为PINYIN时target为该汉字的拼音.
 */
public class PinyinEntry {

	public static final int LATIN = 1;
	public static final int PINYIN = 2;
	public static final int UNKNOWN = 3;

	public int type;
	public String source;
	public String target;

	public PinyinEntry(int type, String source, String target) {
		this.type = type;
		this.source = source;
		this.target = target;
	}
}
