/*
 * Holds one speech result segment with its int fields, a last flag and an ordered list of word
 * entries, and carries them through a Parcel. writeToParcel and the Parcel constructor handle the
 * same values in the same sequence, with the boolean encoded as an int.
 */
package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SpeechInfo implements Parcelable {

	public static final Parcelable.Creator<SpeechInfo> CREATOR = new Parcelable.Creator<SpeechInfo>() {
		@Override
		public SpeechInfo createFromParcel(Parcel source) {
			return new SpeechInfo(source);
		}

		@Override
		public SpeechInfo[] newArray(int size) {
			return new SpeechInfo[size];
		}
	};

	private int bg;
	private int end;
	private boolean last;
	private int sn;
	/**
	 * Created eagerly so readTypedList has a list to fill and so getWords and addWord never meet a
	 * null list.
	 */
	private List<WordInfo> words = new ArrayList<WordInfo>();

	public SpeechInfo() {
	}

	/**
	 * Package-private, so code outside the package rebuilds instances only through CREATOR.
	 * WordInfo must provide its own CREATOR for readTypedList to work.
	 */
	SpeechInfo(Parcel in) {
		bg = in.readInt();
		end = in.readInt();
		// Only the value 1 gives true; any other int read back gives false.
		last = in.readInt() == 1;
		sn = in.readInt();
		in.readTypedList(words, WordInfo.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(bg);
		dest.writeInt(end);
		dest.writeInt(last ? 1 : 0);
		dest.writeInt(sn);
		dest.writeTypedList(words);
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

	/**
	 * Returns the list this object holds, so changes the caller makes to it appear in later writes
	 * to a Parcel.
	 */
	public List<WordInfo> getWords() {
		return words;
	}

	public void addWord(WordInfo word) {
		words.add(word);
	}
}
