/*
 * Forwards each letter change from a letter index widget to the school selection activity, which
 * scrolls its list to that letter.
 */
package com.gartetor.school;

import com.gartetor.widget.LetterIndexListener;

class LetterPickerListener implements LetterIndexListener {
	
	final SelectSchoolActivity activity;
	
	LetterPickerListener(SelectSchoolActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onLetterChanged(char letter) {
		activity.scrollToLetter(letter);
	}
}
