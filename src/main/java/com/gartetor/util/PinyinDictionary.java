/*
 * Lazily created singleton that splits text into entries. Whitespace ends the pending run and is
 * dropped, each Han character becomes its own entry, and other characters gather into LATIN runs:
 * "ab 中c" gives LATIN "ab", an entry for 中, then LATIN "c".
 */
package com.gartetor.util;

import android.icu.text.Transliterator;

import java.util.ArrayList;

/**
 * 汉字转拼音（ICU的Han-Latin转写）：每个汉字一段，连续的其他字符一段，空白分隔.
 */
public class PinyinDictionary {

	private static PinyinDictionary instance;

	private final Transliterator transliterator;

	private PinyinDictionary() {
		// ICU chain: Han to Latin with the Names variant, then accents removed to plain ASCII,
		// then upper case.
		transliterator = Transliterator.getInstance("Han-Latin/Names; Latin-ASCII; Upper");
	}

	public static synchronized PinyinDictionary getInstance() {
		if (instance == null) {
			instance = new PinyinDictionary();
		}
		return instance;
	}

	public ArrayList<PinyinEntry> getEntries(String text) {
		ArrayList<PinyinEntry> entries = new ArrayList<PinyinEntry>();
		if (text == null) {
			return entries;
		}
		StringBuilder latin = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (Character.isWhitespace(c)) {
				addLatin(entries, latin);
			} else if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
				addLatin(entries, latin);
				String source = String.valueOf(c);
				String target;
				// Every caller shares one transliterator, so each call is serialized on it.
				synchronized (transliterator) {
					target = transliterator.transliterate(source);
				}
				// Empty or unchanged output marks the character UNKNOWN, with the character itself
				// as the target.
				if (target.length() == 0 || target.equals(source)) {
					entries.add(new PinyinEntry(PinyinEntry.UNKNOWN, source, source));
				} else {
					entries.add(new PinyinEntry(PinyinEntry.PINYIN, source, target));
				}
			} else {
				latin.append(c);
			}
		}
		// Flushes a run still pending at the end of the text.
		addLatin(entries, latin);
		return entries;
	}

	private void addLatin(ArrayList<PinyinEntry> entries, StringBuilder latin) {
		if (latin.length() > 0) {
			entries.add(new PinyinEntry(PinyinEntry.LATIN, latin.toString(), latin.toString()));
			latin.setLength(0);
		}
	}
}
