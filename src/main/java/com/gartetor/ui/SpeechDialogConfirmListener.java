/*
 * Runs after the speech dialog is dismissed. Non-empty input text goes back to the caller under
 * RESULT_OK as the "result" extra, with speechInfo as "parcelObject" when present. The activity
 * then finishes either way.
 */
package com.gartetor.ui;

import android.app.Activity;
import android.content.Intent;

import com.gartetor.widget.OnDismissCallback;

class SpeechDialogConfirmListener implements OnDismissCallback {
	final SpeechDialogRunnable parent;

	SpeechDialogConfirmListener(SpeechDialogRunnable parent) {
		this.parent = parent;
	}

	@Override
	public void onDismissed() {
		String result = parent.activity.inputText.getText().toString();
		if (result != null && !result.equals("")) {
			Intent intent = new Intent();
			intent.putExtra("result", result);
			if (parent.activity.speechInfo != null) {
				intent.putExtra("parcelObject", parent.activity.speechInfo);
			}
			parent.activity.setResult(Activity.RESULT_OK, intent);
		}
		parent.activity.finish();
	}
}
