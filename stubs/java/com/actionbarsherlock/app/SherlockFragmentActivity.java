// Stand-in for ActionBarSherlock (served only as an apklib): only the members this app calls.
package com.actionbarsherlock.app;

import android.support.v4.app.FragmentActivity;

import com.actionbarsherlock.view.Menu;

public class SherlockFragmentActivity extends FragmentActivity {

	private final Menu supportMenu = new Menu() {
	};

	public ActionBar getSupportActionBar() {
		android.app.ActionBar actionBar = getActionBar();
		return actionBar == null ? null : new ActionBar(actionBar);
	}

	@Override
	public final boolean onPrepareOptionsMenu(android.view.Menu menu) {
		// Subclasses always get one fixed stub menu, unrelated to the platform menu, whereas
		// ActionBarSherlock passes a menu wrapping the real one.
		return onPrepareOptionsMenu(supportMenu) && super.onPrepareOptionsMenu(menu);
	}

	public boolean onPrepareOptionsMenu(Menu menu) {
		return true;
	}

}
