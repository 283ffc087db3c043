/*
 * Publishes the application context on startup, then calls the onInit hook, and keeps deduplicated
 * lists of registered service class names and activities. exit finishes each registered activity
 * that is not already finishing and empties the list.
 */
package com.elnoren.core;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class CoreApplication extends Application {

	protected final List<String> serviceClassNames = new ArrayList<String>();
	private final List<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		ContextProvider.setContext(getApplicationContext());
		onInit();
	}

	protected void onInit() {
	}

	public void registerService(String serviceClassName) {
		if (serviceClassName != null && !serviceClassNames.contains(serviceClassName)) {
			serviceClassNames.add(serviceClassName);
		}
	}

	public void registerActivity(Activity activity) {
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public void unregisterActivity(Activity activity) {
		activities.remove(activity);
	}

	public void exit() {
		// Iterating over a copy keeps the loop valid even if finishing an activity leads to
		// unregisterActivity changing the list.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}

	public void exitApp() {
		exit();
	}
}
