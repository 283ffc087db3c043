/*
 * Single-method callback that hands an implementer one char, via onLetterChanged.
 */
package com.gartetor.widget;

public interface LetterIndexListener {

	public void onLetterChanged(char letter);
}
