/*
 * Click listener that sends the bar's back button to WebAppBarFragment.goBack.
 */
package com.gartetor.ui;

import android.view.View;

class BottomBarBackListener implements View.OnClickListener {
	final WebAppBarFragment owner;

	BottomBarBackListener(WebAppBarFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		this.owner.goBack();
	}
}
