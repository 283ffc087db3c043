/*
 * Runnable calling the application's getFirstLaunchTime and discarding any exception.
 */
package com.gartetor;

class FirstLaunchTask implements Runnable {

	final GarteTorApplication app;

	FirstLaunchTask(GarteTorApplication app) {
		this.app = app;
	}

	public void run() {
		try {
			app.getFirstLaunchTime();
		} catch (Exception e) {
		}
	}

}
