/*
 * Treats a right swipe on the login screen as a back press by calling onBackPressed; other
 * gestures keep the base listener's handling.
 */
package com.gartetor.ui;

import android.content.Context;

import com.gartetor.util.SwipeGestureListener;

class SwipeBackListener extends SwipeGestureListener {

	final LoginActivity loginActivity;

	SwipeBackListener(LoginActivity loginActivity, Context c) {
		super(c);
		this.loginActivity = loginActivity;
	}

	@Override
	public void onSwipeRight() {
		loginActivity.onBackPressed();
	}

}
