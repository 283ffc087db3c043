/*
 * Converts text to lowercase pinyin from the entries PinyinDictionary splits it into: entries of
 * type 2 contribute their target, and all others contribute their source unchanged.
 * getPinyinInitials keeps only the first character of each contributed string.
 */
package com.gartetor.util;

import java.util.ArrayList;

public class PinyinUtil {
	public static String getPinyin(String targetStr) {
		ArrayList<PinyinEntry> entryList = PinyinDictionary.getInstance().getEntries(targetStr);
		StringBuilder builder = new StringBuilder();
		// A null or empty entry list yields an empty string.
		if (entryList != null && entryList.size() > 0) {
			for (PinyinEntry entry : entryList) {
				if (2 == entry.type) {
					builder.append(entry.target);
				} else {
					builder.append(entry.source);
				}
			}
		}

		return builder.toString().toLowerCase();
	}
	
	public static String getPinyinInitials(String targetStr) {
		ArrayList<PinyinEntry> entryList = PinyinDictionary.getInstance().getEntries(targetStr);
		StringBuilder builder = new StringBuilder();
		if (entryList != null && entryList.size() > 0) {
			for (PinyinEntry entry : entryList) {
				if (2 == entry.type) {
					builder.append(entry.target.charAt(0));
				} else {
					builder.append(entry.source.charAt(0));
				}
			}
		}

		return builder.toString().toLowerCase();
	}
}
