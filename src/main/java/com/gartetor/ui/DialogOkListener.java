/*
 * Dialog button listener that calls openBookshelf on SubscriptionFragment, whichever button index
 * is passed.
 */
package com.gartetor.ui;

import android.content.DialogInterface;

class DialogOkListener implements DialogInterface.OnClickListener {
	final SubscriptionFragment parent;

	DialogOkListener(SubscriptionFragment parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.openBookshelf();
	}
}
