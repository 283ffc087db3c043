/*
 * Pairs a word with an integer score and parcels both, writing the string before the int; the
 * Parcel constructor must read them back in that same order.
 */
package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

public class ChineseWordInfo implements Parcelable {

	public static final Parcelable.Creator<ChineseWordInfo> CREATOR = new ChineseWordInfoCreator();

	private String word;
	private int score;

	public ChineseWordInfo() {
	}

	public ChineseWordInfo(Parcel in) {
		// Reads in writeToParcel's order: word, then score.
		word = in.readString();
		score = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(word);
		dest.writeInt(score);
	}

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}
}
