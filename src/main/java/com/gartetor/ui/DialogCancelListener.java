/*
 * Dialog button listener that calls launchScanner on SubscriptionFragment, whichever button index
 * is passed.
 */
package com.gartetor.ui;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
	final SubscriptionFragment parent;

	DialogCancelListener(SubscriptionFragment parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.launchScanner();
	}
}
