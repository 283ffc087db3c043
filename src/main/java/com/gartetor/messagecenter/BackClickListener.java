/*
 * Click handler that makes its view act like the back key by calling the activity's onBackPressed.
 */
package com.gartetor.messagecenter;

import android.view.View;

/**
 * 一级菜单页返回键点击监听
 *
 */
class BackClickListener implements View.OnClickListener {

	final MessageCenterActivity activity;
	
	BackClickListener(MessageCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
	
}
