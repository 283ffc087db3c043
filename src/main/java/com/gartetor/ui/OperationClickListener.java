/*
 * Click listener that loads a menu item's option string as a URL in the nav fragment's web client.
 */
package com.gartetor.ui;

import android.view.View;

class OperationClickListener implements View.OnClickListener {
	final WebAppNavFragment owner;
	final WebAppMenuItem item;

	OperationClickListener(WebAppNavFragment owner, WebAppMenuItem item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// fromJson gives "" here when the option key was missing.
		this.owner.webClient.loadUrl(item.getOption());
	}
}
