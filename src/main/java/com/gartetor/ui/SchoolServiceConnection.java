/*
 * Connects SubscriptionFragment to the login service. On connection it stores the binder as
 * permissionChecker and registers the fragment's schoolListener. In auto-login mode it also calls
 * ensureLoggedIn with false.
 */
package com.gartetor.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.gartetor.school.LoginBinder;
import com.gartetor.school.UserPrefs;

class SchoolServiceConnection implements ServiceConnection {
	final SubscriptionFragment parent;

	SchoolServiceConnection(SubscriptionFragment parent) {
		this.parent = parent;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		parent.permissionChecker = (LoginBinder) service;
		// Registering before ensureLoggedIn lets events from the login started there reach the
		// fragment.
		parent.permissionChecker.addListener(parent.schoolListener);
		if (UserPrefs.getMode(parent.activity) == UserPrefs.MODE_AUTO_LOGIN) {
			parent.permissionChecker.ensureLoggedIn(parent.activity, false);
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}
}
