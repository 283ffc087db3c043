package com.gartetor.document;

import java.util.ArrayList;
import java.util.List;

public class SpeechInfo {

	private int bg;
	private int end;
	private boolean last;
	private int sn;
	private List<WordInfo> words = new ArrayList<WordInfo>();

	public SpeechInfo() {
	}

	public void setBg(int bg) {
		this.bg = bg;
	}

	public void setEnd(int end) {
		this.end = end;
	}

	public void setLast(boolean last) {
		this.last = last;
	}

	public void setSn(int sn) {
		this.sn = sn;
	}

	public List<WordInfo> getWords() {
		return words;
	}

	public void addWord(WordInfo word) {
		words.add(word);
	}
}
