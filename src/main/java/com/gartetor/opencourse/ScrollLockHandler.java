/*
 * Handler that locks or unlocks scrolling on the adapter's list view according to the code of each
 * incoming message.
 */
package com.gartetor.opencourse;

import android.os.Message;

import com.gartetor.widget.GestureHandler;

/**
 * 禁止滚动handler
 * 
 */
class ScrollLockHandler extends GestureHandler {
	final RecommendListAdapter owner;
	ScrollLockHandler(final RecommendListAdapter owner) {
		this.owner = owner;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Code 1 forbids scrolling and codes 2 and 3 allow it again; any other code leaves the
		// lock as it is after GestureHandler's handling.
		switch (msg.what) {
		case 1:
			owner.listView.setForbidenScroll(true);
			break;
		case 2:
			owner.listView.setForbidenScroll(false);
			break;
		case 3:
			owner.listView.setForbidenScroll(false);
			break;

		default:
			break;
		}
	}
}
