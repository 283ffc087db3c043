/*
 * Runnable that starts the activity's speech recognizer with its recognizerListener, so listening
 * begins from a posted task.
 */
package com.gartetor.ui;

class StartListeningTask implements Runnable {
	final SpeechActivity activity;

	StartListeningTask(SpeechActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.speechRecognizer.startListening(activity.recognizerListener);
	}

}
