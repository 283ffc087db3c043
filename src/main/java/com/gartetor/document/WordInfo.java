package com.gartetor.document;

import java.util.ArrayList;
import java.util.List;

public class WordInfo {

	private int bg;
	private List<ChineseWordInfo> chineseWords = new ArrayList<ChineseWordInfo>();

	public WordInfo() {
	}

	public void setBg(int bg) {
		this.bg = bg;
	}

	public List<ChineseWordInfo> getChineseWords() {
		return chineseWords;
	}

	public void addChineseWord(ChineseWordInfo word) {
		chineseWords.add(word);
	}
}
