/*
 * Dialog key listener that consumes the first press of the back key, so back does not close the
 * dialog.
 */
package com.gartetor.bestlibs;

import android.content.DialogInterface;
import android.view.KeyEvent;

class KeyDismissListener implements android.content.DialogInterface.OnKeyListener {
	final PublishFragment fragment;

	KeyDismissListener(PublishFragment fragment) {
		this.fragment=fragment;
	}
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Returning true marks the event handled; repeats and any other key return false and get
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return true;
		} else {
			return false;
		}
	}

}
