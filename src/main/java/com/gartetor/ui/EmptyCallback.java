/*
 * OnActionListener whose onAction does nothing; the stored activity is not read here.
 */
package com.gartetor.ui;

import com.gartetor.widget.OnActionListener;

class EmptyCallback implements OnActionListener{
	final SpeechActivity activity;

	EmptyCallback(SpeechActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction() {
	}
}
