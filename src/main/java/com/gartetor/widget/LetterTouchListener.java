/*
 * Turns touches on one letter button into scrollToLetter calls on SchoolLettersLinearLayout. Touch
 * down asks for the touched letter at offset 0. A move asks again only when the finger enters
 * another band one button-height tall, so the same offset is never sent twice in a row.
 */
package com.gartetor.widget;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

/** Touching a letter selects it; sliding the finger up or down selects the letters around it. */
class LetterTouchListener implements View.OnTouchListener {

	final SchoolLettersLinearLayout layout;
	final char letter;
	final Button letterButton;
	private int lastOffset = 0;

	LetterTouchListener(SchoolLettersLinearLayout layout, char letter, Button letterButton) {
		this.layout = layout;
		this.letter = letter;
		this.letterButton = letterButton;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastOffset = 0;
			letterButton.setPressed(true);
			layout.scrollToLetter(letter, 0);
			break;
		case MotionEvent.ACTION_MOVE:
			int height = letterButton.getHeight();
			if (height > 0) {
				// The offset counts whole button heights from the top of the touched button, and
				// floor rounds downward. For example, with height 40, y = -5 gives -1 and y = 85
				// gives 2.
				int offset = (int) Math.floor(event.getY() / height);
				if (offset != lastOffset) {
					lastOffset = offset;
					layout.scrollToLetter(letter, offset);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			letterButton.setPressed(false);
			break;
		}
		return true;
	}
}
