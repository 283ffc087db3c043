/*
 * Updates SpeechActivity's input field, hint and speechView from the recognizer's numbered
 * messages. It tracks loud volume samples, results still in flight and whether any text has
 * arrived. This lets the end message tell "nothing recognised" apart from results not yet
 * delivered.
 */
package com.gartetor.ui;

import android.os.Handler;
import android.os.Message;

class SpeechResultHandler extends Handler {
	final SpeechActivity activity;
	private int loudCount = 0;
	private int pendingResults = 0;
	private boolean hasResult;

	SpeechResultHandler(SpeechActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		String text = activity.inputText.getText().toString();
		switch (msg.what) {
		case 0:
			String value = (String) msg.obj;
			if (value != null && !value.equals("")) {
				hasResult = true;
			}
			activity.inputText.setText(text + value);
			pendingResults--;
			break;
		case 1:
			int volume = (Integer) msg.obj;
			if (volume > 10) {
				loudCount++;
			}
			// Example: the recognising hint appears after six samples louder than 10, but only
			// while listening and while the field is empty.
			if (loudCount > 5 && activity.listening) {
				if (text == null || text.equals("")) {
					activity.inputText.setHint("正在识别...");
				}
			}
			activity.speechView.setVolume(volume);
			break;
		case 2:
			if (text == null || text.equals("")) {
				hasResult = false;
				loudCount = 0;
				activity.inputText.setHint("请开始讲话");
			}
			activity.speechView.start();
			break;
		case 3:
			if (!hasResult && pendingResults == 0) {
				activity.inputText.setHint("未识别出您的语音。");
			}
			activity.speechView.stop(new SpeechBackCallback(this));
			break;
		case 4:
			pendingResults++;
			break;
		case 5:
			activity.inputText.setHint("没有网络");
			break;
		}
	}
}
