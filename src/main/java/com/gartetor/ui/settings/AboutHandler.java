/*
 * Tracks the about screen's update check: message 0 marks a check as running, and message 1 clears
 * that flag and then calls checkUpdate on the activity.
 */
package com.gartetor.ui.settings;

import android.os.Handler;
import android.os.Message;

class AboutHandler extends Handler {
	final AboutBelvoroActivity activity;

	AboutHandler(AboutBelvoroActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			// 开始检查版本
			case 0:
				activity.checkingUpdate = true;
				break;
			// 版本检查完成
			case 1:
				activity.checkingUpdate = false;
				activity.checkUpdate();
				break;
		}
	}
}
