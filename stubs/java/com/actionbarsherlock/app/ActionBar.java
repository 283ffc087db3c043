// Stand-in for ActionBarSherlock (served only as an apklib): only the members this app calls, over the platform action bar.
package com.actionbarsherlock.app;

public class ActionBar {

	private final android.app.ActionBar actionBar;

	ActionBar(android.app.ActionBar actionBar) {
		this.actionBar = actionBar;
	}

	public void hide() {
		actionBar.hide();
	}

}
