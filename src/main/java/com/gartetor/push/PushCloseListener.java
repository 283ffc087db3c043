/*
 * Click listener that finishes the given PushNotificationActivity; that activity attaches it to
 * its OK button.
 */
package com.gartetor.push;

import android.view.View;

class PushCloseListener implements View.OnClickListener {
	final PushNotificationActivity activity;
	PushCloseListener(PushNotificationActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
