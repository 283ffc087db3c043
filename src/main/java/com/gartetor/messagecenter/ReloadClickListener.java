/*
 * Click handler that reloads the message center by calling the activity's requestMessages on every
 * click.
 */
package com.gartetor.messagecenter;

import android.view.View;

/**
 * 刷新监听器
 *
 */
class ReloadClickListener implements View.OnClickListener {
	
	final MessageCenterActivity activity;
	
	ReloadClickListener(MessageCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.requestMessages();
	}

}
