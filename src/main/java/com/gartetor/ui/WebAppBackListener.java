/*
 * Click listener that sends a back click to WebAppNavFragment.goBack.
 */
package com.gartetor.ui;

import android.view.View;

class WebAppBackListener implements View.OnClickListener {
	final WebAppNavFragment owner;

	WebAppBackListener(WebAppNavFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		this.owner.goBack();
	}
}
