/*
 * Runnable that rebuilds the settings screen's style buttons by calling initStyleButtons when run.
 */
package com.gartetor.ui.settings;

/**
 * 刷新主题样式 
 */
class RefreshRunnable implements Runnable{
	RefreshRunnable(SettingsActivity sa) {
		settingsActivity = sa;
	}

	private final SettingsActivity settingsActivity;

	@Override
	public void run() {
		settingsActivity.initStyleButtons();
	}
}
