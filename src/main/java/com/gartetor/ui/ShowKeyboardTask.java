/*
 * Timer task that asks the input method manager to show the soft keyboard for the fragment's
 * isbnInput field.
 */
package com.gartetor.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ShowKeyboardTask extends TimerTask {
	final SubscriptionFragment parent;

	ShowKeyboardTask(SubscriptionFragment parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		// 弹出输入法
		InputMethodManager inputManager = (InputMethodManager) parent.activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flag 0 requests the keyboard without the SHOW_IMPLICIT or SHOW_FORCED options.
		inputManager.showSoftInput(parent.isbnInput, 0);
	}

}
