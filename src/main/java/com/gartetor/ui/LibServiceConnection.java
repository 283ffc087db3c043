/*
 * Service connection that stores the bound LoginBinder on the activity and passes it to the
 * content fragment.
 */
package com.gartetor.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.gartetor.school.LoginBinder;

class LibServiceConnection implements ServiceConnection {
	final BestBeatifulLibActivity activity;

	LibServiceConnection(BestBeatifulLibActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// The cast requires the bound service to return a LoginBinder. It is stored before being
		// passed on, so the activity and fragment share one instance.
		this.activity.schoolHelper = (LoginBinder) service;
		activity.contentFragment.setSchoolChecker(this.activity.schoolHelper);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {

	}
}
