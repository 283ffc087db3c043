/*
 * Sends keyboard submit actions from a text field to the parent fragment's manual ISBN submission,
 * triggered by a next, done or search IME action, or by releasing Enter.
 */
package com.gartetor.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EditorActionListener implements TextView.OnEditorActionListener {
	final SubscriptionFragment parent;

	EditorActionListener(SubscriptionFragment parent) {
		this.parent = parent;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if ((actionId == EditorInfo.IME_ACTION_NEXT)
				|| (actionId == EditorInfo.IME_ACTION_DONE)
				|| (actionId == EditorInfo.IME_ACTION_SEARCH)) {
			parent.submitManualIsbn();
		} else if (event != null && event.getAction() == KeyEvent.ACTION_UP) {// 点击确定按钮
			if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
				parent.submitManualIsbn();
			}
		}
		// Every event is reported as handled, including ones that trigger nothing, so the field
		// never processes them itself.
		return true;
	}
}
