/*
 * Carries a background value and a list of ChineseWordInfo entries across processes as a
 * Parcelable. writeToParcel writes bg and then the list, and the Parcel constructor reads them
 * back in that same order.
 */
package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class WordInfo implements Parcelable {

	public static final Parcelable.Creator<WordInfo> CREATOR = new Parcelable.Creator<WordInfo>() {
		@Override
		public WordInfo createFromParcel(Parcel source) {
			return new WordInfo(source);
		}

		@Override
		public WordInfo[] newArray(int size) {
			return new WordInfo[size];
		}
	};

	private int bg;
	private List<ChineseWordInfo> chineseWords = new ArrayList<ChineseWordInfo>();

	public WordInfo() {
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them. readTypedList fills the list
	 * that the field initializer has already created empty.
	 */
	WordInfo(Parcel in) {
		bg = in.readInt();
		in.readTypedList(chineseWords, ChineseWordInfo.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(bg);
		dest.writeTypedList(chineseWords);
	}

	public void setBg(int bg) {
		this.bg = bg;
	}

	/**
	 * Returns the live list, not a copy, so a caller's changes show up in what is later parcelled.
	 */
	public List<ChineseWordInfo> getChineseWords() {
		return chineseWords;
	}

	public void addChineseWord(ChineseWordInfo word) {
		chineseWords.add(word);
	}
}
