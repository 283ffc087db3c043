/*
 * Swipe gesture listener bound to SettingsActivity; only onSwipeDown is overridden, and it reads
 * the activity's atTop flag.
 */
package com.gartetor.ui.settings;

import android.content.Context;

class SettingsContextTask extends
		com.gartetor.util.SwipeGestureListener {
	SettingsContextTask(SettingsActivity sa, Context context) {
		super(context);
		settingsActivity = sa;
	}

	final SettingsActivity settingsActivity;

	@Override
	public void onSwipeDown() {
		if (settingsActivity.atTop) {
		}
	}
}
