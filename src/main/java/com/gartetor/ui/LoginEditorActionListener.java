/*
 * Starts a login when the keyboard's Done action fires in a login field, then hides the keyboard.
 */
package com.gartetor.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class LoginEditorActionListener implements TextView.OnEditorActionListener {

	final LoginActivity loginActivity;

	LoginEditorActionListener(LoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			loginActivity.doLogin();
			loginActivity.hideKeyboard(v);
			return true;
		}
		// Returning false for other actions leaves them to the text view's default handling.
		return false;
	}

}
