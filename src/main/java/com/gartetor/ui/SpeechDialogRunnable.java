/*
 * When run, dismisses the speech dialog with a SpeechDialogConfirmListener, so the activity's
 * result is set and it finishes after dismissal.
 */
package com.gartetor.ui;

import com.gartetor.widget.SpeechDialog;

class SpeechDialogRunnable implements Runnable {
	final SpeechActivity activity;
	final SpeechDialog dialog;

	SpeechDialogRunnable(SpeechActivity activity, SpeechDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		dialog.dismiss(new SpeechDialogConfirmListener(this));
	}
}
