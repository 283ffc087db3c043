/*
 * Background thread that unpacks the raw resources archive into the app directory, writes the
 * version number into targetDir, and then unpacks skin resources.
 */
package com.gartetor;

import android.os.SystemClock;

import com.elnoren.util.AppConstants;

import java.io.File;
import java.io.InputStream;

class ResourceCopyThread extends Thread {

	final BaseApplication app;
	final File targetDir;
	final int version;

	ResourceCopyThread(BaseApplication app, File targetDir, int version) {
		this.app = app;
		this.targetDir = targetDir;
		this.version = version;
	}

	@Override
	public void run() {
		InputStream inputStream = app.getResources().openRawResource(R.raw.resources);
		if (null != inputStream) {
			float t = SystemClock.currentThreadTimeMillis();
			app.unzipResources(inputStream, AppConstants.appDir.getAbsolutePath());
			float td = SystemClock.currentThreadTimeMillis() - t;
			// Written only after unzipping returns, so the saved version follows the copied files.
			app.writeVersion(targetDir.getAbsolutePath(), version);
		}
		// Runs even when the resource stream is null.
		app.unpackSkinRes();
	}
}
