/*
 * Implements m; when a() is called it refreshes mainActivity.backListener, if one is set.
 */
package com.gartetor.ui;

import com.jeremyfeinstein.slidingmenu.lib.m;

class MainMenuListener implements m {

	final MainActivity mainActivity;

	MainMenuListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void a() {
		if (mainActivity.backListener != null) {
			mainActivity.backListener.refresh();
		}
	}

}
