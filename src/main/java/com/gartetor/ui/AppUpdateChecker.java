/*
 * Checks whether a newer app version than the installed one has been published and, if so, offers
 * update, cancel and ignore choices in a dialog. checkUpdate starts an UpdateCheckThread, which
 * fills Global.verName and Global.updateInfo and then posts message 0 to the UpdateHandler built
 * in the constructor. showUpdateDialog reads those same Global fields. The decision is made in
 * isUpdateAvailable, which compares the installed and remote version names part by part.
 */
package com.gartetor.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.gartetor.util.StringUtils;
import com.elnoren.document.Global;
import com.gartetor.cache.RssPreferences;
import com.gartetor.util.Logger;
import com.belvoro.R;

@SuppressLint("HandlerLeak")
public class AppUpdateChecker {

	private final String TAG = AppUpdateChecker.class.getName();
	Handler handler;
	private boolean ignoreUpdate;

	Activity activity;

	public AppUpdateChecker(Activity activity) {
		this.activity = activity;
		handler = new UpdateHandler(this);

	}

	public void setIgnoreUpdate(boolean ignoreUpdate) {
		this.ignoreUpdate = ignoreUpdate;
	}

	public void checkUpdate() {
		new UpdateCheckThread(this).start();
	}

	final void showUpdateDialog() {
		// The ignoreUpdate flag suppresses the dialog for this checker only. The stored
		// ignore-version preference is checked separately inside isUpdateAvailable.
		if (this.isUpdateAvailable() && !ignoreUpdate) {
			String message = this.activity.getString(R.string.update_tip1)
					+ Global.verName + "\n\n"
					+ this.activity.getString(R.string.update_tip2) + "\n"
					+ Global.updateInfo;
			AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
			builder.setTitle(this.activity.getString(R.string.update_title))
					.setMessage(message)
					.setPositiveButton(
							this.activity.getString(R.string.update_ok),
							new UpdateConfirmClickListener(this))
					.setNegativeButton(this.activity.getString(R.string.update_cancel),
							new DismissClickListener(this))
					.setNeutralButton(this.activity.getString(R.string.update_ignore),
							new IgnoreVersionClickListener(this));

			builder.create().show();
		}
	}

	private boolean isUpdateAvailable() {
		boolean update = false;
		String currentVersion = null;
		try {
			currentVersion = this.activity.getPackageManager()
					.getPackageInfo(this.activity.getPackageName(), 0).versionName;
			// Only the text before the first space is kept, so "2.1.0 beta" is compared as
			// "2.1.0".
			String[] tVersion = currentVersion.split(" ");
			currentVersion = tVersion[0];
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		String ignoreVersionName = RssPreferences
				.getIgnoreVersionName(activity);

		Logger.debug(TAG, "Global.verName:" + Global.verName
				+ ", local version:" + currentVersion + ", ignore version:"
				+ ignoreVersionName);
		// An empty remote name means no version was received, because the check thread clears
		// Global.verName before fetching.
		if (StringUtils.isEmpty(Global.verName)
				|| Global.verName.equals(currentVersion)) {
			return false;
		}

		// Skips the version the user earlier chose to ignore, as returned by
		// RssPreferences.getIgnoreVersionName.
		if (Global.verName.equals(ignoreVersionName)) {
			return false;
		}
		String[] oldVersions = currentVersion.split("\\.");
		String[] newVersions = Global.verName.split("\\.");

		int illegal = -1;
		// Only the parts both names share are compared here; any extra parts are handled after the
		// loop.
		int length = newVersions.length > oldVersions.length ? oldVersions.length
				: newVersions.length;

		try {
			// The first part that differs decides, and parts compare as numbers. For example, new
			// "2.10" against old "2.9" gives 10 > 9, so the result is true.
			for (int i = 0; i < length; i++) {
				if (Integer.parseInt(newVersions[i]) > Integer
						.parseInt(oldVersions[i])) {
					update = true;
					illegal = i;
					break;
				} else if (Integer.parseInt(newVersions[i]) < Integer
						.parseInt(oldVersions[i])) {
					update = false;
					illegal = i;
					break;
				}
			}
		} catch (NumberFormatException e) {
			// Any part that is not an integer, such as the "a" in "2.a", means no update is
			// offered.
			Logger.debug(TAG, "version name not comparable: " + e.getMessage());
			return false;
		}

		// all common parts are equal: the longer version is the newer one
		if (illegal == -1) {
			// New "2.1.1" against old "2.1" is an update. New "2.1" against old "2.1.0" is not.
			if (newVersions.length > oldVersions.length) {
				update = true;
			}
		}
		return update;
	}
}
