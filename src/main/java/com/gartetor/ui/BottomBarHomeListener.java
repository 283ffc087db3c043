/*
 * Click listener for the bottom bar's home button. It starts the activity named by the params'
 * bookmark action, then broadcasts the last-position action if that is non-blank.
 */
package com.gartetor.ui;

import android.content.Intent;
import android.view.View;

import com.gartetor.util.StringUtils;

class BottomBarHomeListener implements View.OnClickListener {
	final WebAppBarFragment owner;

	BottomBarHomeListener(WebAppBarFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Intent toBookStore = new Intent(owner.params.getBookmark());
		// setFlags replaces any flags, then SINGLE_TOP is added: an existing instance of the
		// target is reused and activities above it are closed.
		toBookStore.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		toBookStore.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		owner.startActivity(toBookStore);
		String action = owner.params.getLastPosition();
		if (!StringUtils.isBlank(action)) {
			owner.getActivity().sendBroadcast(new Intent(action));
		}
	}
}
