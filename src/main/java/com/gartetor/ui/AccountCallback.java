/*
 * Forwards login events to SubscriptionFragment: start refreshes the title; success syncs cloud
 * data, refreshes title and avatar and uploads the push token; finish reloads the channels.
 */
package com.gartetor.ui;

import com.gartetor.push.PushManager;
import com.gartetor.school.LoginListener;

class AccountCallback implements LoginListener {
	final SubscriptionFragment parent;

	AccountCallback(SubscriptionFragment parent) {
		this.parent = parent;
	}

	@Override
	public void onStart(int type) {
		parent.refreshTitle();
	}

	@Override
	public void onSuccess(int type) {
		// Sync is skipped when cloudService is null.
		if (parent.cloudService != null) {
			parent.cloudService.sync();
		}
		parent.refreshTitle();
		parent.updateHeadPortrait();
		PushManager.getInstance().uploadToken(parent.activity);
	}

	@Override
	public void onFinish(int type) {
		parent.refreshChannelTask();
	}

	@Override
	public void onError(int type, String error) {
	}

	@Override
	public void onCancel(int type) {
	}
}
