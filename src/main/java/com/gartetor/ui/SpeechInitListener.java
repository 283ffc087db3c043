/*
 * Only logs the recognizer's init code under SpeechActivity's tag; no other state changes on any
 * code.
 */
package com.gartetor.ui;

import android.util.Log;

import com.iflytek.cloud.InitListener;

class SpeechInitListener implements InitListener {
	final SpeechActivity activity;

	SpeechInitListener(SpeechActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onInit(int code) {
		Log.d(SpeechActivity.TAG, "SpeechRecognizer init() code = " + code);
	}

}
