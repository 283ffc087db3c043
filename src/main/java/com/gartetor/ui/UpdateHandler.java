/*
 * Handler that maps message codes to update checker actions.
 */
package com.gartetor.ui;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {
	final AppUpdateChecker owner;

	UpdateHandler(AppUpdateChecker owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		// Code 0 shows the dialog and 2 runs a check. Any other code is ignored.
		switch (msg.what) {
		case 0:
			owner.showUpdateDialog();
			break;
		case 2:
			owner.checkUpdate();
			break;
		}
	}

}
