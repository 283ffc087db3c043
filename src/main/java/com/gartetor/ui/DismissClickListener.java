/*
 * Dialog button listener that closes the dialog whichever button was pressed.
 */
package com.gartetor.ui;

import android.content.DialogInterface;

class DismissClickListener implements
		DialogInterface.OnClickListener {
	final AppUpdateChecker owner;

	DismissClickListener(AppUpdateChecker owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
