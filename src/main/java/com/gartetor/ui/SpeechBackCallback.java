/*
 * Passed to speechView.stop: if the input field holds any text, the activity closes through
 * onBackPressed; empty input keeps it open.
 */
package com.gartetor.ui;

import com.gartetor.widget.OnActionListener;

class SpeechBackCallback implements OnActionListener {
	final SpeechResultHandler parent;

	SpeechBackCallback(SpeechResultHandler resultHandler) {
		this.parent = resultHandler;
	}

	@Override
	public void onAction() {
		String text = parent.activity.inputText.getText().toString();
		if (text != null && !text.equals("")) {
			parent.activity.onBackPressed();
		}
	}

}
