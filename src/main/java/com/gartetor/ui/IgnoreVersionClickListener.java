/*
 * Dialog button listener that stores the current version name as ignored in preferences, then
 * closes the dialog.
 */
package com.gartetor.ui;

import android.content.DialogInterface;

import com.elnoren.document.Global;
import com.gartetor.cache.RssPreferences;

class IgnoreVersionClickListener implements
		DialogInterface.OnClickListener {
	final AppUpdateChecker owner;

	IgnoreVersionClickListener(AppUpdateChecker owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		RssPreferences.setIgnoreVersionName(this.owner.activity,
				Global.verName);
		dialog.dismiss();
	}
}
